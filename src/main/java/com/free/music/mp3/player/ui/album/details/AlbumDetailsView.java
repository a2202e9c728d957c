/*
 * Contract the presenter uses through showSongs to hand over an album's loaded songs, on the main
 * thread, possibly empty.
 */
package com.free.music.mp3.player.ui.album.details;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.ui.base.FragmentView;
import com.free.music.mp3.player.ui.songs.SongActionListener;

import java.util.List;

public interface AlbumDetailsView extends FragmentView, SongActionListener {
    void showSongs(List<Song> songs);
}
