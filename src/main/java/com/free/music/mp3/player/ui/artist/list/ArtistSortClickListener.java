/*
 * Debounced click handler that forwards a tap on the sort control to the artist fragment's
 * sortListArtist; the stored binding is not used.
 */
package com.free.music.mp3.player.ui.artist.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ArtistSortClickListener extends DebouncingOnClickListener {
    final ArtistFragment_ViewBinding binding;
    final ArtistFragment fragment;

    ArtistSortClickListener(ArtistFragment_ViewBinding binding, ArtistFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.sortListArtist();
    }
}
