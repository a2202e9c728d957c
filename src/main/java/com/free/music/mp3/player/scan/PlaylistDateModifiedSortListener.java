/*
 * Click handler for the date-modified option of SortMenu's playlist sort popup: it checks only
 * that option, stores DATE_MODIFIED, posts the playlist sort and closes the popup.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.PlaylistSort;

class PlaylistDateModifiedSortListener implements View.OnClickListener {
    final SortMenu owner;
    PlaylistDateModifiedSortListener(SortMenu sortMenu) {
        super();
        this.owner = sortMenu;
    }

    public void onClick(android.view.View view) {
        owner.playlistSort.setChecked(false);
        owner.playlistDateAddedSort.setChecked(false);
        owner.playlistDateModifiedSort.setChecked(true);
        PreferenceUtils.setPlaylistSort(owner.context, PlaylistSort.DATE_MODIFIED);
        // All three playlist options share postPlaylistSort, so subscribers must read the stored
        // sort to learn which one was chosen.
        owner.sortPublisher.postPlaylistSort();
        owner.popup.dismiss();
    }
}
