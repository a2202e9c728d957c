/*
 * Callbacks a playlist row raises: a tap on the row, and a tap on its menu view with position.
 */
package com.free.music.mp3.player.ui.playlist.list;

import android.view.View;

import com.free.music.mp3.player.data.models.Playlist;

public interface PlaylistItemListener {
    void onPlaylistClick(Playlist playlist);

    void onPlaylistMenuClick(View menuView, Playlist playlist, int position);
}
