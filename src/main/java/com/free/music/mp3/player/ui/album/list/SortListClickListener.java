/*
 * Debounced click listener for the album list's sort control; each click calls
 * AlbumFragment.sortListAlbum, ignoring the clicked view. It holds the binding and fragment it was
 * built with.
 */
package com.free.music.mp3.player.ui.album.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SortListClickListener extends DebouncingOnClickListener {
    final AlbumFragment_ViewBinding binding;
    final AlbumFragment fragment;

    SortListClickListener(final AlbumFragment_ViewBinding binding, final AlbumFragment albumFragment) {
        super();
        this.binding = binding;
        this.fragment = albumFragment;
    }

    @Override
    public void doClick(final View view) {
        this.fragment.sortListAlbum();
    }
}
