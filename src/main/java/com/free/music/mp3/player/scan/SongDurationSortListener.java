/*
 * Click handler for the duration option of SortMenu's song sort popup: it checks duration, clears
 * the other four song options and stores the choice in preferences before subscribers are
 * notified.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.SongSort;

class SongDurationSortListener implements View.OnClickListener {
    final SortMenu owner;
    SongDurationSortListener(SortMenu sortMenu) {
        super();
        this.owner = sortMenu;
    }

    /**
     * Saves DURATION, then reports through the general postSongDateSort rather than a
     * duration-specific call. The popup closes last.
     */
    public void onClick(android.view.View view) {
        owner.titleSort.setChecked(false);
        owner.albumSort.setChecked(false);
        owner.artistSort.setChecked(false);
        owner.durationSort.setChecked(true);
        owner.songDateModifiedSort.setChecked(false);
        // Subscribers that tell duration from date modified must read this saved value.
        PreferenceUtils.setSongSort(owner.context, SongSort.DURATION);
        owner.sortPublisher.postSongDateSort();
        owner.popup.dismiss();
    }
}
