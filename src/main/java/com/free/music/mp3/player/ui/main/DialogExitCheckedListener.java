/*
 * Passes a checked-state change on to DialogExitFragment.onCheckedChanged with only the new
 * boolean, so the fragment cannot tell which button changed. Unlike the click listeners, it is not
 * debounced.
 */
package com.free.music.mp3.player.ui.main;

import android.widget.CompoundButton;

class DialogExitCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final DialogExitFragment_ViewBinding binding;

  final DialogExitFragment fragment;

  DialogExitCheckedListener(DialogExitFragment_ViewBinding binding, DialogExitFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    fragment.onCheckedChanged(isChecked);
  }
}
