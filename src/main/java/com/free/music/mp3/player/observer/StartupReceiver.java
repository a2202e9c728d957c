/*
 * On its broadcast, asks ObserverService to start watching storage and then launches
 * BindServiceActivity. The new-task flag is required when starting an activity from a receiver
 * context, and launch failures are only logged.
 */
package com.free.music.mp3.player.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.free.music.mp3.player.ui.custom.BindServiceActivity;
import com.utility.DebugLog;

public class StartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ObserverService.startObserverService(context);
        try {
            Intent mIntent = new Intent(context, BindServiceActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

}
