/*
 * Contract for the screen PlaylistPresenter drives: it receives the loaded playlists and a
 * background drawable resource id.
 */
package com.free.music.mp3.player.ui.player;

import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface PlaylistView extends FragmentView{

    void showPlaylists(List<Playlist> playlists);

    void setPlayerBackground(int background);
}
