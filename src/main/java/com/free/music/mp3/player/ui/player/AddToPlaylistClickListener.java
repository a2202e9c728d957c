/*
 * Forwards a debounced tap to the playing player view's onAddSongToPlaylist; the
 * DebouncingOnClickListener base decides when doClick runs, and the binding and view are fixed
 * when the listener is built.
 */
package com.free.music.mp3.player.ui.player;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddToPlaylistClickListener extends DebouncingOnClickListener {
  final PlayingPlayerView_ViewBinding binding;

  final PlayingPlayerView view;

  AddToPlaylistClickListener(PlayingPlayerView_ViewBinding playingPlayerView_ViewBinding, PlayingPlayerView playingPlayerView) {
    this.binding = playingPlayerView_ViewBinding;
    this.view = playingPlayerView;
  }

  @Override
  public void doClick(View clickedView) {
    this.view.onAddSongToPlaylist();
  }
}
