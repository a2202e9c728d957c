/*
 * Runnable that refreshes the lock screen's elapsed-time label and progress bar from the player,
 * then reposts itself every 250 ms while playback continues.
 */
package com.free.music.mp3.player.ui.lockscreen;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.utils.MediaUtils;

class ProgressUpdater implements Runnable {

    final LockScreenView view;

    ProgressUpdater(LockScreenView paramLockScreenView) {
        view = paramLockScreenView;
    }

    public void run() {
        int pos = com.free.music.mp3.player.pservices.MusicPlayerManager.getSongProgressMillis();
        // Positions under one second show the default position string: 999 ms shows the default,
        // while 1500 ms is formatted.
        if (pos < 1000) {
            view.tvPosition.setText(R.string.default_position);
        } else {
            view.tvPosition.setText(MediaUtils.formatDuration(pos));
        }
        view.pbPlayingSong.setProgress(MediaUtils.getPercentage(pos, view.duration));
        if (com.free.music.mp3.player.pservices.MusicPlayerManager.isPlayingNow()) {
            // Once playback stops, the loop ends and has to be posted again to resume.
            view.progressHandler.postDelayed(this, 250L);
        }
    }
}
