/*
 * Contract for the playlist details screen: adds a loaded-playlist callback and a copy-finished
 * callback to the fragment and song-action interfaces.
 */
package com.free.music.mp3.player.ui.playlist.details;

import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.ui.base.FragmentView;
import com.free.music.mp3.player.ui.songs.SongActionListener;

public interface PlaylistDetailsView extends FragmentView, SongActionListener {
    void onPlaylistLoaded(Playlist playlist);

    void onPlaylistCopied();
}
