/*
 * Forwards service binding events to its MusicServiceActivity, which then registers or unregisters
 * its playback receiver and notifies its listeners; the component name and binder are not used.
 */
package com.free.music.mp3.player.ui.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlayServiceConnection implements ServiceConnection {
    final MusicServiceActivity activity;

    PlayServiceConnection(MusicServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.onServiceDisconnected();
    }
}
