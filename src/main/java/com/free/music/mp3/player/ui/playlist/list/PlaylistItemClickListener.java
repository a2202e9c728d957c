/*
 * Forwards a tap on one playlist row to the listener stored on the row holder's adapter, passing
 * the playlist captured at construction; it does nothing when that listener is null.
 */
package com.free.music.mp3.player.ui.playlist.list;

import android.view.View;

import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.utils.AbstractClickListener;

class PlaylistItemClickListener extends AbstractClickListener {
        final PlaylistAdapter.ViewHolder holder;
        final Playlist playlist;

        PlaylistItemClickListener(PlaylistAdapter.ViewHolder holder, Playlist playlist) {
            this.holder = holder;
            this.playlist = playlist;
        }

        @Override
        public void doClick(View v) {
            if (holder.adapter.moreClickListener != null) {
                holder.adapter.moreClickListener.onPlaylistClick(playlist);
            }
        }

}
