/*
 * Forwards a debounced click from a settings view to the fragment's share handler, storing the
 * binding object together with the target fragment.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareAppClickListener extends DebouncingOnClickListener {
  final SettingsFragment_ViewBinding binding;

  final SettingsFragment fragment;

  ShareAppClickListener(SettingsFragment_ViewBinding binding, SettingsFragment fragment) {
    this.binding=binding;
    this.fragment=fragment;
  }

  @Override
  public void doClick(View view) {
    // Reached only for clicks that survive the base class debounce, which keeps a quick double tap
    // from starting two shares.
    fragment.onShareApp();
  }
}
