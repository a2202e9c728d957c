/*
 * Forwards a debounced click on the create-playlist button to the activity's onCreatePlaylist; the
 * view binding installs it on the button and its unbind removes it.
 */
package com.free.music.mp3.player.ui.playlist.addsong.song;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreatePlaylistClickListener extends DebouncingOnClickListener {
  final SongToPlaylistActivity_ViewBinding binding;
  final SongToPlaylistActivity target;

  CreatePlaylistClickListener(SongToPlaylistActivity_ViewBinding binding, SongToPlaylistActivity target) {
    super();
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onCreatePlaylist();
  }
}
