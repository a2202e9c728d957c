/*
 * Relays each change to the search field's text to SongsFragment.onTextChanged, which stores the
 * query and submits it to the presenter. The before and after callbacks do nothing.
 */
package com.free.music.mp3.player.ui.songs;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final  SongsFragment target;

    SearchTextWatcher(SongsFragment target) {
        this.target = target;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable editable) { }
}
