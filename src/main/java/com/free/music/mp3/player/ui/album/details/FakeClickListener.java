/*
 * Debounced listener on the root container; each accepted click calls fakeClick, which does
 * nothing, so the container consumes the tap.
 */
package com.free.music.mp3.player.ui.album.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FakeClickListener extends DebouncingOnClickListener {
  final AlbumDetailsFragment_ViewBinding viewBinding;

  final AlbumDetailsFragment fragment;

  FakeClickListener(AlbumDetailsFragment_ViewBinding viewBinding, AlbumDetailsFragment fragment) {
    this.viewBinding = viewBinding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.fakeClick();
  }
}
