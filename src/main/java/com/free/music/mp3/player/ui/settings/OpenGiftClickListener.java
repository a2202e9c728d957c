/*
 * Forwards a debounced click from a settings view to the fragment's gift-opening handler, holding
 * both the binding object and the fragment.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpenGiftClickListener extends DebouncingOnClickListener {
  final SettingsFragment_ViewBinding binding;

  final SettingsFragment fragment;

  OpenGiftClickListener(SettingsFragment_ViewBinding binding, SettingsFragment fragment) {
    this.binding=binding;
    this.fragment=fragment;
  }

  @Override
  public void doClick(View view) {
    // The debouncing base class filters rapid repeat taps, so the gift handler is not opened twice
    // from one burst.
    fragment.onOpenGift();
  }
}
