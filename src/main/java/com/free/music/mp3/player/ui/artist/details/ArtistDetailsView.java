/*
 * Artist details contract: presenter delivers songs via showSongs; row actions come through
 * SongActionListener.
 */
package com.free.music.mp3.player.ui.artist.details;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.ui.base.FragmentView;
import com.free.music.mp3.player.ui.songs.SongActionListener;

import java.util.List;

public interface ArtistDetailsView extends FragmentView, SongActionListener {
    void showSongs(List<Song> list);
}
