package com.free.music.mp3.player.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.free.music.mp3.player.pservices.MusicPlayerManager;

/**
 * Registered by LockScreenHelper. When the screen turns off while music plays, the lock screen
 * service is started; the other actions it is registered for change nothing.
 */
class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && MusicPlayerManager.isPlayingNow()) {
            LockScreenHelper.startLockScreenService(context);
        }
    }
}
