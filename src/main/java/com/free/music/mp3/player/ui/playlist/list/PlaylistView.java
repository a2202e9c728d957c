/*
 * Contract for the playlist list screen: base fragment callbacks, row callbacks and receiving a
 * loaded playlist list.
 */
package com.free.music.mp3.player.ui.playlist.list;

import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface PlaylistView extends FragmentView, PlaylistItemListener {
    void onPlaylistsLoaded(List<Playlist> playlists);
}
