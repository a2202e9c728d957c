/*
 * Relays each text change in the search field to the fragment's onPlayListTextChanged with the
 * same arguments. The before and after hooks do nothing, so the fragment is called only from
 * onTextChanged.
 */
package com.free.music.mp3.player.ui.playlist.list;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
  final PlaylistFragment_ViewBinding binding;

  final PlaylistFragment fragment;

  SearchTextWatcher(PlaylistFragment_ViewBinding binding, PlaylistFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    fragment.onPlayListTextChanged(p0, p1, p2, p3);
  }

  @Override
  public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
    /* no op */
  }

  @Override
  public void afterTextChanged(Editable p0) {
    /* no op */
  }
}
