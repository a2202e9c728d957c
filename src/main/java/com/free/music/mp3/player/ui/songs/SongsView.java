/*
 * Callbacks SongsPresenter drives: showSongs gets full or filtered lists; showEmptyState runs
 * after a scan, before reloading.
 */
package com.free.music.mp3.player.ui.songs;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface SongsView extends FragmentView,SongActionListener {
    void showSongs(List<Song> songList);

    void showEmptyState();
}
