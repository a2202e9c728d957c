/*
 * Forwards a debounced click on the exit dialog's cancel control to DialogExitFragment.onCancel,
 * keeping the creating view binding next to the fragment.
 */
package com.free.music.mp3.player.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
  final DialogExitFragment_ViewBinding binding;

  final DialogExitFragment fragment;

  CancelClickListener(DialogExitFragment_ViewBinding binding, DialogExitFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onCancel();
  }
}
