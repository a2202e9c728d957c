/*
 * Forwards a click on the exit dialog's exit control to DialogExitFragment.onExitApp. Clicks that
 * arrive before the debounce resets are ignored.
 */
package com.free.music.mp3.player.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExitAppClickListener extends DebouncingOnClickListener {
  final DialogExitFragment_ViewBinding binding;

  final DialogExitFragment fragment;

  ExitAppClickListener(DialogExitFragment_ViewBinding binding, DialogExitFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onExitApp();
  }
}
