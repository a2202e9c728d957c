/*
 * Receives the outcome of a tag save started by MediaOperation and reports it with a toast:
 * success is shown directly on the calling thread, while failure is posted to the main looper
 * through an EditTagFailedRunnable that reads this object's context.
 */
package com.free.music.mp3.player.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.tageditor.BaseTagEditorDialog;
import com.free.music.mp3.player.utils.MediaUtils;

class EditTagCallback implements BaseTagEditorDialog.TagEditListener {
   final MediaOperation operation;
   final Context context;

   EditTagCallback(MediaOperation operation, Context context) {
      this.operation = operation;
      this.context = context;
   }

   @Override
   public void onSuccess() {
      MediaUtils.showToastResource(context, R.string.edit_tag_success);
   }

   @Override
   public void onFailure() {
      new Handler(Looper.getMainLooper()).post(new EditTagFailedRunnable(this));
   }
}
