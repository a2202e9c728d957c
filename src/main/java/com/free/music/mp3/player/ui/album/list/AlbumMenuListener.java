package com.free.music.mp3.player.ui.album.list;

import android.view.View;

import com.free.music.mp3.player.data.models.Album;

/**
 * Callbacks for an album row: its more button, with its view and position, and a row click.
 */
public interface AlbumMenuListener {
    void onAlbumMenuClick(View view, Album album, int position);

    void onAlbumClick(Album album);
}
