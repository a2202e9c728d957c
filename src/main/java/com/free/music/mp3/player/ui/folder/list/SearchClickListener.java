/*
 * Forwards a click on the search box to FolderFragment.fakeClick; the Butterknife base class
 * debounces clicks before doClick runs.
 */
package com.free.music.mp3.player.ui.folder.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchClickListener extends DebouncingOnClickListener {
  final FolderFragment_ViewBinding binding;
  final FolderFragment fragment;

  SearchClickListener(FolderFragment_ViewBinding b, FolderFragment folderFragment) {
    super();
    binding = b;
    fragment = folderFragment;
  }

  @Override
  public void doClick(View view) {
    fragment.fakeClick(view);
  }
}
