/*
 * Debounced click listener for the artist screen's root container; clicks call fakeClick, which
 * does nothing, so the listener only makes the root consume its taps.
 */
package com.free.music.mp3.player.ui.artist.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RootContainerClickListener extends DebouncingOnClickListener {
    final ArtistDetailsFragment_ViewBinding binding;
    final ArtistDetailsFragment fragment;

    RootContainerClickListener(ArtistDetailsFragment_ViewBinding binding, ArtistDetailsFragment fragment) {
        super();
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.fakeClick();
    }
}
