/*
 * Debounced click handler for the add button that forwards the tap to
 * PlaylistDetailsFragment.onAddSongToPlaylist; PlaylistDetailsFragment_ViewBinding attaches it.
 */
package com.free.music.mp3.player.ui.playlist.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddSongClickListener extends DebouncingOnClickListener {
  final PlaylistDetailsFragment_ViewBinding binding;

  final PlaylistDetailsFragment fragment;

  AddSongClickListener(PlaylistDetailsFragment_ViewBinding binding,
      PlaylistDetailsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onAddSongToPlaylist();
  }
}
