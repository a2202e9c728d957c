/*
 * Debounced click listener for the favorite button. It calls onFavoriteCurrentSong on the
 * PlayingPlayerView, which toggles the current song's favorite state.
 */
package com.free.music.mp3.player.ui.player;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FavoriteClickListener extends DebouncingOnClickListener {
  final PlayingPlayerView_ViewBinding binding;

  final PlayingPlayerView view;

  FavoriteClickListener(PlayingPlayerView_ViewBinding binding, PlayingPlayerView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View v) {
    view.onFavoriteCurrentSong();
  }
}
