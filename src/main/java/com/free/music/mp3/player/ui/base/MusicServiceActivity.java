/*
 * Binds to the music service in onCreate and unbinds in onDestroy. When PlayServiceConnection
 * reports a connection, it registers a PlaybackReceiver for six playback actions; the receiver
 * maps each action to the matching callback here, and every callback forwards to each non-null
 * registered listener in insertion order. The receiverRegistered flag keeps the receiver
 * registered at most once and lets disconnect or destroy unregister it once.
 */
package com.free.music.mp3.player.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.PlayerCallbacks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base activity that binds to the music service via {@link MusicPlayerManager}
 * and forwards the playback callbacks to its registered listeners.
 */
public abstract class MusicServiceActivity extends BaseActivity implements PlayerCallbacks.PlayerServiceListener {

    /**
     * Kept in insertion order; since add does not check for duplicates, a listener added twice is
     * notified twice.
     */
    private final ArrayList<PlayerCallbacks.PlayerServiceListener> listeners = new ArrayList<>();
    /**
     * Token from bindToService in onCreate, handed back to unbindFromService in onDestroy.
     */
    private MusicPlayerManager.ServiceToken serviceToken;
    /**
     * Guards both registerReceiver and unregisterReceiver, so a reconnect does not register a
     * second receiver and a destroy after a disconnect does not unregister again.
     */
    private boolean receiverRegistered;
    private PlaybackReceiver receiver;

    /**
     * adds this {@link PlayerCallbacks.PlayerServiceListener} to the list of listeners.
     *
     * @param listener the listener to be added.
     */
    public void addLifecycleListener(PlayerCallbacks.PlayerServiceListener listener) {
        // Null is ignored. SongListBaseFragment adds itself in onResume and removes itself in
        // onPause, keeping one entry per resumed fragment.
        if (listener != null) listeners.add(listener);
    }

    /**
     * removes the listener from the list of listeners.
     *
     * @param listener the listener to be removed.
     */
    public void removeListener(PlayerCallbacks.PlayerServiceListener listener) {
        // ArrayList.remove drops only the first equal entry, so a listener added twice needs two
        // removals.
        if (listener != null) listeners.remove(listener);
    }

    @Override
    public void onRepeatModeChanged() {
        for (PlayerCallbacks.PlayerServiceListener listener : listeners) {
            if (listener != null) listener.onRepeatModeChanged();
        }
    }

    @Override
    public void onServiceDisconnected() {
        // The receiver is dropped before listeners hear of the disconnect, so no further
        // broadcasts reach them; the next connection registers a new receiver.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        for (PlayerCallbacks.PlayerServiceListener listener : listeners) {
            if (listener != null) listener.onServiceDisconnected();
        }

    }

    @Override
    public void onMetaChanged() {
        for (PlayerCallbacks.PlayerServiceListener listener : listeners) {
            if (listener != null) listener.onMetaChanged();
        }

    }

    @Override
    public void onShuffleModeChanged() {
        for (PlayerCallbacks.PlayerServiceListener listener : listeners) {
            if (listener != null) listener.onShuffleModeChanged();
        }
    }

    @Override
    public void onServiceConnected() {
        if (!receiverRegistered) {
            receiver = new PlaybackReceiver(this);
            IntentFilter filter = new IntentFilter();
            // Each action here needs a matching case in PlaybackReceiver.onReceive; an action
            // without one is received and ignored.
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.playstatechanged");
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.shufflemodechanged");
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.repeatmodechanged");
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.metachanged");
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.queuechanged");
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.mediastorechanged");
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
        for (PlayerCallbacks.PlayerServiceListener listener : listeners) {
            if (listener != null) listener.onServiceConnected();
        }

    }

    @Override
    public void onPlayStateChanged() {
        for (PlayerCallbacks.PlayerServiceListener listener : listeners) {
            if (listener != null) listener.onPlayStateChanged();
        }

    }

    @Override
    public void onQueueChanged() {
        for (PlayerCallbacks.PlayerServiceListener listener : listeners) {
            if (listener != null) listener.onQueueChanged();
        }

    }

    @Override
    public void onMediaStoreChanged() {
        for (PlayerCallbacks.PlayerServiceListener listener : listeners) {
            if (listener != null) listener.onMediaStoreChanged();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PlayServiceConnection forwards connect and disconnect events back to this activity's
        // onServiceConnected and onServiceDisconnected.
        serviceToken = MusicPlayerManager.bindToService(this, new PlayServiceConnection(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicPlayerManager.unbindFromService(serviceToken);
        // Also unregisters here because the service may still be connected when the activity is
        // destroyed.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Static and holding only a weak reference, so the registered receiver does not keep the
     * activity reachable; once it is collected, broadcasts are dropped.
     */
    private static final class PlaybackReceiver extends BroadcastReceiver {
        private final WeakReference<MusicServiceActivity> activityRef;

        public PlaybackReceiver(MusicServiceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            MusicServiceActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Actions outside the six cases fall through with no effect.
            switch (action) {
                case "com.free.music.mp3.player.mp3.musicplayerpro.metachanged":
                    activity.onMetaChanged();
                    break;
                case "com.free.music.mp3.player.mp3.musicplayerpro.queuechanged":
                    activity.onQueueChanged();
                    break;
                case "com.free.music.mp3.player.mp3.musicplayerpro.playstatechanged":
                    activity.onPlayStateChanged();
                    break;
                case "com.free.music.mp3.player.mp3.musicplayerpro.repeatmodechanged":
                    activity.onRepeatModeChanged();
                    break;
                case "com.free.music.mp3.player.mp3.musicplayerpro.shufflemodechanged":
                    activity.onShuffleModeChanged();
                    break;
                case "com.free.music.mp3.player.mp3.musicplayerpro.mediastorechanged":
                    activity.onMediaStoreChanged();
                    break;
            }
        }
    }


}
