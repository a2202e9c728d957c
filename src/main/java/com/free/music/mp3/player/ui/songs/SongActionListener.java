/*
 * Callbacks a song row raises for a tap on the row and for its menu button.
 */
package com.free.music.mp3.player.ui.songs;

import android.view.View;

import com.free.music.mp3.player.data.models.Song;

public interface SongActionListener {
    void onSongClick(Song song, int position);
    void onSongMenu(View anchor, Song song, int position);
}
