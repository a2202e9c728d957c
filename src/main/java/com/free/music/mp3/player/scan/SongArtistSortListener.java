package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.SongSort;

class SongArtistSortListener implements View.OnClickListener {
    final SortMenu owner;
    SongArtistSortListener(SortMenu sortMenu) {
        super();
        this.owner = sortMenu;
    }

    /**
     * Leaves exactly one of the five song options checked and saves ARTIST before calling
     * postSongSort. The popup closes last.
     */
    public void onClick(android.view.View view) {
        owner.titleSort.setChecked(false);
        owner.artistSort.setChecked(true);
        owner.albumSort.setChecked(false);
        owner.durationSort.setChecked(false);
        owner.songDateModifiedSort.setChecked(false);
        PreferenceUtils.setSongSort(owner.context, SongSort.ARTIST);
        owner.sortPublisher.postSongSort();
        owner.popup.dismiss();
    }
}
