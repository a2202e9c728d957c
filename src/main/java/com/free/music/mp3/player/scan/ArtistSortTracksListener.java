/*
 * Click handler for the track-count option of SortMenu's artist sort popup: it checks only that
 * option, saves NO_OF_TRACKS, posts the artist tracks sort through sortPublisher, then closes the
 * popup.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.ArtistSort;

class ArtistSortTracksListener implements View.OnClickListener {
    final SortMenu owner;
    ArtistSortTracksListener(SortMenu sortMenu) {
        super();
        this.owner = sortMenu;
    }

    public void onClick(android.view.View view) {
        // All three artist options are set by hand, so they act as a radio group.
        owner.artistArtistsSort.setChecked(false);
        owner.artistAlbumsSort.setChecked(false);
        owner.artistTracksSort.setChecked(true);
        PreferenceUtils.setArtistSort(owner.context, ArtistSort.NO_OF_TRACKS);
        owner.sortPublisher.postArtistTracksSort();
        owner.popup.dismiss();
    }
}
