/*
 * Sends taps on the search clear button to the fragment's onCleaPlayListSearch. Butterknife's
 * debouncing base class ignores extra taps that arrive before clicks are re-enabled.
 */
package com.free.music.mp3.player.ui.playlist.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearSearchClickListener extends DebouncingOnClickListener {
  final PlaylistFragment_ViewBinding binding;

  final PlaylistFragment fragment;

  ClearSearchClickListener(PlaylistFragment_ViewBinding binding, PlaylistFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onCleaPlayListSearch();
  }
}
