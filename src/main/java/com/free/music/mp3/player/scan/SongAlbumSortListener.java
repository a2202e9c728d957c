package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.SongSort;

class SongAlbumSortListener implements View.OnClickListener {
    final SortMenu owner;
    SongAlbumSortListener(SortMenu sortMenu) {
        super();
        this.owner = sortMenu;
    }

    /**
     * Saves ALBUM before calling postSongAlbumSort, so the stored preference is in place when
     * subscribers react. The popup closes last.
     */
    public void onClick(android.view.View view) {
        owner.titleSort.setChecked(false);
        owner.albumSort.setChecked(true);
        owner.artistSort.setChecked(false);
        owner.durationSort.setChecked(false);
        owner.songDateModifiedSort.setChecked(false);
        PreferenceUtils.setSongSort(owner.context, SongSort.ALBUM);
        owner.sortPublisher.postSongAlbumSort();
        owner.popup.dismiss();
    }
}
