/*
 * Forwards a debounced click on the mini player's play button to PlayerSongView.onPlay, which
 * toggles between pause and start.
 */
package com.free.music.mp3.player.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayButtonClickListener extends DebouncingOnClickListener {
  final PlayerSongView_ViewBinding binding;

  final PlayerSongView view;

  PlayButtonClickListener(PlayerSongView_ViewBinding binding, PlayerSongView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View clicked) {
    view.onPlay();
  }
}
