/*
 * Click handler for the name option of SortMenu's playlist sort popup: it checks that option,
 * clears the two date options, stores NAME, posts the playlist sort and then closes the popup.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.PlaylistSort;

class PlaylistNameSortListener implements View.OnClickListener {
    final SortMenu owner;
    PlaylistNameSortListener(SortMenu sortMenu) {
        super();
        this.owner = sortMenu;
    }

    public void onClick(android.view.View view) {
        owner.playlistSort.setChecked(true);
        owner.playlistDateAddedSort.setChecked(false);
        owner.playlistDateModifiedSort.setChecked(false);
        PreferenceUtils.setPlaylistSort(owner.context, PlaylistSort.NAME);
        owner.sortPublisher.postPlaylistSort();
        owner.popup.dismiss();
    }
}
