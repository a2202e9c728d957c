/*
 * Forwards a completed service bind to the blur dialog's onWidgetServiceConnected hook and ignores
 * disconnection.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BlurServiceConnection implements ServiceConnection {
    final DialogBlurActivity activity;

    BlurServiceConnection(DialogBlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Runs when the bind that onClickOk requested completes.
        this.activity.onWidgetServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
