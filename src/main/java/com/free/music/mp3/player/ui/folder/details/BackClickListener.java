/*
 * Debounced click listener bound to the back button of the folder details screen. Each click calls
 * the fragment's onBack, which forwards to the activity's back handling.
 */
package com.free.music.mp3.player.ui.folder.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
  final FolderDetailsFragment_ViewBinding binding;

  final FolderDetailsFragment fragment;

  BackClickListener(FolderDetailsFragment_ViewBinding binding, FolderDetailsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onBack();
  }
}
