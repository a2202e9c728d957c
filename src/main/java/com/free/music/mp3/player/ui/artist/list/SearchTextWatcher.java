/*
 * Forwards every text change in the artist search field to ArtistFragment.onArtistsTextChanged
 * with the same arguments; the before-change and after-change callbacks do nothing. The binding
 * registers this watcher and removes the same instance on unbind.
 */
package com.free.music.mp3.player.ui.artist.list;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
  final ArtistFragment_ViewBinding binding;
  final ArtistFragment fragment;

  SearchTextWatcher(ArtistFragment_ViewBinding binding, ArtistFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    fragment.onArtistsTextChanged(s, start, before, count);
  }
}
