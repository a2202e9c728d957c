package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.SongSort;

class SongNameSortListener implements View.OnClickListener {
    final SortMenu owner;
    SongNameSortListener(SortMenu sortMenu) {
        super();
        this.owner = sortMenu;
    }

    /**
     * Leaves exactly one of the five song options checked and saves NAME before calling
     * postSongTitleSort. The popup closes last.
     */
    public void onClick(android.view.View view) {
        owner.titleSort.setChecked(true);
        owner.albumSort.setChecked(false);
        owner.artistSort.setChecked(false);
        owner.durationSort.setChecked(false);
        owner.songDateModifiedSort.setChecked(false);
        PreferenceUtils.setSongSort(owner.context, SongSort.NAME);
        owner.sortPublisher.postSongTitleSort();
        owner.popup.dismiss();
    }
}
