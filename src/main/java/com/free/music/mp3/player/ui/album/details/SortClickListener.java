/*
 * Debounced listener on the sort button; it hands the clicked view to sortListSong, so the sort
 * popup is anchored to that button.
 */
package com.free.music.mp3.player.ui.album.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SortClickListener extends DebouncingOnClickListener {
  final AlbumDetailsFragment_ViewBinding viewBinding;

  final AlbumDetailsFragment fragment;

  SortClickListener(AlbumDetailsFragment_ViewBinding viewBinding, AlbumDetailsFragment fragment) {
    this.viewBinding = viewBinding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.sortListSong(p0);
  }
}
