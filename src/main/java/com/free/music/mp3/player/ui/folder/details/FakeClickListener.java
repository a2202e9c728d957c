/*
 * Debounced click listener bound to the details screen's root container. Each click calls
 * fakeClick, whose empty body makes the tap do nothing.
 */
package com.free.music.mp3.player.ui.folder.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FakeClickListener extends DebouncingOnClickListener {
  final FolderDetailsFragment_ViewBinding binding;

  final FolderDetailsFragment fragment;

  FakeClickListener(FolderDetailsFragment_ViewBinding binding, FolderDetailsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.fakeClick();
  }
}
