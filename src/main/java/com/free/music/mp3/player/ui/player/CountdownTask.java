/*
 * Runs once a second on the StopTimerDialog's handler to count its remaining time down. It updates
 * the dialog's seek bar and label, and it reposts itself until the time runs out.
 */
package com.free.music.mp3.player.ui.player;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

class CountdownTask implements Runnable {
  final StopTimerDialog owner;

  CountdownTask(StopTimerDialog stopTimerDialog) {
    this.owner = stopTimerDialog;
  }

  @Override
  public void run() {
    // The dialog's remainingMillis is shared state: startCountdown sets it, this task lowers it
    // and cancelCountdown zeroes it.
    this.owner.remainingMillis -= 1000L;
    this.owner.timerSeekBar.setProgress((int)(this.owner.remainingMillis / 60000L));
    this.owner.showDuration(this.owner.formatTime(this.owner.remainingMillis));
    // At zero or below the task clears countingDown and does not repost, so the chain ends;
    // otherwise it schedules itself again one second later.
    if (this.owner.remainingMillis <= 0L) {
      this.owner.showDuration(this.owner.getString(R.string.default_position));
      this.owner.countingDown = false;
    } else {
      this.owner.handler.postDelayed(this, 1000L);
    } 
  }
}
