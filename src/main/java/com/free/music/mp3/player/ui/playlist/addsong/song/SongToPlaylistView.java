/*
 * Callbacks the presenter uses to set the title, show the playlists and report a finished save.
 */
package com.free.music.mp3.player.ui.playlist.addsong.song;

import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface SongToPlaylistView extends FragmentView {

    void showTitle(String title);

    void onAddSuccess();

    void showPlaylists(List<Playlist> playlists);
}
