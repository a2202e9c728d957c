/*
 * Shows the playlist in a RecyclerView and keeps the current song scrolled into view. Every player
 * callback from the host PlayerActivity leads to refreshList, which refills a shared list in
 * place, attaches the adapter to a new view if needed and scrolls. EventBus events instead hand
 * the adapter the queue and scroll. A layout listener, PlayingScrollListener, scrolls again when
 * the list's height changes moderately. The activity listener is added in onViewCreated and
 * removed in onDestroyView.
 */
package com.free.music.mp3.player.ui.player.fragments.playing;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.events.EventProvider;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.PlayerCallbacks;
import com.free.music.mp3.player.ui.base.BaseFragment;
import com.free.music.mp3.player.ui.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayingListFragment extends BaseFragment implements PlayerCallbacks.PlayerServiceListener {

    private Unbinder unbinder;
    private Context context;
    private PlayingAdapter adapter;
    /**
     * The list handed to the adapter when it is created. refreshList clears and refills this same
     * object, so the adapter sees the new contents until setSongs gives it another list.
     */
    private List<Song> songs = new ArrayList<>();

    @BindView(R.id.rv_playing_songs)
    RecyclerView rvPlayingSongs;


    public PlayingListFragment() {
    }

    public static PlayingListFragment newInstance() {
        Bundle args = new Bundle();
        PlayingListFragment fragment = new PlayingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playing_songs, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Paired with unregister in onDestroyView, once per created view.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        ((PlayerActivity) context).removeListener(this);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPlaybackPrepared() {
    }

    @Override
    public void onPlaybackStopped() {
        refreshList();
    }

    @Override
    public void onSongChanged() {
        refreshList();
    }

    private void refreshList() {
        songs.clear();
        // MusicPlayerManager.getPlaylist() is the source here, while onMessageEvent uses
        // getQueue().
        songs.addAll(MusicPlayerManager.getPlaylist());

        // The adapter is created on the first refresh; it and a layout manager are attached to
        // each new view on the refresh that onViewCreated triggers.
        if (adapter == null || rvPlayingSongs.getAdapter() != adapter) {
            // The adapter outlives views, but a new RecyclerView has none attached, so it gets the
            // existing adapter and a fresh LinearLayoutManager. The cast below relies on that
            // manager type.
            if (adapter == null) adapter = new PlayingAdapter(context, songs);
            rvPlayingSongs.setLayoutManager(new LinearLayoutManager(context));
            rvPlayingSongs.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) rvPlayingSongs.getLayoutManager();
        // Example: currentPos 5 with the last fully visible row at 4 gives 4 < 6, so it scrolls.
        // With first visible 3 and last fully visible 8, neither 8 < 6 nor 3 > 4 holds, so it does
        // not.
        int currentPos = MusicPlayerManager.getQueuePosition();

        // Bring the current song into view
        if (MusicPlayerManager.getShuffleMode() == 0
                && currentPos > 0
                && (layoutManager.findLastCompletelyVisibleItemPosition() < currentPos + 1 || layoutManager.findFirstVisibleItemPosition() > currentPos - 1)) {
            // Puts the current row at the top edge with no offset. Scrolling happens only when
            // getShuffleMode() returns 0 and position 0 is never scrolled to.
            layoutManager.scrollToPositionWithOffset(currentPos, 0);
        }
    }

    @Override
    public void onBufferingChanged() {
        refreshList();
    }

    @Override
    public void onQueueChanged() {
        refreshList();
    }

    @Override
    public void onPlayStateChanged() {
        refreshList();
    }

    @Override
    public void onProgressChanged() {
        refreshList();
    }

    @Override
    public void onPlaybackError() {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventProvider event) {
        // Any event type swaps in the queue list, replacing the shared list the adapter was built
        // with.
        adapter.setSongs(MusicPlayerManager.getQueue());
        adapter.notifyDataSetChanged();

        // Unlike refreshList, this scrolls whenever the position is above 0, whether or not the
        // row is already visible.
        if (rvPlayingSongs != null && MusicPlayerManager.getQueuePosition() > 0)
            ((LinearLayoutManager) rvPlayingSongs.getLayoutManager()).scrollToPositionWithOffset(MusicPlayerManager.getQueuePosition(), 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((PlayerActivity) context).addLifecycleListener(this);
        refreshList();

        // The fragment reference lets the listener reach rvPlayingSongs after layout changes.
        rvPlayingSongs.addOnLayoutChangeListener(new PlayingScrollListener(this));
    }

}
