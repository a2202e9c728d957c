/*
 * Sends taps on the search icon to the fragment's onPlayListSearch, which opens or closes the
 * search bar; the debouncing base class drops rapid repeat taps.
 */
package com.free.music.mp3.player.ui.playlist.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchIconClickListener extends DebouncingOnClickListener {
  final PlaylistFragment_ViewBinding binding;

  final PlaylistFragment fragment;

  SearchIconClickListener(PlaylistFragment_ViewBinding binding, PlaylistFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onPlayListSearch();
  }
}
