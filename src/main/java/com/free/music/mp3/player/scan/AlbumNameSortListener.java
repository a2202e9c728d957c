/*
 * Handles a tap on the sort-albums-by-name option: checks that option and unchecks the track-count
 * one in the owning SortMenu, saves AlbumSort.NAME as the album sort preference, tells
 * sortPublisher to post the album sort, then closes the popup.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.AlbumSort;

class AlbumNameSortListener implements View.OnClickListener {
    final SortMenu owner;
    AlbumNameSortListener(SortMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.albumAlbumsSort.setChecked(true);
        this.owner.albumTracksSort.setChecked(false);
        PreferenceUtils.setAlbumSort(this.owner.context, AlbumSort.NAME);
        this.owner.sortPublisher.postAlbumSort();
        this.owner.popup.dismiss();
    }
}
