/*
 * Debounced click listener for the play button. It passes the clicked view to onPlayCurrentSong,
 * which switches between pause and playback.
 */
package com.free.music.mp3.player.ui.player;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayCurrentSongListener extends DebouncingOnClickListener {
  final PlayingPlayerView_ViewBinding binding;

  final PlayingPlayerView view;

  PlayCurrentSongListener(PlayingPlayerView_ViewBinding binding, PlayingPlayerView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View v) {
    view.onPlayCurrentSong(v);
  }
}
