/*
 * Shows artists as a list or a two-column grid, with a search row, a sort menu, pull-to-refresh,
 * an empty state and a details screen added on tap. Lifecycle order matters. onCreate builds the
 * presenter and sort menu, and onCreateView binds the views and restores any saved search text.
 * onViewCreated attaches this fragment to the presenter before initViews builds the adapter and
 * requests the first load. The presenter answers through the ArtistListView methods: showArtists
 * refills the list the adapter shares, and showLoading rebuilds the RecyclerView for list or grid
 * mode.
 */
package com.free.music.mp3.player.ui.artist.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.free.music.mp3.player.data.models.Artist;
import com.free.music.mp3.player.scan.MorePopupMenu;
import com.free.music.mp3.player.scan.SortMenu;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.ui.artist.details.ArtistDetailsFragment;
import com.free.music.mp3.player.ui.base.BaseFragment;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.FragmentUtils;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class ArtistFragment extends BaseFragment
        implements ArtistListView {

    @BindView(R.id.rv_artists)
    RecyclerView rvArtists;
    @BindView(R.id.swipe_refresh_artists)
    SwipeRefreshLayout swipeRefreshArtists;
    @BindView(R.id.iv_no_data)
    ImageView ivArtistNoArtist;
    @BindView(R.id.tv_no_data)
    TextView tvArtistNoArtist;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyArtist;
    @BindView(R.id.ib_song_search)
    ImageView ibArtistSearch;
    @BindView(R.id.txt_search_title)
    TextView tvArtistSearchTitle;
    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvArtistSearch;
    @BindView(R.id.rl_song_search)
    RelativeLayout rlArtistSearch;
    @BindView(R.id.box_search)
    View boxArtistSearch;
    @BindView(R.id.btn_sort_list)
    View btnSortList;
    @BindView(R.id.btn_view_type)
    View btnViewType;

    /**
     * Set in onCreateView and used in onDestroyView, where it clears every bound view field.
     */
    private Unbinder unbinder;
    /**
     * Taken in onCreate and also read by ViewTypeClickListener, which is why it is
     * package-private.
     */
    Context context;

    private ArtistListPresenter presenter;
    private ArtistAdapter adapter;
    /**
     * Set on each row tap and cleared by handleBackPress; onBecomeVisible forwards to it while it
     * is non-null and added.
     */
    private ArtistDetailsFragment detailsFragment;
    /**
     * Created on the first more-button tap and reused after that.
     */
    private MorePopupMenu artistPopupMenu;
    private SortMenu sortDialog;

    /**
     * The same instance is handed to ArtistAdapter, so it is never reassigned; showArtists clears
     * and refills it and then notifies the adapter.
     */
    private List<Artist> artists = new ArrayList<>();

    public static ArtistFragment newInstance() {
        Bundle args = new Bundle();
        ArtistFragment fragment = new ArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Equivalent to showEmptyState(artists.isEmpty()).
     */
    private void refreshEmptyState() {
        if (artists.isEmpty()) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }

    /**
     * Runs from onViewCreated, after the views are bound and the presenter is attached. One grid
     * preference sets the toggle icon, the layout manager and the adapter's row layout, so the
     * three agree.
     */
    private void initViews() {
        tvArtistSearchTitle.setText(R.string.title_search_artists);
        actvArtistSearch.setHint(R.string.title_search_artists);
        boolean isGridArtist = PreferenceUtils.isGridArtist(context);
        btnViewType.setVisibility(View.VISIBLE);
        ImageView btnListGridView = btnViewType.findViewById(R.id.img_view_type);
        btnViewType.setOnClickListener(new ViewTypeClickListener(this));
        if(isGridArtist){
            btnListGridView.setImageResource(R.drawable.ic_list_view_24);
        }else {
            btnListGridView.setImageResource(R.drawable.ic_grid_24);
        }
        adapter = new ArtistAdapter(context, artists, this);
        // Grid mode uses two columns; list mode is a vertical, non-reversed list.
        rvArtists.setLayoutManager(isGridArtist ? new GridLayoutManager(context, 2) : new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvArtists.setAdapter(adapter);
        // Set before the first load is requested, so holders for the loaded rows inflate the
        // matching layout.
        adapter.setGridMode(isGridArtist);
        presenter.loadArtists();
        // The refresh spinner this starts is stopped in showArtists.
        swipeRefreshArtists.setOnRefreshListener(() -> presenter.loadArtists());
        setupSearch();
    }

    private void setupSearch() {
        MediaUtils.setSoftInputVisible(getActivity(), false);
        actvArtistSearch.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white),
                PorterDuff.Mode.SRC_IN);
        // Any of five IME actions runs the search. Returning false leaves the event unconsumed, so
        // the editor's default handling still runs.
        actvArtistSearch.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEND) {

                searchArtists(actvArtistSearch.getText().toString());
                UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
                // Focus is requested again 200 ms later, after the keyboard has been hidden.
                new Handler().postDelayed(() -> textView.requestFocus(), 200);
            }
            return false;
        });
    }

    /**
     * Set by onArtistsTextChanged and stored by onSaveInstanceState. While it is non-empty,
     * showArtists leaves the title and hint as they were.
     */
    private String searchQuery = "";

    /**
     * Hands the text to the presenter and does not change searchQuery.
     */
    private void searchArtists(String query){
        presenter.setSearchQuery(query);
    }

    /**
     * True hides the sort button and shows the no-data text, image and ad container, then calls
     * onBecomeVisible, which may swap the image for the shared ad. False hides all three and shows
     * the sort button again.
     */
    private void showEmptyState(boolean isShow) {
        if (isShow) {
            btnSortList.setVisibility(View.GONE);
            tvArtistNoArtist.setVisibility(View.VISIBLE);
            ivArtistNoArtist.setVisibility(View.VISIBLE);
            llAdsContainerEmptyArtist.setVisibility(View.VISIBLE);
            onBecomeVisible();
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvArtistNoArtist.setVisibility(View.GONE);
            ivArtistNoArtist.setVisibility(View.GONE);
            llAdsContainerEmptyArtist.setVisibility(View.GONE);
        }
    }

    /**
     * A null result is treated as empty, and a running refresh spinner is stopped first. For
     * example, 12 artists with no search text set the title and hint to the search-artists string
     * plus " (12)". With search text present, the title keeps its earlier value.
     */
    @Override
    public void showArtists(List<Artist> artists) {
        if (swipeRefreshArtists.isRefreshing()) {
            swipeRefreshArtists.setRefreshing(false);
        }
        this.artists.clear();
        if (artists != null) {
            this.artists.addAll(artists);
        }
        adapter.notifyDataSetChanged();
        // An empty result with no search text drops the count from the title and hint.
        if (this.artists.isEmpty()) {
            if(TextUtils.isEmpty(searchQuery)){
                tvArtistSearchTitle.setText(R.string.title_search_artists);
                actvArtistSearch.setHint(R.string.title_search_artists);
            }
            showEmptyState(true);
        } else {
            if(TextUtils.isEmpty(searchQuery)){
                tvArtistSearchTitle.setText(context.getString(R.string.title_search_artists) + " (" + this.artists.size() +")");
                actvArtistSearch.setHint(context.getString(R.string.title_search_artists) + " (" + this.artists.size() + ")");
            }
            // The list is non-empty on this branch, so this always hides the empty state.
            refreshEmptyState();
        }
    }

    /**
     * Despite its name, it rebuilds the list for the given mode: it sets the icon, installs a new
     * layout manager, sets the adapter again and updates gridMode. All of this happens in one
     * call, so the next layout pass inflates rows with the matching layout.
     */
    @Override
    public void showLoading(boolean isGridView) {
        ImageView btnListGridView = btnViewType.findViewById(R.id.img_view_type);
        if(isGridView) {
            btnListGridView.setImageResource(R.drawable.ic_list_view_24);
        } else {
            btnListGridView.setImageResource(R.drawable.ic_grid_24);
        }
        rvArtists.setLayoutManager(isGridView ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
        rvArtists.setItemAnimator(new DefaultItemAnimator());
        rvArtists.setAdapter(adapter);
        adapter.setGridMode(isGridView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        presenter = new ArtistListPresenter(context);
        sortDialog = new SortMenu(context);
    }

    /**
     * Unbinding nulls every bound view field, and the presenter is detached in the same step;
     * onViewCreated attaches it again for a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * Saves the search text under "searchText". onCreateView reads the same key back to reopen the
     * search row.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("searchText", searchQuery);
        super.onSaveInstanceState(outState);
    }

    /**
     * Toggles the search row. Opening it focuses the field, shows the keyboard and makes the
     * search icon unclickable. Only onClearArtistSearch makes the icon clickable again; closing
     * the row here does not.
     */
    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onArtistsSearch() {
        if (rlArtistSearch.getVisibility() == View.GONE) {
            rlArtistSearch.setVisibility(View.VISIBLE);
            actvArtistSearch.requestFocus();
            MediaUtils.setSoftInputVisible(getActivity(), true);
            tvArtistSearchTitle.setVisibility(View.GONE);
            ibArtistSearch.setClickable(false);
        } else {
            rlArtistSearch.setVisibility(View.GONE);
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            MediaUtils.setSoftInputVisible(getActivity(), false);
        }
    }

    /**
     * Works in two steps. When the field has text, the first press empties it, which through the
     * text watcher also empties searchQuery and the presenter's query. A press on an empty field
     * closes the row, re-enables the search icon and hides the keyboard.
     */
    @OnClick(R.id.btn_clear_search_text)
    void onClearArtistSearch() {
        if (actvArtistSearch.getText() != null && !actvArtistSearch.getText().toString().isEmpty()) {
            actvArtistSearch.setText(null);
        } else {
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            rlArtistSearch.setVisibility(View.GONE);
            ibArtistSearch.setClickable(true);
            MediaUtils.setSoftInputVisible(getActivity(), false);
        }
    }

    /**
     * Runs for every change, including setText from code such as the restore in onCreateView.
     */
    @OnTextChanged(R.id.actv_song_search_track)
    void onArtistsTextChanged(CharSequence s, int start, int before, int count) {
        // searchQuery is stored before the presenter call, so it already holds the new text if
        // showArtists runs during that call.
        searchQuery = s.toString();
        searchArtists(s.toString());
    }

    @OnClick(R.id.btn_sort_list)
    void sortListArtist() {
        // Passes the sort button as the anchor, together with the "ARTIST" tag.
        sortDialog.show(btnSortList, "ARTIST");
    }

    /**
     * Acts only when FeatureFlags.DEBUG_MODE is set and getUserVisibleHint() is true. It forwards to the details
     * fragment when that exists and isAdded() holds. Otherwise, with no artists, it shows the shared ad
     * if its view is visible, else the placeholder image. Exceptions are printed and swallowed.
     */
    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        try {
            if (FeatureFlags.DEBUG_MODE) {
                if (this.getUserVisibleHint()) {
                    if (detailsFragment != null && detailsFragment.isAdded()) {
                        detailsFragment.onBecomeVisible();
                    } else {
                        if (artists.isEmpty()) {
                            if (AdsManager.emptyPageBanner != null && AdsManager.emptyPageBanner.getAdView() != null) {
                                if (AdsManager.emptyPageBanner.getAdView().getVisibility() == View.VISIBLE) {
                                    ivArtistNoArtist.setVisibility(View.GONE);
                                    AdsManager.emptyPageBanner.showIn(llAdsContainerEmptyArtist);
                                } else {
                                    ivArtistNoArtist.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ivArtistNoArtist.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The details reference is dropped after onDestroy(), so later visibility calls no longer forward to
     * it.
     */
    @Override
    public synchronized boolean handleBackPress() {
        if (detailsFragment != null) {
            detailsFragment.onDestroy();
            detailsFragment = null;
        }
        return super.handleBackPress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artists, container, false);
        // The unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        ivArtistNoArtist.setImageResource(R.drawable.ic_no_artist);
        tvArtistNoArtist.setText(R.string.tab_artist_no_artist);
        // Restoring the text with setText fires onArtistsTextChanged, which sets searchQuery and
        // passes the query to the presenter before onViewCreated attaches it. onArtistsSearch then
        // toggles the row, which opens it if it is hidden.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("searchText"))){
            actvArtistSearch.setText(savedInstanceState.getString("searchText"));
            onArtistsSearch();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before initViews because initViews asks the presenter to load.
        presenter.attachView(this);
        initViews();
    }

    @Override
    public void onItemClick(Artist artist) {
        // A new details fragment is made for each tap and kept so that back presses and visibility
        // changes reach it. It is added into fr_artist_details through the child fragment manager
        // under the "ARTIST_DETAILS" tag.
        detailsFragment = ArtistDetailsFragment.newInstance(artist);
        FragmentUtils.addFragment(detailsFragment, true, "ARTIST_DETAILS",
                getChildFragmentManager(), R.id.fr_artist_details);
    }

    @Override
    public void onItemMenuClick(View view, Artist artist, int position) {
        // The menu is built once and reused for later taps.
        if (artistPopupMenu == null) {
            artistPopupMenu = new MorePopupMenu(context);
        }
        artistPopupMenu.showMenu(view, artist);
    }
}
