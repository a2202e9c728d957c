/*
 * Shows a list of songs in a tab with pull-to-refresh, a toggled search box, sort and shuffle
 * buttons, and an empty-state view that can hold an ad banner. SongsPresenter does the loading.
 * onCreate builds the presenter; onViewCreated attaches this view, builds the list and starts a
 * refresh, and results come back through showSongs or showEmptyState(). onDestroyView detaches the
 * presenter and unbinds the views. Typed text and editor actions submit queries to the same
 * presenter. This fragment is also the adapter's listener, so row taps and menu taps land in
 * onSongClick and onSongMenu.
 */
package com.free.music.mp3.player.ui.songs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.scan.SongPopupMenu;
import com.free.music.mp3.player.scan.SortMenu;
import com.free.music.mp3.player.ui.base.SongListBaseFragment;
import com.free.music.mp3.player.ui.player.PlayerActivity;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class SongsFragment extends SongListBaseFragment implements SongsView {
    private Context context;
    private SongsPresenter presenter;
    private Unbinder unbinder;
    /**
     * This is the list the adapter holds. showSongs refills it in place, so the adapter keeps
     * seeing the current songs. playQueue, playShuffled and the song menu are also given this
     * list.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    @BindView(R.id.rv_songs)
    RecyclerView rvSongs;
    @BindView(R.id.swipe_refresh_songs)
    SwipeRefreshLayout swipeRefreshSongs;
    /**
     * Last text typed into the search field. When it is empty, showSongs puts the song count into
     * the title and hint. It is saved under "searchText" by onSaveInstanceState.
     */
    private String searchQuery = "";
    private SortMenu sortMenu;
    private SongPopupMenu songMenu;
    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.ib_song_search)
    ImageView ibSongSearch;
    @BindView(R.id.txt_search_title)
    TextView txtSearchTitle;
    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvSongSearchTrack;
    @BindView(R.id.rl_song_search)
    RelativeLayout rlSongSearch;
    @BindView(R.id.box_search)
    View boxSearch;
    @BindView(R.id.btn_sort_list)
    View btnSortList;
    @BindView(R.id.btn_shuft_list)
    View btnShuffleList;

    public static SongsFragment newInstance()
    {
        Bundle args = new Bundle();
        SongsFragment fragment = new SongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupSearch() {
        MediaUtils.setSoftInputVisible(getActivity(), false);
        actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);

        // Done, search, send, go and next all submit the current text. Returning false lets the
        // field's default handling of the action run as well.
        actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT) {

                search(actvSongSearchTrack.getText().toString());
                UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
                // Focus is requested on the field again 200 ms later, after the keyboard has been
                // told to hide.
                new Handler().postDelayed(() -> v.requestFocus(), 200L);
            }
            return false;
        });
    }

    private void setupList() {
        // context is only set in onCreate(), and both this adapter and the SortMenu in onCreateView read
        // that field, so onCreate() must have run first.
        adapter = new SongAdapter(context, songs, this);
        rvSongs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSongs.setAdapter(adapter);

        // Pull-to-refresh calls loadSongs on the presenter, while notifyAdapterChanged calls
        // refreshSongs.
        swipeRefreshSongs.setOnRefreshListener(() -> presenter.loadSongs());
        setupSearch();
        btnShuffleList.setVisibility(View.VISIBLE);
    }

    /**
     * True hides sort and shuffle, shows the placeholder image, text and ad container, and then
     * runs onBecomeVisible to try to place a banner there. False sets those five views the other
     * way.
     */
    private void showEmptyState(boolean visible) {
        if (visible) {
            btnSortList.setVisibility(View.GONE);
            btnShuffleList.setVisibility(View.GONE);
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            onBecomeVisible();
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            btnShuffleList.setVisibility(View.VISIBLE);
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_songs, container, false);
        unbinder = ButterKnife.bind(this, view);

        ivSongNoSong.setImageResource(R.drawable.ic_no_song);
        tvSongNoSong.setText(R.string.tab_song_no_song);
        sortMenu = new SortMenu(context);

        // The key "searchText" must match the one written in onSaveInstanceState(). setText fires the text watcher
        // bound just above, so the saved query is searched again. onSearch then toggles the search
        // box.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("searchText"))) {
            actvSongSearchTrack.setText(savedInstanceState.getString("searchText"));
            onSearch();
        }
        return view;
    }

    @Override
    public void showEmptyState() {
        if (swipeRefreshSongs.isRefreshing()) {
            swipeRefreshSongs.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getContext() is read once and kept. The presenter is created here so that onViewCreated
        // can attach to it.
        this.context = getContext();
        this.presenter = new SongsPresenter(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The presenter is detached before unbind clears the bound view fields.
        this.presenter.detachView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the last typed query, which onCreateView reads back to run the search again and
        // reopen the search box.
        outState.putString("searchText", searchQuery);
        super.onSaveInstanceState(outState);
    }

    public void search(String query) {
        presenter.submitQuery(query);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupList creates the adapter that showSongs notifies, so it runs before
        // notifyAdapterChanged starts a load.
        this.presenter.attachView(this);

        setupList();
        notifyAdapterChanged();
    }

    @Override
    public void showSongs(List<Song> songs) {
        if (swipeRefreshSongs.isRefreshing()) {
            swipeRefreshSongs.setRefreshing(false);
        }

        // The songs are copied into the existing list rather than replacing it, because the
        // adapter holds a reference to it. A null argument leaves the list empty.
        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
        adapter.notifyDataSetChanged();
        if (this.songs.isEmpty()) {
            showEmptyState(true);
            // The count is shown only when there is no query, so a filtered result does not change
            // the title. Example: 12 songs and no query give the hint text followed by " (12)".
            if (TextUtils.isEmpty(searchQuery)) {
                txtSearchTitle.setText(R.string.tab_song_search_hint);
                actvSongSearchTrack.setHint(R.string.tab_song_search_hint);
            }
        } else {
            showEmptyState(false);
            if (TextUtils.isEmpty(searchQuery)) {
                txtSearchTitle.setText(context.getString(R.string.tab_song_search_hint) + " (" + this.songs.size() + ")");
                actvSongSearchTrack.setHint(context.getString(R.string.tab_song_search_hint) + " (" + this.songs.size() + ")");
            }
        }
    }

    @Override
    public void onSongClick(Song song, int pos) {
        // Tapping the song that is already current (same cursorId) opens PlayerActivity with
        // request code 12 instead of restarting it. Any other tap plays this fragment's whole
        // list, starting at pos.
        if (MusicPlayerManager.getCurrentSong().cursorId == song.cursorId) {
            Intent i = new Intent(context, PlayerActivity.class);
            ((Activity) context).startActivityForResult(i, 12);
        } else {
            MusicPlayerManager.playQueue(songs, pos, true);
        }
    }

    @Override
    public void onSongMenu(View v, Song song, int pos) {
        // The popup menu is built on first use and reused after that.
        if (songMenu == null)
            songMenu = new SongPopupMenu(context, getChildFragmentManager());
        songMenu.showSongMenu(v, song, pos, songs);
    }

    @OnClick({R.id.btn_clear_search_text})
    void onClearBoxSearch() {
        // A press while the field holds text clears it, which fires the text watcher and searches
        // with an empty query. A press when the field is already empty closes the search box and
        // makes the search icon clickable again.
        if (actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty()) {
            actvSongSearchTrack.setText(null);
        } else {
            txtSearchTitle.setVisibility(View.VISIBLE);
            rlSongSearch.setVisibility(View.GONE);
            ibSongSearch.setClickable(true);
            MediaUtils.setSoftInputVisible(getActivity(), false);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onSearch() {
        // Opening shows the box, focuses the field, raises the keyboard and makes the search icon
        // unclickable. Closing hides the box and keyboard and shows the title again.
        if (rlSongSearch.getVisibility() == View.GONE) {
            rlSongSearch.setVisibility(View.VISIBLE);
            actvSongSearchTrack.requestFocus();
            MediaUtils.setSoftInputVisible(getActivity(), true);
            txtSearchTitle.setVisibility(View.GONE);
            ibSongSearch.setClickable(false);
        } else {
            rlSongSearch.setVisibility(View.GONE);
            txtSearchTitle.setVisibility(View.VISIBLE);
            MediaUtils.setSoftInputVisible(getActivity(), false);
        }
    }

    @OnTextChanged({R.id.actv_song_search_track})
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change becomes the new query and is sent to the presenter right away.
        searchQuery = s.toString();
        search(searchQuery);
    }

    @OnClick({R.id.btn_shuft_list})
    void shuffAllSong() {
        MusicPlayerManager.playShuffled(songs, true);
    }

    @OnClick({R.id.btn_sort_list})
    void sortListSong() {
        sortMenu.show(btnSortList, "SONG");
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        try {
            if (FeatureFlags.DEBUG_MODE) {
                // Runs only when the list is empty and getUserVisibleHint() is true. Any exception is caught and
                // printed, so an ad failure never breaks the tab.
                if (songs.isEmpty() && getUserVisibleHint()) {
                    // The banner is moved into the container only if AdsManager already holds one
                    // whose ad view is visible. Otherwise the placeholder image stays visible.
                    if (AdsManager.emptyPageBanner != null && AdsManager.emptyPageBanner.getAdView() != null && AdsManager.emptyPageBanner.getAdView().getVisibility() == View.VISIBLE) {
                        ivSongNoSong.setVisibility(View.GONE);
                        AdsManager.emptyPageBanner.showIn(llAdsContainerEmptySong);
                    } else {
                        ivSongNoSong.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void notifyAdapterChanged(){
        // The spinner is turned on here. showSongs and showEmptyState turn it off when isRefreshing() reports
        // true.
        swipeRefreshSongs.setRefreshing(true);
        presenter.refreshSongs();
    }
}
