/*
 * Debounced click handler for the album search title; it calls the same
 * AlbumFragment.onAlbumSearch toggle as the search icon does.
 */
package com.free.music.mp3.player.ui.album.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchTitleClickListener extends DebouncingOnClickListener {

  final AlbumFragment_ViewBinding binding;
  final AlbumFragment fragment;

  SearchTitleClickListener(final AlbumFragment_ViewBinding binding, final AlbumFragment fragment) {

    this.binding = binding;
    this.fragment = fragment;

  }

  @Override
  public void doClick(final View v) {
    fragment.onAlbumSearch();
  }

}
