/*
 * Debounced click listener for the artist screen's back button; each click calls the fragment's
 * onBack, which hands the press to the hosting activity's back handling.
 */
package com.free.music.mp3.player.ui.artist.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final ArtistDetailsFragment_ViewBinding binding;
    final ArtistDetailsFragment fragment;

    BackClickListener(ArtistDetailsFragment_ViewBinding binding, ArtistDetailsFragment fragment) {
        super();
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBack();
    }
}
