/*
 * Passed to saveTags by DialogEditTagSong. On success the toast is shown on the calling thread; on
 * failure it is posted to the main looper and dismiss is called right after posting.
 */
package com.free.music.mp3.player.ui.tageditor;

import android.os.Handler;
import android.os.Looper;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.utils.MediaUtils;

/**
 * Reports the tag save result with a toast, then dismisses the dialog.
 */
class TagEditCallback implements BaseTagEditorDialog.TagEditListener {
  final DialogEditTagSong dialog;

  TagEditCallback(DialogEditTagSong dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onSuccess() {
    MediaUtils.showToastResource(dialog.getActivity(), R.string.edit_tag_success);
    dialog.dismiss();
  }

  @Override
  public void onFailure() {
    (new Handler(Looper.getMainLooper())).post(() -> MediaUtils.showToastResource(dialog.getActivity(), R.string.edit_tag_fail));
    dialog.dismiss();
  }
}
