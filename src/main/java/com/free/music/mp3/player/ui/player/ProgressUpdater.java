/*
 * Periodic task that shows the playback position: below 1000 ms it shows a default string,
 * otherwise the formatted time. It also sets the seek bar percentage against the view's duration.
 * It reposts itself every 250 ms only while playing.
 */
package com.free.music.mp3.player.ui.player;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.utils.MediaUtils;

class ProgressUpdater implements Runnable {
  final PlayingPlayerView view;

  ProgressUpdater(PlayingPlayerView view) {
    this.view = view;
  }

  @Override
  public void run() {
    int progress = MusicPlayerManager.getSongProgressMillis();
    if (progress < 1000) {
      view.tvPosition.setText(R.string.default_position);
    } else {
      view.tvPosition.setText(MediaUtils.formatDuration(progress));
    }
    view.sbProgress.setProgress(MediaUtils.getPercentage(progress, view.duration));
    if (MusicPlayerManager.isPlayingNow()) {
      view.handler.postDelayed(this, 250);
    }
  }
}
