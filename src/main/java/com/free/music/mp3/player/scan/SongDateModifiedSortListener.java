/*
 * Click handler for the date-modified option of SortMenu's song sort popup: it checks that option,
 * clears the other four song options and stores the choice in preferences before subscribers are
 * notified.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.SongSort;

class SongDateModifiedSortListener implements View.OnClickListener {
    final SortMenu owner;
    SongDateModifiedSortListener(SortMenu sortMenu) {
        super();
        this.owner = sortMenu;
    }

    /**
     * Saves DATE_MODIFIED, then reports through the general postSongDateSort rather than a
     * specific call. The popup closes last.
     */
    public void onClick(android.view.View view) {
        // Each of the five song options is set explicitly; leaving one out could leave two
        // checked.
        owner.titleSort.setChecked(false);
        owner.albumSort.setChecked(false);
        owner.artistSort.setChecked(false);
        owner.durationSort.setChecked(false);
        owner.songDateModifiedSort.setChecked(true);
        PreferenceUtils.setSongSort(owner.context, SongSort.DATE_MODIFIED);
        owner.sortPublisher.postSongDateSort();
        owner.popup.dismiss();
    }
}
