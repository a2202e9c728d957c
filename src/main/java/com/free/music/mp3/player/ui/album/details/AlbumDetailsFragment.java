/*
 * Shows one album's songs in a list that can be refreshed by swiping, with back, shuffle, sort and
 * per-song menu actions. The album arrives through newInstance as a parcelable stored under
 * "data". onCreate builds the presenter, and onCreateView binds the views and reads the album.
 * onViewCreated then attaches the presenter and calls notifyAdapterChanged, which installs the
 * adapter and starts the first load. The presenter answers through showSongs, which refills the
 * songs list that the adapter, shuffle and playback all read. onDestroyView unbinds the views and
 * detaches the presenter.
 */
package com.free.music.mp3.player.ui.album.details;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.free.music.mp3.player.data.models.Album;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.scan.SongPopupMenu;
import com.free.music.mp3.player.scan.SortMenu;
import com.free.music.mp3.player.ui.base.SongListBaseFragment;
import com.free.music.mp3.player.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailsFragment extends SongListBaseFragment implements AlbumDetailsView {
    private Unbinder unbinder;
    /**
     * Set in onCreate, which runs before onCreateView, so SortMenu and the adapter receive a
     * non-null context.
     */
    private Context context;
    /**
     * One list instance is shared with the adapter, so showSongs refills it in place rather than
     * replacing it.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private AlbumDetailsPresenter presenter;
    private Album album;
    private SongPopupMenu songPopupMenu;
    private SortMenu sortPopupMenu;
    @BindView(R.id.tv_album_detail_title) TextView tvAlbumDetailTitle;
    @BindView(R.id.rv_album_detail) RecyclerView rvAlbumDetail;
    @BindView(R.id.swipe_refresh_album_detail) SwipeRefreshLayout swipeRefreshAlbumDetail;
    @BindView(R.id.btn_shuft_list) View btnShuffleAll;

    // newInstance constructor for creating fragment with arguments
    public static AlbumDetailsFragment newInstance(Album album) {
        Bundle args = new Bundle();
        // The key "data" must match the one read in onCreateView.
        args.putParcelable("data", album);
        AlbumDetailsFragment fragment = new AlbumDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_details, parent, false);
        unbinder = ButterKnife.bind(this, view);
        sortPopupMenu = new SortMenu(context);
        album = getArguments().getParcelable("data");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        presenter = new AlbumDetailsPresenter(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Detaching also unregisters the presenter from the event bus, so album and song events
        // stop triggering loads.
        presenter.detachView();
    }

    @OnClick(R.id.ib_album_detail_back)
    void onBack() {
        getBaseActivity().onBackPressed();
    }

    @OnClick(R.id.btn_shuft_list)
    void shuffAllSong() {
        MusicPlayerManager.playShuffled(songs, true);
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View view) {
        sortPopupMenu.show(view, "SONG");
    }

    /**
     * The listener makes the root container consume clicks, even though the handler does nothing.
     */
    @OnClick(R.id.root_container)
    void fakeClick() {
        //Do nothing
    }

    public void notifyAdapterChanged() {
        // Each call builds a fresh adapter, starts a load and re-sets the refresh listener, so
        // calling it again reloads the whole screen.
        adapter = new SongAdapter(context, songs, this);
        // Initial adapter, recyclerView, layoutManager, listener
        rvAlbumDetail.setLayoutManager(new LinearLayoutManager(context));
        rvAlbumDetail.setAdapter(adapter);

        presenter.loadSongs(album);
        tvAlbumDetailTitle.setText(album.getAlbumName());

        // A swipe reloads the album that was read from the arguments.
        swipeRefreshAlbumDetail.setOnRefreshListener(() -> presenter.loadSongs(album));
        btnShuffleAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before notifyAdapterChanged, because loadSongs returns early while no view is
        // attached.
        presenter.attachView(this);
        notifyAdapterChanged();
    }

    @Override
    public void showSongs(List<Song> songs) {
        // Only a swipe-triggered load has a spinner running; this stops it.
        if (swipeRefreshAlbumDetail.isRefreshing()) {
            swipeRefreshAlbumDetail.setRefreshing(false);
        }

        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
        adapter.notifyDataSetChanged();
        // An empty result also comes after an ALBUM_DELETED match or a load error. When isAdded() holds,
        // it leaves the screen after 250 ms.
        if (this.songs.isEmpty() && isAdded()) {
            handler.postDelayed(() -> onBack(), 250);
        }
    }

    @Override
    public void onSongClick(Song song, int position) {
        // Queues the whole album and starts playback at the tapped position.
        MusicPlayerManager.playQueue(songs, position, true);
    }

    @Override
    public void onSongMenu(View view, Song song, int position) {
        // Built lazily on first use, then reused for later menus.
        if (songPopupMenu == null) {
            songPopupMenu = new SongPopupMenu(context, getChildFragmentManager());
        }
        songPopupMenu.showSongMenu(view, song, position, songs);
    }
}
