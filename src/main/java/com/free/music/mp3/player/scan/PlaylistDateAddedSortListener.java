/*
 * Click handler for the date-added option of SortMenu's playlist sort popup: it checks that option
 * and clears the other two, saves DATE_ADDED to preferences, posts the playlist sort and closes
 * the popup.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.PlaylistSort;

class PlaylistDateAddedSortListener implements View.OnClickListener {
    final SortMenu owner;
    PlaylistDateAddedSortListener(SortMenu sortMenu) {
        super();
        this.owner = sortMenu;
    }

    public void onClick(android.view.View view) {
        // All three playlist options are set explicitly; leaving one out could leave two checked.
        owner.playlistSort.setChecked(false);
        owner.playlistDateAddedSort.setChecked(true);
        owner.playlistDateModifiedSort.setChecked(false);
        PreferenceUtils.setPlaylistSort(owner.context, PlaylistSort.DATE_ADDED);
        owner.sortPublisher.postPlaylistSort();
        owner.popup.dismiss();
    }
}
