/*
 * Sets the mini player's progress bar from the current playback position, scaled by songDuration,
 * and reposts itself every 250 ms.
 */
package com.free.music.mp3.player.ui.main;

import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.utils.MediaUtils;

class PlayerProgressRunnable implements Runnable {
  final PlayerSongView playerSongView;

  PlayerProgressRunnable(PlayerSongView playerSongView) {
    this.playerSongView = playerSongView;
  }

  @Override
  public void run() {
    int currentPosition = MusicPlayerManager.getSongProgressMillis();

    playerSongView.pbPlayingSong.setProgress(MediaUtils.getPercentage(currentPosition, playerSongView.songDuration));
    // Once playback stops, the chain ends until scheduleProgressUpdate starts it again.
    if (MusicPlayerManager.isPlayingNow()) {
      playerSongView.handler.postDelayed(this, 250);
    }
  }
}
