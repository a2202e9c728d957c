/*
 * Debounced click handler for the root container that calls the fragment's empty fakeClick, so
 * taps on the background are consumed with no effect.
 */
package com.free.music.mp3.player.ui.playlist.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FakeClickListener extends DebouncingOnClickListener {
  final PlaylistDetailsFragment_ViewBinding binding;

  final PlaylistDetailsFragment fragment;

  FakeClickListener(PlaylistDetailsFragment_ViewBinding binding,
      PlaylistDetailsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.fakeClick();
  }
}
