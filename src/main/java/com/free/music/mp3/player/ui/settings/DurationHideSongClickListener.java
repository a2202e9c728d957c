/*
 * Forwards a debounced click from a settings view to the fragment's duration-hide handler, keeping
 * the binding object alongside the fragment reference.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DurationHideSongClickListener extends DebouncingOnClickListener {
  final SettingsFragment_ViewBinding binding;

  final SettingsFragment fragment;

  DurationHideSongClickListener(SettingsFragment_ViewBinding binding, SettingsFragment fragment) {
    this.binding=binding;
    this.fragment=fragment;
  }

  @Override
  public void doClick(View view) {
    // The base class calls this only for clicks that pass its debounce, so rapid repeat taps reach
    // the fragment once.
    fragment.onDurationHideSong();
  }
}
