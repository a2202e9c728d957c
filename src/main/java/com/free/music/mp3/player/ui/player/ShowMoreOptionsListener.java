/*
 * Debounced click listener that calls onShowMoreOptions on the given PlayerActivity. The
 * debouncing base class drops rapid repeat clicks.
 */
package com.free.music.mp3.player.ui.player;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShowMoreOptionsListener extends DebouncingOnClickListener {
  final PlayerActivity_ViewBinding binding;

  final PlayerActivity activity;

  ShowMoreOptionsListener(PlayerActivity_ViewBinding binding, PlayerActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onShowMoreOptions();
  }
}
