/*
 * Flips the stored grid-or-list preference for artists and posts an ARTIST_GRID_VIEWS event on the
 * default EventBus. It does not touch the RecyclerView itself. It reads the fragment's context for
 * the preference, so that context must already be set when a tap arrives.
 */
package com.free.music.mp3.player.ui.artist.list;

import android.view.View;

import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

class ViewTypeClickListener implements View.OnClickListener {
    final ArtistFragment fragment;

    ViewTypeClickListener(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean isGridViewArtist = PreferenceUtils.isGridArtist(fragment.context);
        PreferenceUtils.setGridArtist(fragment.context, !isGridViewArtist);
        EventBus.getDefault().post(new EventData(EventType.ARTIST_GRID_VIEWS));
    }
}
