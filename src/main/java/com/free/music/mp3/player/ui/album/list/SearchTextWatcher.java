/*
 * Forwards each change of the album search text to AlbumFragment.onAlbumTextChanged with the same
 * text, start, before and count values. The before and after callbacks are empty, so only
 * onTextChanged reaches the fragment.
 */
package com.free.music.mp3.player.ui.album.list;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final AlbumFragment_ViewBinding binding;
    final AlbumFragment fragment;

    SearchTextWatcher(final AlbumFragment_ViewBinding binding, final AlbumFragment albumFragment) {
        this.binding = binding;
        this.fragment = albumFragment;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        fragment.onAlbumTextChanged(charSequence, n, n2, n3);
    }
}
