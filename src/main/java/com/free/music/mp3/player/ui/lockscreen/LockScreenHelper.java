/*
 * Static helpers that register one broadcast receiver for screen-off, screen-on, user-present and
 * boot-completed broadcasts, and that start or stop the lock-screen foreground service.
 * Registering first unregisters the receiver held from the previous call, and starting first stops
 * any running service, so repeated calls leave one receiver from this helper and one service
 * instance.
 */
package com.free.music.mp3.player.ui.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;

import com.utility.DebugLog;
import com.utility.UtilsLib;

public class LockScreenHelper {
    /**
     * Holds the most recently registered receiver; each register call replaces it, and unregister
     * removes whichever one it holds.
     */
    private static LockScreenReceiver lockScreenReceiver;

    public static void unregisterLockScreen(Context paramContext) {
        try {
            paramContext.unregisterReceiver(lockScreenReceiver);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }


    public static void registerLockScreen(Context paramContext) {
        unregisterLockScreen(paramContext);
        try {
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("android.intent.action.SCREEN_OFF");
            localIntentFilter.addAction("android.intent.action.SCREEN_ON");
            localIntentFilter.addAction("android.intent.action.USER_PRESENT");
            localIntentFilter.addAction("android.intent.action.BOOT_COMPLETED");
            // Among ordered-broadcast receivers for the same actions, higher priority values
            // receive the broadcast earlier.
            localIntentFilter.setPriority(989);
            paramContext.registerReceiver(lockScreenReceiver = new LockScreenReceiver(), localIntentFilter);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }


    public static void startLockScreenService(Context paramContext) {
        stopLockScreenService(paramContext);
        // ContextCompat uses startForegroundService on API 26 and later and startService below
        // that.
        ContextCompat.startForegroundService(paramContext, new Intent(paramContext, LockScreenService.class));
    }

    public static void stopLockScreenService(Context paramContext) {
        try {
            if (UtilsLib.isServiceRunning(paramContext, LockScreenService.class)) {
                paramContext.stopService(new Intent(paramContext, LockScreenService.class));
            }
        } catch (Exception localException) {
            DebugLog.loge(localException);
        }
    }
}
