/*
 * Album list screen contract: presenter shows albums and sets loading; row callbacks come from
 * AlbumMenuListener.
 */
package com.free.music.mp3.player.ui.album.list;

import com.free.music.mp3.player.data.models.Album;
import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface AlbumView extends FragmentView, AlbumMenuListener {
    void setLoading(boolean isLoading);

    void showAlbums(List<Album> list);
}
