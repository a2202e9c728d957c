/*
 * Forwards each click that passes ButterKnife's debouncing to DialogEditTagSong.onClickCancel;
 * DialogEditTagSong_ViewBinding creates it for the cancel button.
 */
package com.free.music.mp3.player.ui.tageditor;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
  final DialogEditTagSong_ViewBinding binding;
  final DialogEditTagSong dialog;

  CancelClickListener(DialogEditTagSong_ViewBinding binding, DialogEditTagSong dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onClickCancel();
  }
}
