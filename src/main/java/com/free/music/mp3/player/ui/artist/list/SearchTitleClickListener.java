/*
 * Routes taps on the search title to ArtistFragment.onArtistsSearch through ButterKnife's
 * debouncing click base class, the same way the search icon is handled.
 */
package com.free.music.mp3.player.ui.artist.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchTitleClickListener extends DebouncingOnClickListener {
  final ArtistFragment_ViewBinding binding;
  final ArtistFragment fragment;

  SearchTitleClickListener(ArtistFragment_ViewBinding binding, ArtistFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onArtistsSearch();
  }
}
