/*
 * Background job that reads a link from the "key_extra" intent extra and hands it to a
 * SendAnywhereNotifier built on the application context; a missing or empty link does nothing.
 */
package com.free.music.mp3.player.utils.sendanywheresdk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;

import com.free.music.mp3.player.scan.SendAnywhereNotifier;

public class ReceiverService extends JobIntentService {
    private Context context;
    private SendAnywhereNotifier receiver;

    @Override
    protected void onHandleWork(Intent intent) {
        String linkSend = intent.getStringExtra("key_extra");
        context = getApplicationContext();
        receiver = new SendAnywhereNotifier(context);
        if (!TextUtils.isEmpty(linkSend)) {
            receiver.send(linkSend);
        }
    }
}
