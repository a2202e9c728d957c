/*
 * Debounced click listener for the artist screen's sort button; the clicked view is passed to
 * sortListSong, which opens the song sort menu anchored on that view.
 */
package com.free.music.mp3.player.ui.artist.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SortSongsClickListener extends DebouncingOnClickListener {
    final ArtistDetailsFragment_ViewBinding binding;
    final ArtistDetailsFragment fragment;

    SortSongsClickListener(ArtistDetailsFragment_ViewBinding binding, ArtistDetailsFragment fragment) {
        super();
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.sortListSong(view);
    }
}
