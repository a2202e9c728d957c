/*
 * Keeps a song list in step with the music service: while resumed it is a listener of the host
 * MusicServiceActivity, and each callback except shuffle and repeat changes redraws the whole list
 * through notifyAdapterChanged.
 */
package com.free.music.mp3.player.ui.base;

import android.os.Handler;

import com.free.music.mp3.player.pservices.PlayerCallbacks;
import com.free.music.mp3.player.ui.songs.SongAdapter;

public class SongListBaseFragment extends BaseFragment implements PlayerCallbacks.PlayerServiceListener {
    /**
     * Set by subclasses; until then each refresh does nothing.
     */
    protected SongAdapter adapter;
    /**
     * For work that must not outlive the view, such as leaving an emptied screen; cleared in
     * onDestroyView.
     */
    protected final Handler handler = new Handler();

    @Override
    public void onMetaChanged() {
        notifyAdapterChanged();
    }

    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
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

    /**
     * Shuffle and repeat changes leave the list unchanged, so no refresh.
     */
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
    public void onDestroyView() {
        super.onDestroyView();
        // Null removes every pending callback and message on this handler; BaseFragment's private
        // handler, used by runAfterLayout, is separate and keeps its posts.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() instanceof MusicServiceActivity) {
            ((MusicServiceActivity) getActivity()).removeListener(this);
        }
    }

    @Override
    public void onResume() {
        // Registration pairs with the removal in onPause. The immediate refresh covers events broadcast
        // while this fragment was not listening.
        if (getActivity() instanceof MusicServiceActivity) {
            ((MusicServiceActivity) getActivity()).addLifecycleListener(this);
            notifyAdapterChanged();
        }
        // super.onResume runs after the refresh, so BaseFragment repaints the theme afterwards.
        super.onResume();
    }
}
