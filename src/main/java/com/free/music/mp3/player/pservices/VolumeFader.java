package com.free.music.mp3.player.pservices;

import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Steps the player's volume on a timer: up to 1.0 with FadeInTask, down to 0 with FadeOutTask.
 */
class VolumeFader {
    final MediaPlayer player;
    Timer timer;
    TimerTask task;
    float volume;

    VolumeFader(MediaPlayer player) {
        this.player = player;
    }

    /**
     * Starts from silence and raises the volume by 1/steps every interval ms.
     */
    void fadeIn(int steps, long interval) {
        cancel();
        volume = 0f;
        player.setVolume(volume, volume);
        start(new FadeInTask(this, 1f / steps), interval);
    }

    /**
     * Lowers the volume from its current level by 1/steps every interval ms.
     */
    void fadeOut(int steps, long interval) {
        cancel();
        start(new FadeOutTask(this, 1f / steps), interval);
    }

    void cancel() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            task.cancel();
            timer = null;
        }
    }

    private void start(TimerTask fadeTask, long interval) {
        timer = new Timer(true);
        task = fadeTask;
        timer.schedule(task, interval, interval);
    }

    void raiseVolume(float step) {
        volume = Math.min(1f, volume + step);
        player.setVolume(volume, volume);
    }

    void stepVolume(float step) {
        volume = Math.max(0f, volume - step);
        player.setVolume(volume, volume);
    }
}
