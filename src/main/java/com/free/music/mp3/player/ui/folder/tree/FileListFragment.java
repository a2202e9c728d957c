/*
 * Keeps a file list adapter in step with the music service. While resumed, the fragment is
 * registered with its MusicServiceActivity and redraws every row on playback, queue, repeat,
 * shuffle and media store changes, so the play-state markers stay current. The listener is added
 * in onResume and removed in onPause, so no callbacks reach a paused fragment.
 */
package com.free.music.mp3.player.ui.folder.tree;

import com.free.music.mp3.player.pservices.PlayerCallbacks;
import com.free.music.mp3.player.ui.base.BaseFragment;
import com.free.music.mp3.player.ui.base.MusicServiceActivity;

public class FileListFragment extends BaseFragment implements PlayerCallbacks.PlayerServiceListener {

    /**
     * May be null until assigned; each refresh then skips the redraw.
     */
    protected FileMemoryAdapter adapter;


    private void refreshAdapter(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof MusicServiceActivity){
            ((MusicServiceActivity) getActivity()).removeListener(this);
        }
    }

    @Override
    public void onResume() {
        if (getActivity() instanceof MusicServiceActivity){
            ((MusicServiceActivity) getActivity()).addLifecycleListener(this);
            refreshAdapter();
        }
        super.onResume();
    }

    @Override
    public void onPlayingMetaChanged() {
        refreshAdapter();
    }

    @Override
    public void onPlayStateChanged() {
        refreshAdapter();
    }

    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void onQueueChanged() {
        refreshAdapter();
    }

    @Override
    public void onRepeatModeChanged() {
        refreshAdapter();
    }

    @Override
    public void onShuffleModeChanged() {
        refreshAdapter();
    }

    @Override
    public void onMediaStoreChanged() {
        refreshAdapter();
    }

    @Override
    public void onServiceConnected() {

    }
}
