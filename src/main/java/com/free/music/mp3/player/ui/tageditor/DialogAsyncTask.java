/*
 * Shows a dialog built by createDialog while the task runs, at onPreExecute or after delayMillis,
 * and dismisses it when the task finishes or is cancelled. Context and dialog are held weakly, and
 * the dismissed flag stops a delayed show once the task has ended. Progress reaches
 * onDialogProgress only while the dialog is still reachable.
 */
package com.free.music.mp3.player.ui.tageditor;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class DialogAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
  private boolean dismissed;
  private WeakReference<Context> contextRef;
  private WeakReference<Dialog> dialogRef;
  private final int delayMillis;

  public DialogAsyncTask(Context context) {
    this(context, 0);
  }

  public DialogAsyncTask(Context context, int delayMillis) {
    this.delayMillis = delayMillis;
    contextRef = new WeakReference<>(context);
    dialogRef = new WeakReference<>(null);
  }

  private void showDialog() {
    Context context = getContext();
    // The task may already have finished while the show was delayed
    if (!dismissed && context != null) {
      Dialog dialog = createDialog(context);
      dialogRef = new WeakReference<>(dialog);
      dialog.show();
    }
  }

  private void dismissDialog() {
    dismissed = true;

    try {
      Dialog dialog = getDialog();
      if (dialog != null) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      // Failures from dismiss are printed and swallowed, so they do not propagate out of
      // onPostExecute or onCancelled.
      e.printStackTrace();
    }

  }

  protected Context getContext() {
    return contextRef.get();
  }

  protected Dialog getDialog() {
    return dialogRef.get();
  }

  @Override
  protected void onCancelled(Result result) {
    super.onCancelled(result);
    dismissDialog();
  }

  @Override
  protected void onPostExecute(Result result) {
    super.onPostExecute(result);
    dismissDialog();
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // With delayMillis 500 and a task done in 200 ms, dismissDialog runs first and the posted show
    // is skipped.
    if (delayMillis > 0) {
      // The Handler uses the looper of the thread running onPreExecute, so the delayed show runs
      // on that thread.
      new Handler().postDelayed(() -> DialogAsyncTask.this.showDialog(), delayMillis);
    } else {
      showDialog();
    }
  }

  @Override
  protected void onProgressUpdate(Progress... values) {
    super.onProgressUpdate(values);
    Dialog dialog = getDialog();
    if (dialog != null) {
      onDialogProgress(dialog, values);
    }
  }

  protected abstract Dialog createDialog(Context context);

  protected void onDialogProgress(Dialog dialog, Progress... values) {
  }
}
