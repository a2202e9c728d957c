/*
 * Callbacks the presenter uses to set the title, show the candidate songs and report a finished
 * save.
 */
package com.free.music.mp3.player.ui.playlist.addsong.playlist;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface PlaylistAddSongView extends FragmentView {
    void setToolbarTitle(String title);
    void showSongs(List<Song> songs);
    void onSongAdded();
}
