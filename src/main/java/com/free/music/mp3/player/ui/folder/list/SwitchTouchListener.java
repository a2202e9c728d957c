/*
 * Forwards each touch on the root switch to FolderFragment.switchStatus and returns its result,
 * which tells Android whether the event was consumed.
 */
package com.free.music.mp3.player.ui.folder.list;

import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.Utils;

class SwitchTouchListener implements View.OnTouchListener {
  final FolderFragment_ViewBinding binding;
  final FolderFragment fragment;

  SwitchTouchListener(FolderFragment_ViewBinding b, FolderFragment folderFragment) {
    binding = b;
    fragment = folderFragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // castParam checks that the touched view is a SwitchCompat before the call, and names the
    // method and parameter in the error if it is not.
    return fragment.switchStatus(Utils.castParam(view, "onTouch", 0, "switchStatus", 0, SwitchCompat.class), event);
  }
}
