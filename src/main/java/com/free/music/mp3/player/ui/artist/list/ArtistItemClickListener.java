/*
 * Handles a tap on an artist row by passing that row's artist to the adapter's ArtistItemListener,
 * reached through the holder, and does nothing when no listener is set.
 */
package com.free.music.mp3.player.ui.artist.list;

import android.view.View;

import com.free.music.mp3.player.data.models.Artist;
import com.free.music.mp3.player.utils.AbstractClickListener;

class ArtistItemClickListener extends AbstractClickListener {
    final ArtistAdapter.ViewHolder holder;
    final Artist artist;

    ArtistItemClickListener(ArtistAdapter.ViewHolder holder, Artist artist) {
        this.holder = holder;
        this.artist = artist;
    }

    @Override
    public void doClick(View view) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemClick(artist);
        }
    }
}
