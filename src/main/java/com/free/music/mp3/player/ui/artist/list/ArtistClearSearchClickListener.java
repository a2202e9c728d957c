/*
 * Debounced click handler that forwards a tap on the clear-search control to the artist fragment's
 * onClearArtistSearch; the binding reference is stored but never used here.
 */
package com.free.music.mp3.player.ui.artist.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ArtistClearSearchClickListener extends DebouncingOnClickListener {
    final ArtistFragment_ViewBinding binding;
    final ArtistFragment fragment;

    ArtistClearSearchClickListener(ArtistFragment_ViewBinding binding, ArtistFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClearArtistSearch();
    }
}
