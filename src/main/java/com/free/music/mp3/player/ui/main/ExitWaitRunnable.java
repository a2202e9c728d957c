/*
 * Checks ExitFlag every 100 ms on the activity's handler. Once the flag is set, it clears it,
 * removes the back-press reset callback, drops the handler and finishes MainActivity.
 */
package com.free.music.mp3.player.ui.main;

import com.free.lib.ExitFlag;

class ExitWaitRunnable implements Runnable {
  final MainActivity activity;

  ExitWaitRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (ExitFlag.isSet()) {
      ExitFlag.set(false);

      activity.handler.removeCallbacks(activity.backPressReset);
      activity.backPressReset = null;
      activity.handler = null;
      activity.finish();
    } else {
      activity.handler.postDelayed(this, 100);
    }
  }
}
