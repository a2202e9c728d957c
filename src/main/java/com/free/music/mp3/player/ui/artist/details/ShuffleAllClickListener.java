/*
 * Debounced click listener for the artist screen's shuffle button; each click calls shuffAllSong,
 * which starts shuffled playback of the fragment's current song list.
 */
package com.free.music.mp3.player.ui.artist.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShuffleAllClickListener extends DebouncingOnClickListener {
    final ArtistDetailsFragment_ViewBinding binding;
    final ArtistDetailsFragment fragment;

    ShuffleAllClickListener(ArtistDetailsFragment_ViewBinding binding, ArtistDetailsFragment fragment) {
        super();
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.shuffAllSong();
    }
}
