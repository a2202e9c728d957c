/*
 * Timer task that calls stepVolume on each tick; once the volume is at or below zero it stops the
 * fader's timer and task and sets the player back to volume 1.0.
 */
package com.free.music.mp3.player.pservices;

import java.util.TimerTask;

class FadeOutTask extends TimerTask {
  final VolumeFader fader;
  final float volume;

  FadeOutTask(VolumeFader fader, float volume) {
    this.fader = fader;
    this.volume = volume;
  }

  @Override
  public void run() {
    fader.stepVolume(volume);
    if (fader.volume <= 0.0f) {
      fader.timer.cancel();
      fader.timer.purge();
      fader.task.cancel();
      fader.volume = 1.0f;
      fader.player.setVolume(fader.volume, fader.volume);
    }
  }

}
