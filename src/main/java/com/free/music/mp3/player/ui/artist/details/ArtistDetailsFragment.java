/*
 * Shows the songs of one artist, received as a parcelable under "data" through newInstance.
 * onCreate stores the context and creates the presenter, onCreateView binds views and reads the
 * artist, and onViewCreated attaches the presenter and calls notifyAdapterChanged, which installs
 * the adapter and asks for a load. The presenter answers through showSongs, which refills the
 * shared songs list that the adapter, playback and popup menu all use. Pull-to-refresh reloads the
 * same artist, and an empty result closes the screen after 250 ms.
 */
package com.free.music.mp3.player.ui.artist.details;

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

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.scan.SortMenu;
import com.free.music.mp3.player.scan.SongPopupMenu;
import com.free.music.mp3.player.data.models.Artist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.ui.base.SongListBaseFragment;
import com.free.music.mp3.player.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArtistDetailsFragment extends SongListBaseFragment implements ArtistDetailsView {
    @BindView(R.id.btn_shuft_list)
    View btnShuffleAll;
    private Context context;
    private Artist artist;
    private ArtistDetailsPresenter presenter;
    @BindView(R.id.rv_artist_detail)
    RecyclerView rvArtistDetail;
    @BindView(R.id.swipe_refresh_artist_detail)
    SwipeRefreshLayout swipeRefreshArtistDetail;
    private SortMenu sortMenu;
    /**
     * The adapter, playback calls and popup menu all hold this one list, and showSongs refills it
     * in place, so it is never reassigned.
     */
    private ArrayList<Song> songs = new ArrayList();
    private SongPopupMenu songMenu;
    @BindView(R.id.tv_artist_detail_title)
    TextView tvArtistDetailTitle;
    private Unbinder unbinder;

    public static ArtistDetailsFragment newInstance(Artist artist) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", artist);
        ArtistDetailsFragment artistDetailFragment = new ArtistDetailsFragment();
        artistDetailFragment.setArguments(bundle);
        return artistDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_artist_details, viewGroup, false);
        unbinder = ButterKnife.bind(this, inflate);
        // context is already set here because onCreate runs before onCreateView.
        sortMenu = new SortMenu(context);
        // Must be read before onViewCreated, which loads songs and sets the title from it.
        artist = (Artist) getArguments().getParcelable("data");
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getContext();
        presenter = new ArtistDetailsPresenter(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Detaching also unregisters the presenter from EventBus, so no event reaches this
        // fragment after its views are unbound.
        presenter.detachView();
    }

    @OnClick({R.id.ib_artist_detail_back})
    void onBack() {
        getBaseActivity().onBackPressed();
    }

    @OnClick({R.id.btn_shuft_list})
    void shuffAllSong() {
        MusicPlayerManager.playShuffled(songs, true);
    }

    @OnClick({R.id.btn_sort_list})
    void sortListSong(View v) {
        sortMenu.show(v, "SONG");
    }

    /**
     * Each call builds a new adapter over songs and triggers a fresh load; the refresh gesture
     * reloads without rebuilding the adapter.
     */
    public void notifyAdapterChanged() {
        super.adapter = new SongAdapter(context, songs, this);
        rvArtistDetail.setLayoutManager(new LinearLayoutManager(context));
        rvArtistDetail.setAdapter(super.adapter);
        presenter.loadSongs(artist);
        tvArtistDetailTitle.setText(artist.getArtistName());
        swipeRefreshArtistDetail.setOnRefreshListener(() -> presenter.loadSongs(artist));
        btnShuffleAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        presenter.attachView(this);
        notifyAdapterChanged();
    }

    @Override
    public void showSongs(List<Song> list) {
        if (swipeRefreshArtistDetail.isRefreshing()) {
            swipeRefreshArtistDetail.setRefreshing(false);
        }
        songs.clear();
        if (list != null) {
            songs.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // An empty list, from a deleted artist, a failed load or no songs left, goes back after
        // 250 ms; the isAdded check skips this when the fragment is detached.
        if (songs.isEmpty() && isAdded()) {
            handler.postDelayed(this::onBack, 250);
        }
    }

    @Override
    public void onSongClick(Song data, int position) {
        // position indexes songs, the same list the adapter shows, so it maps to the tapped row.
        MusicPlayerManager.playQueue(songs, position, true);
    }

    @Override
    public void onSongMenu(View view, Song data, int position) {
        // Created on first use and reused for later menus.
        if (songMenu == null) {
            songMenu = new SongPopupMenu(context, getChildFragmentManager());
        }
        songMenu.showSongMenu(view, data, position, songs);
    }

    /**
     * Setting a listener makes the root clickable, so taps on empty parts of the screen stop here
     * instead of reaching views beneath; the handler does nothing.
     */
    @OnClick({R.id.root_container})
    void fakeClick() {
    }
}
