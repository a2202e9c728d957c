/*
 * Debounced click listener for the sort button. It passes the clicked view to sortListSong, so the
 * sort menu opens anchored at that button.
 */
package com.free.music.mp3.player.ui.folder.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SortClickListener extends DebouncingOnClickListener {
  final FolderDetailsFragment_ViewBinding binding;

  final FolderDetailsFragment fragment;

  SortClickListener(FolderDetailsFragment_ViewBinding binding, FolderDetailsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.sortListSong(p0);
  }
}
