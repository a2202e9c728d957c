/*
 * Debounced click handler for the album search icon that opens or closes the search row by calling
 * AlbumFragment.onAlbumSearch; the binding reference is only stored.
 */
package com.free.music.mp3.player.ui.album.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchIconClickListener extends DebouncingOnClickListener {

  final AlbumFragment_ViewBinding binding;
  final AlbumFragment fragment;

  SearchIconClickListener(final AlbumFragment_ViewBinding binding, final AlbumFragment fragment) {

    this.binding = binding;
    this.fragment = fragment;

  }

  @Override
  public void doClick(final View v) {
    fragment.onAlbumSearch();
  }

}
