/*
 * Forwards clicks on the search button to SongsFragment.onSearch, which toggles the search box.
 * The debouncing base class drops repeat clicks that come in quick succession.
 */
package com.free.music.mp3.player.ui.songs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchButtonClickListener extends DebouncingOnClickListener {
    final  SongsFragment target;

    SearchButtonClickListener(SongsFragment target) {
        super();
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onSearch();
    }
}
