/*
 * Debounced click listener for the shuffle button. Each click calls shuffAllSong, which starts
 * shuffled playback of the fragment's current song list.
 */
package com.free.music.mp3.player.ui.folder.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShuffleClickListener extends DebouncingOnClickListener {
  final FolderDetailsFragment_ViewBinding binding;

  final FolderDetailsFragment fragment;

  ShuffleClickListener(FolderDetailsFragment_ViewBinding binding, FolderDetailsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.shuffAllSong();
  }
}
