/*
 * Routes clicks on the sort button to SongsFragment.sortListSong, which opens the sort menu. Quick
 * repeat clicks are dropped by the debouncing base class.
 */
package com.free.music.mp3.player.ui.songs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SortListClickListener extends DebouncingOnClickListener {
    final  SongsFragment target;

    SortListClickListener(SongsFragment target) {
        super();
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.sortListSong();
    }
}
