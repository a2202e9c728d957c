/*
 * Re-scrolls the playing list to the current song when the RecyclerView's bottom edge moves by a
 * moderate amount, as when the list is resized.
 */
package com.free.music.mp3.player.ui.player.fragments.playing;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.free.music.mp3.player.pservices.MusicPlayerManager;

class PlayingScrollListener implements View.OnLayoutChangeListener {
    final PlayingListFragment fragment;

    PlayingScrollListener(PlayingListFragment playingListFragment) {
        this.fragment = playingListFragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: the bottom moving from 1800 to 1700 gives dy 100, within the open range 50 to
        // 200, so it scrolls. Moves of 50 or less, or 200 or more, in either direction are
        // ignored, as is position 0.
        int dy = oldBottom - bottom;
        if (Math.abs(dy) > 50 && Math.abs(dy) < 200 && MusicPlayerManager.getQueuePosition() > 0) {
            ((LinearLayoutManager) fragment.rvPlayingSongs.getLayoutManager()).scrollToPositionWithOffset(MusicPlayerManager.getQueuePosition(), 0);
        }
    }
}
