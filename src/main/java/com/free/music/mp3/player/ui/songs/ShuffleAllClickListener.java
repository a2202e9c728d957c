/*
 * Forwards each click that passes ButterKnife's debouncing to SongsFragment.shuffAllSong, holding
 * the fragment and a SongsFragment_ViewBinding given at construction.
 */
package com.free.music.mp3.player.ui.songs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShuffleAllClickListener extends DebouncingOnClickListener {
  final SongsFragment_ViewBinding binding;
  final SongsFragment fragment;

  ShuffleAllClickListener(SongsFragment_ViewBinding binding, SongsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.shuffAllSong();
  }
}
