/*
 * Forwards a debounced click from a settings view to the fragment's sleep-timer handler, keeping
 * references to the binding object and the fragment.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SleepTimerClickListener extends DebouncingOnClickListener {
  final SettingsFragment_ViewBinding binding;

  final SettingsFragment fragment;

  SleepTimerClickListener(SettingsFragment_ViewBinding binding, SettingsFragment fragment) {
    this.binding=binding;
    this.fragment=fragment;
  }

  @Override
  public void doClick(View view) {
    // Because the base class drops clicks arriving in quick succession, the sleep-timer handler
    // runs once per burst of taps.
    fragment.onSleepTimer();
  }
}
