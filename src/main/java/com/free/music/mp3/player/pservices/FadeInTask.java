/*
 * Timer task that calls raiseVolume with a fixed step on each tick and cancels the fader's timer
 * and task once the fader volume reaches 1.0.
 */
package com.free.music.mp3.player.pservices;

import android.util.Log;

import java.util.TimerTask;

class FadeInTask extends TimerTask {
  final VolumeFader fader;
  final float volume;

  FadeInTask(VolumeFader fader, float volume) {
    this.fader = fader;
    this.volume = volume;
  }

  @Override
  public void run() {
    fader.raiseVolume(volume);
    Log.i("AAAAAAAAAA", "VOLUMN: " + fader.volume);
    if (fader.volume >= 1.0f) {
      fader.timer.cancel();
      fader.timer.purge();
      fader.task.cancel();
    }
  }

}
