/*
 * Debounced click handler for the more button that calls onShowAlbumContextMenu, which opens the
 * fragment's shuffle and save-as overflow popup.
 */
package com.free.music.mp3.player.ui.playlist.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MenuClickListener extends DebouncingOnClickListener {
  final PlaylistDetailsFragment_ViewBinding binding;

  final PlaylistDetailsFragment fragment;

  MenuClickListener(PlaylistDetailsFragment_ViewBinding binding, PlaylistDetailsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onShowAlbumContextMenu();
  }
}
