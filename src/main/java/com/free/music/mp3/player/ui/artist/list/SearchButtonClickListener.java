/*
 * Routes taps on the search icon to ArtistFragment.onArtistsSearch through ButterKnife's
 * debouncing click base class, which drops taps that arrive in quick succession.
 */
package com.free.music.mp3.player.ui.artist.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchButtonClickListener extends DebouncingOnClickListener {
    final ArtistFragment_ViewBinding binding;
    final ArtistFragment fragment;

    SearchButtonClickListener(ArtistFragment_ViewBinding binding, ArtistFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onArtistsSearch();
    }
}
