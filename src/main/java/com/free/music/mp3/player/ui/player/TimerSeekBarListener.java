/*
 * Turns seek bar gestures in StopTimerDialog into sleep-timer changes. Touching the bar clears the
 * stored end time, the alarm and the countdown. Releasing it either leaves the timer off at 0 or
 * stores a new end time, sets the alarm and starts the countdown.
 */
package com.free.music.mp3.player.ui.player;

import android.widget.SeekBar;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

class TimerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final StopTimerDialog owner;

  TimerSeekBarListener(StopTimerDialog stopTimerDialog) {
    this.owner = stopTimerDialog;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // While the bar is dragged, the label shows only whole minutes; the default_position string
    // stands for 0.
    if (progress == 0) {
      StopTimerDialog stopTimerDialog = this.owner;
      stopTimerDialog.showDuration(stopTimerDialog.getString(R.string.default_position));
    } else {
      this.owner.showDuration(String.valueOf(progress));
    } 
  }
  
  /**
   * Cancelling here means the startCountdown call made on release never overlaps a countdown that
   * is still running.
   */
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    if (this.owner.timerCallback != null)
      this.owner.timerCallback.setEndTime(0L); 
    this.owner.setAlarm(false);
    this.owner.cancelCountdown();
  }
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    int i = seekBar.getProgress();
    if (i == 0) {
      if (this.owner.timerCallback != null)
        this.owner.timerCallback.setEndTime(0L); 
      this.owner.setAlarm(false);
    } else {
      // The end time and the alarm both derive from the same minute count. For example, i = 10
      // stores now + 600,000 ms and counts down from 600,000 ms.
      if (this.owner.timerCallback != null)
        this.owner.timerCallback.setEndTime(this.owner.computeEndTime(i)); 
      this.owner.setAlarm(true);
      this.owner.startCountdown((i * 60 * 1000));
    } 
    this.owner.showDuration(i == 0 ? this.owner.getString(R.string.default_position) : String.valueOf(i));
  }
}
