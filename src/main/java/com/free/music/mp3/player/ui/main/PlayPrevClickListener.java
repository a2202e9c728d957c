/*
 * Forwards a debounced tap to the player song view's onPlayPrev; the DebouncingOnClickListener
 * base decides when doClick runs, and the binding and view are fixed when the listener is built.
 */
package com.free.music.mp3.player.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayPrevClickListener extends DebouncingOnClickListener {
  final PlayerSongView_ViewBinding binding;

  final PlayerSongView view;

  PlayPrevClickListener(PlayerSongView_ViewBinding playerSongView_ViewBinding, PlayerSongView playerSongView) {
    this.binding = playerSongView_ViewBinding;
    this.view = playerSongView;
  }

  @Override
  public void doClick(View clickedView) {
    this.view.onPlayPrev();
  }
}
