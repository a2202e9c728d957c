/*
 * Handles a tap on the sort-artists-by-name option: of the three artist options in the owning
 * SortMenu only this one is left checked, ArtistSort.NAME is saved as the artist sort preference,
 * sortPublisher posts the change and the popup closes.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.ArtistSort;

class ArtistNameSortListener implements View.OnClickListener {
    final SortMenu owner;
    ArtistNameSortListener(SortMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.artistArtistsSort.setChecked(true);
        this.owner.artistAlbumsSort.setChecked(false);
        this.owner.artistTracksSort.setChecked(false);
        PreferenceUtils.setArtistSort(this.owner.context, ArtistSort.NAME);
        this.owner.sortPublisher.postArtistSort();
        this.owner.popup.dismiss();
    }
}
