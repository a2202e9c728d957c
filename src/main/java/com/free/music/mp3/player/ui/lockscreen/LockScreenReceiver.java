package com.free.music.mp3.player.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.free.music.mp3.player.pservices.MusicService;

/**
 * Registered by LockScreenHelper. When the screen turns off while the running music service
 * plays, bound to an activity or not, the lock screen service is started; the other actions it is
 * registered for change nothing.
 */
class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && MusicService.running != null
                && MusicService.running.isPlaying()) {
            LockScreenHelper.startLockScreenService(context);
        }
    }
}
