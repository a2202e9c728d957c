package com.free.music.mp3.player.ui.album.list;

import android.view.View;

import com.free.music.mp3.player.data.models.Album;
import com.free.music.mp3.player.utils.AbstractClickListener;

/**
 * A row tap calls onAlbumClick (the details pane in AlbumFragment), while the more button
 * calls onAlbumMenuClick. Does nothing when the adapter got a null listener.
 */
class AlbumClickListener extends AbstractClickListener {

  final AlbumAdapter.ViewHolder holder;
  final Album album;

  AlbumClickListener(final AlbumAdapter.ViewHolder holder, final Album album) {

    this.holder = holder;
    this.album = album;

  }

  @Override
  public void doClick(final View v) {

    if (holder.albumAdapter.albumMenuListener != null) {
      holder.albumAdapter.albumMenuListener.onAlbumClick(album);
    }

  }

}
