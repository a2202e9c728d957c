/*
 * Debounced listener on the back button; each accepted click calls the fragment's onBack, which
 * passes the press to the hosting activity.
 */
package com.free.music.mp3.player.ui.album.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
  final AlbumDetailsFragment_ViewBinding viewBinding;

  final AlbumDetailsFragment fragment;

  BackClickListener(AlbumDetailsFragment_ViewBinding viewBinding, AlbumDetailsFragment fragment) {
    this.viewBinding = viewBinding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onBack();
  }
}
