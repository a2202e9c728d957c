/*
 * Debounced listener on the shuffle button; each accepted click calls shuffAllSong, which starts
 * shuffled playback of the fragment's current song list.
 */
package com.free.music.mp3.player.ui.album.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShuffleClickListener extends DebouncingOnClickListener {
  final AlbumDetailsFragment_ViewBinding viewBinding;

  final AlbumDetailsFragment fragment;

  ShuffleClickListener(AlbumDetailsFragment_ViewBinding viewBinding, AlbumDetailsFragment fragment) {
    this.viewBinding = viewBinding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.shuffAllSong();
  }
}
