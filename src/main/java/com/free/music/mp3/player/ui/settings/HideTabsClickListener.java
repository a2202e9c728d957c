/*
 * Forwards a debounced click from a settings view to the fragment's tab-hiding handler, storing
 * the binding object and fragment it was built with.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HideTabsClickListener extends DebouncingOnClickListener {
  final SettingsFragment_ViewBinding binding;

  final SettingsFragment fragment;

  HideTabsClickListener(SettingsFragment_ViewBinding binding, SettingsFragment fragment) {
    this.binding=binding;
    this.fragment=fragment;
  }

  @Override
  public void doClick(View view) {
    // Runs only when the base class lets a click through, so a double tap does not toggle tabs
    // twice.
    fragment.onHidenTabs();
  }
}
