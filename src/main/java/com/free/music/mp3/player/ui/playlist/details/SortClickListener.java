/*
 * Debounced click handler for the sort button that passes the tapped view to sortListSong, so the
 * sort menu is anchored at that button.
 */
package com.free.music.mp3.player.ui.playlist.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SortClickListener extends DebouncingOnClickListener {
  final PlaylistDetailsFragment_ViewBinding binding;

  final PlaylistDetailsFragment fragment;

  SortClickListener(PlaylistDetailsFragment_ViewBinding binding, PlaylistDetailsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.sortListSong(view);
  }
}
