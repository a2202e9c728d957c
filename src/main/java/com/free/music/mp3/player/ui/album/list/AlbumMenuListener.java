package com.free.music.mp3.player.ui.album.list;

import android.view.View;

import com.free.music.mp3.player.data.models.Album;

/**
 * Callbacks for an album row: a click with its view and position, and a menu request.
 */
public interface AlbumMenuListener {
    void onAlbumClick(View view, Album album, int position);

    void onAlbumMenuClick(Album album);
}
