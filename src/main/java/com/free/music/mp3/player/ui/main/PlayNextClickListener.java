/*
 * Forwards a debounced click on the mini player's next button to PlayerSongView.onPlayNext, which
 * asks the manager to play the next song.
 */
package com.free.music.mp3.player.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayNextClickListener extends DebouncingOnClickListener {
  final PlayerSongView_ViewBinding binding;

  final PlayerSongView view;

  PlayNextClickListener(PlayerSongView_ViewBinding binding, PlayerSongView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View clicked) {
    view.onPlayNext();
  }
}
