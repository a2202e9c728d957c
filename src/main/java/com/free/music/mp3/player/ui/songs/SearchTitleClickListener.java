/*
 * Sends clicks on the search title text to SongsFragment.onSearch, the same toggle the search
 * button uses, with quick repeat clicks debounced.
 */
package com.free.music.mp3.player.ui.songs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchTitleClickListener extends DebouncingOnClickListener {
    final  SongsFragment target;

    SearchTitleClickListener(SongsFragment target) {
        super();
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onSearch();
    }
}
