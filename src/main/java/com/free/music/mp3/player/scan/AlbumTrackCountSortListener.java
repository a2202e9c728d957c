/*
 * Handles a tap on the sort-albums-by-track-count option: checks it and unchecks the name option
 * in the owning SortMenu, saves AlbumSort.NO_OF_TRACKS as the album sort preference, calls the
 * sortPublisher's postAlbumByDateSort, then closes the popup.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.AlbumSort;

class AlbumTrackCountSortListener implements View.OnClickListener {
    final SortMenu owner;
    AlbumTrackCountSortListener(SortMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.albumAlbumsSort.setChecked(false);
        this.owner.albumTracksSort.setChecked(true);
        PreferenceUtils.setAlbumSort(this.owner.context, AlbumSort.NO_OF_TRACKS);
        this.owner.sortPublisher.postAlbumByDateSort();
        this.owner.popup.dismiss();
    }
}
