package com.free.music.mp3.player.ui.base;

import com.free.music.mp3.player.pservices.PlayerCallbacks;
import com.free.music.mp3.player.ui.songs.SongAdapter;

/**
 * Refreshes the song adapter on player events. Shuffle and repeat changes leave it untouched.
 */
public class SongListBaseFragment extends BaseFragment implements PlayerCallbacks.PlayerServiceListener {
    protected SongAdapter adapter;

    @Override
    public void onMetaChanged() {
        notifyAdapterChanged();
    }

    /**
     * Does nothing until a subclass assigns adapter.
     */
    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.c();
        }
    }

    @Override
    public void onServiceDisconnected() {
        notifyAdapterChanged();
    }

    @Override
    public void onServiceConnected() {
        notifyAdapterChanged();
    }

    @Override
    public void onMediaStoreChanged() {
        notifyAdapterChanged();
    }

    @Override
    public void onQueueChanged() {
        notifyAdapterChanged();
    }

    @Override
    public void onShuffleModeChanged() {

    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onPlayStateChanged() {
        notifyAdapterChanged();
    }

    @Override
    public void fa() {
        super.fa();

        if (q() instanceof MusicServiceActivity) {
            ((MusicServiceActivity) q()).removeListener(this);
        }
    }

    @Override
    public void ga() {
        // Registration pairs with the removal in fa. The immediate refresh covers events broadcast
        // while this fragment was not listening.
        if (q() instanceof MusicServiceActivity) {
            ((MusicServiceActivity) q()).addLifecycleListener(this);
            notifyAdapterChanged();
        }
        super.ga();
    }
}
