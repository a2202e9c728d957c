/*
 * On any received broadcast, logs the event and asks ObserverService to start watching, which does
 * nothing on API level 26 and above.
 */
package com.free.music.mp3.player.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.utility.DebugLog;

public class WakeupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.loge("Wake up device");
        ObserverService.startObserverService(context);
    }

}
