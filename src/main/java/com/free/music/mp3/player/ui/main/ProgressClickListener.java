/*
 * Forwards a debounced click on MainActivity's loading overlay to fakeClickProgress.
 * MainActivity_ViewBinding attaches it and removes it again on unbind.
 */
package com.free.music.mp3.player.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProgressClickListener extends DebouncingOnClickListener {
  final MainActivity_ViewBinding binding;

  final MainActivity activity;

  ProgressClickListener(MainActivity_ViewBinding binding, MainActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.fakeClickProgress();
  }
}
