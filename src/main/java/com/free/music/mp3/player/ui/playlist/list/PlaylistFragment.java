/*
 * Shows the user's playlists in a pull-to-refresh list and lets the user filter, sort, create and
 * open them. A presenter is created in onCreate and attached in onViewCreated, and it loads and
 * searches playlists. onPlaylistsLoaded receives each list, refills the local list, updates the
 * count in the search title and switches the empty state on or off. The floating action menu comes
 * from the hosting MainActivity. Opening a playlist stacks a details fragment in a child container
 * and hides that menu. The search text is kept across recreation through the saved-state bundle.
 */
package com.free.music.mp3.player.ui.playlist.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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

import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.scan.MorePopupMenu;
import com.free.music.mp3.player.scan.SortMenu;
import com.free.music.mp3.player.ui.base.BaseFragment;
import com.free.music.mp3.player.ui.main.MainActivity;
import com.free.music.mp3.player.ui.playlist.details.PlaylistDetailsFragment;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.FragmentUtils;
import com.free.music.mp3.player.utils.MediaUtils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends BaseFragment implements PlaylistView {
    private Unbinder unbinder;

    @BindView(R.id.swipe_refresh_playlist)
    SwipeRefreshLayout swipeRefreshPlaylist;
    @BindView(R.id.rv_playlist)
    RecyclerView rvPlaylist;
    @BindView(R.id.iv_no_data)
    ImageView ivPlaylistNoPlaylist;
    @BindView(R.id.tv_no_data)
    TextView tvPlaylistNoPlaylist;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyPlaylist;

    @BindView(R.id.ib_song_search)
    ImageView ibPlayListSearch;

    @BindView(R.id.txt_search_title)
    TextView tvPlayListSearchTitle;

    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvPlayListSearch;

    @BindView(R.id.rl_song_search)

    RelativeLayout rlPlayListSearch;
    @BindView(R.id.box_search)
    View boxPlayListSearch;
    @BindView(R.id.btn_sort_list)
    View btnSortList;

    /**
     * Kept so that a second request while the dialog is still showing is ignored instead of
     * stacking another dialog.
     */
    private MaterialDialog addPlaylistDialog;

    /**
     * Captured once in onCreate and used for the adapter, dialogs, toasts and preference reads.
     */
    private Context context;

    private PlaylistListPresenter presenter;
    private PlaylistAdapter adapter;
    /**
     * Refilled in place by onPlaylistsLoaded rather than reassigned, so it stays the same object
     * that setupViews passed to the adapter.
     */
    private List<Playlist> playlists = new ArrayList<>();

    /**
     * Set when a playlist is opened and cleared on back press; onBecomeVisible forwards to it
     * while it is attached.
     */
    private PlaylistDetailsFragment detailsFragment;

    private FloatingActionMenu fabMenu;

    /**
     * Created on the first row-menu tap and reused for later taps.
     */
    private MorePopupMenu playlistPopupMenu;

    private View rootView;

    private SortMenu playlistSorter;
    /**
     * Mirrors the search field text. Empty means no filter, which is the only case where the
     * playlist count is added to the title; the value is also saved in onSaveInstanceState.
     */
    private String searchText = "";

    public static PlaylistFragment newInstance() {
        Bundle args = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the vertical list, wires pull-to-refresh to a reload, starts the first load, then
     * prepares the search bar; it relies on the presenter and context from onCreate and on the
     * bound views.
     */
    private void setupViews() {
        tvPlayListSearchTitle.setText(R.string.title_search_playlist);
        actvPlayListSearch.setHint(R.string.title_search_playlist);

        adapter = new PlaylistAdapter(context, playlists, this);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvPlaylist.setAdapter(adapter);

        swipeRefreshPlaylist.setOnRefreshListener(() -> presenter.loadPlaylists());

        presenter.loadPlaylists();

        setupSearchBar();
    }

    private void setupSearchBar() {
        MediaUtils.setSoftInputVisible(getActivity(), false);
        actvPlayListSearch.getBackground().setColorFilter(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);

        // Any of the five keyboard actions runs a search on the current text, hides the keyboard
        // and gives focus back to the field 200 ms later. Returning false leaves the action
        // unconsumed, so the editor's default handling still runs.
        actvPlayListSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEND) {
                performSearch(actvPlayListSearch.getText().toString());
                UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
                new Handler().postDelayed(() -> {
                    v.requestFocus();
                }, 200);
            }
            return false;
        });
    }

    private void performSearch(String searchText) {
        presenter.search(searchText);
    }

    /**
     * Shows the empty-state text, image and ad container and hides the sort button, or does the
     * reverse. Showing it also calls onBecomeVisible so that a banner can be placed in the empty
     * container.
     */
    private void setEmptyStateVisible(boolean visible) {
        if (visible) {
            btnSortList.setVisibility(View.GONE);
            tvPlaylistNoPlaylist.setVisibility(View.VISIBLE);
            ivPlaylistNoPlaylist.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlaylist.setVisibility(View.VISIBLE);
            onBecomeVisible();
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvPlaylistNoPlaylist.setVisibility(View.GONE);
            ivPlaylistNoPlaylist.setVisibility(View.GONE);
            llAdsContainerEmptyPlaylist.setVisibility(View.GONE);
        }
    }

    void showAddPlaylistDialog() {
        // Only one add dialog at a time: a repeat tap while it is open does nothing.
        if (addPlaylistDialog != null && addPlaylistDialog.isShowing()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.add_new_playlist_title);
        builder.cancelable(false);
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // The input callback is left empty because the positive handler reads the text field
        // directly.
        builder.input(context.getString(R.string.add_new_playlist_hint), "", (dialog, input) -> {
            // no-op
        });
        builder.negativeText(R.string.msg_cancel);
        builder.onNegative((dialog, which) -> {
            UtilsLib.hideKeyboard(context, dialog.getInputEditText());

            dialog.dismiss();
        });
        builder.positiveText(R.string.msg_add);
        // With autoDismiss off, the dialog stays open after a button press, so the positive
        // handler can reject a name and let the user retry; each handler dismisses the dialog
        // itself.
        builder.autoDismiss(false);
        builder.onPositive((dialog, which) -> {
            // The name is trimmed first, so three spaces become an empty string and get the
            // empty-name toast. A name the presenter reports as taken gets the exists toast; only
            // any other name is created, and then the dialog closes.
            String name = dialog.getInputEditText().getText().toString().trim();
            if (name.isEmpty()) {
                MediaUtils.showToastResource(context, R.string.msg_playlist_name_empty);
            } else if (presenter.isPlaylistNameTaken(name)) {
                MediaUtils.showToastResource(context, R.string.msg_playlist_name_exist);
            } else {
                presenter.createPlaylist(name);
                dialog.dismiss();
            }
        });

        addPlaylistDialog = builder.build();
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to full-screen text entry in
        // landscape.
        addPlaylistDialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        addPlaylistDialog.show();
    }

    // Inflates the fragment layout, binds its views and wires the floating action menu.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        ivPlaylistNoPlaylist.setImageResource(R.drawable.ic_no_playlist);
        tvPlaylistNoPlaylist.setText(R.string.tab_playlist_no_playlist);

        // The floating action menu belongs to MainActivity; under any other host fabMenu stays
        // null and neither button is wired.
        if (isAdded() && getBaseActivity() instanceof MainActivity) {
            fabMenu = ((MainActivity) getBaseActivity()).fabCreatePlaylist;
            fabMenu.findViewById(R.id.fab_add_playlist).setOnClickListener(view -> {
                showAddPlaylistDialog();
                fabMenu.close(true);
            });
            // The smart-playlist button shows the opposite action: the hide icon while smart
            // playlists are shown, the show icon otherwise.
            if (PreferenceUtils.isSmartPlaylistShow(context)) {
                ((FloatingActionButton)fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_hide_playlist);
            } else {
                ((FloatingActionButton)fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_show_playlist);
            }
            // Flips the preference, swaps the icon to match and reloads so the list reflects the
            // new setting.
            fabMenu.findViewById(R.id.fab_smart_playlist).setOnClickListener(view -> {
                if (PreferenceUtils.isSmartPlaylistShow(context)) {
                    PreferenceUtils.disableSmartPlaylistShow(context);
                    ((FloatingActionButton)fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_show_playlist);
                } else {
                    PreferenceUtils.enableSmartPlaylistShow(context);
                    ((FloatingActionButton)fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_hide_playlist);
                }
                presenter.loadPlaylists();
                fabMenu.close(true);
            });
        }

        // Restoring a non-empty saved query sets the text, which fires the bound text watcher and
        // therefore a search, then toggles the search bar.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("searchText"))) {
            actvPlayListSearch.setText(savedInstanceState.getString("searchText"));
            onPlayListSearch();
        }
        return rootView;
    }

    @Override
    public void onPlaylistClick(Playlist playlist) {
        // Hides the activity's floating menu and stacks the details fragment in the child
        // container with the tag PLAYLIST_DETAILS; setUserVisibleHint checks that container before
        // showing the menu again.
        detailsFragment = PlaylistDetailsFragment.newInstance(playlist.getId());
        fabMenu.setVisibility(View.GONE);
        FragmentUtils.addFragment(detailsFragment, true,
                "PLAYLIST_DETAILS", getChildFragmentManager(), R.id.fr_playlist_details);
    }

    // Creates the presenter and the sort menu.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        presenter = new PlaylistListPresenter(context);

        playlistSorter = new SortMenu(context);
    }

    // Releases the view bindings and detaches the presenter.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, so view code must not run after this point.
        unbinder.unbind();
        presenter.detachView();
    }

    // Saves the current search text.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("searchText", searchText);
        super.onSaveInstanceState(outState);
    }

    // Shows the floating action menu only while this tab is visible and no playlist details are open.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (fabMenu != null) {
            if (!isVisibleToUser) {
                fabMenu.setVisibility(View.GONE);
            } else {
                // A details fragment in the child container keeps the menu hidden even when the
                // tab becomes visible.
                if (getChildFragmentManager().findFragmentById(R.id.fr_playlist_details) == null) {
                    fabMenu.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(R.id.btn_clear_search_text)
    void onCleaPlayListSearch() {
        if (actvPlayListSearch.getText() == null || actvPlayListSearch.getText().toString().isEmpty()) {
            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            rlPlayListSearch.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(true);
            MediaUtils.setSoftInputVisible(getActivity(), false);
        } else {
            actvPlayListSearch.setText(null);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onPlayListSearch() {
        if (rlPlayListSearch.getVisibility() == View.GONE) {
            rlPlayListSearch.setVisibility(View.VISIBLE);
            actvPlayListSearch.requestFocus();
            MediaUtils.setSoftInputVisible(getActivity(), true);
            tvPlayListSearchTitle.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(false);
        } else {
            rlPlayListSearch.setVisibility(View.GONE);
            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            MediaUtils.setSoftInputVisible(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.actv_song_search_track)
    void onPlayListTextChanged(CharSequence text, int start, int before, int count) {
        // Every edit, including a programmatic setText, updates searchText and runs a search with
        // the full current text.
        searchText = text.toString();
        performSearch(text.toString());
    }

    @OnClick(R.id.btn_sort_list)
    void sortListPlayList() {
        playlistSorter.show(btnSortList, "PLAYLIST");
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        try {
            // Returns early unless FeatureFlags.DEBUG_MODE is on and the tab is visible to the
            // user.
            if (!FeatureFlags.DEBUG_MODE || !getUserVisibleHint()) {
                return;
            }
            // An open details fragment takes over the visibility callback. Otherwise a banner is
            // considered only when the list is empty and the views are still bound.
            if (detailsFragment != null && detailsFragment.isAdded()) {
                detailsFragment.onBecomeVisible();
            } else if (playlists.isEmpty() && llAdsContainerEmptyPlaylist != null) {
                try {
                    // The shared empty-page banner is moved into this container only if its ad
                    // view exists and is visible, and it then replaces the empty image; otherwise
                    // the image stays.
                    if (AdsManager.emptyPageBanner != null && AdsManager.emptyPageBanner.getAdView() != null && AdsManager.emptyPageBanner.getAdView().getVisibility() == View.VISIBLE) {
                        ivPlaylistNoPlaylist.setVisibility(View.GONE);
                        AdsManager.emptyPageBanner.showIn(llAdsContainerEmptyPlaylist);
                    } else {
                        ivPlaylistNoPlaylist.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized boolean handleBackPress() {
        if (detailsFragment != null) {
            detailsFragment.onDestroy();
            detailsFragment = null;
        }
        return super.handleBackPress();
    }

    @Override
    public void onPlaylistsLoaded(List<Playlist> playlists) {
        // Stops the pull-to-refresh spinner if this result ended a refresh.
        if (swipeRefreshPlaylist.isRefreshing()) {
            swipeRefreshPlaylist.setRefreshing(false);
        }
        this.playlists.clear();
        if (playlists != null) {
            this.playlists.addAll(playlists);
        }
        runAfterLayout(rvPlaylist, adapter);
        // A null or empty result resets the title and hint to the plain search title and shows the
        // empty state.
        if (this.playlists.isEmpty()) {
            tvPlayListSearchTitle.setText(R.string.title_search_playlist);
            actvPlayListSearch.setHint(R.string.title_search_playlist);
            setEmptyStateVisible(true);
        } else {
            setEmptyStateVisible(false);
            // The count is shown only when no search is active. With 3 playlists and no query, the
            // title and hint read the base title followed by " (3)"; during a search they keep
            // their previous text.
            if (TextUtils.isEmpty(searchText)) {
                tvPlayListSearchTitle.setText(context.getString(R.string.title_search_playlist) + " (" + this.playlists.size() + ")");
                actvPlayListSearch.setHint(context.getString(R.string.title_search_playlist) + " (" + this.playlists.size() + ")");
            }
        }
    }

    // Sets up the list and search bar once the view exists.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before setupViews, which starts the first load.
        presenter.attachView(this);
        setupViews();
    }

    @Override
    public void onPlaylistMenuClick(View menuView, Playlist playlist, int position) {
        // Opens the row menu for the tapped playlist, anchored at its menu view; position is not
        // used.
        if (playlistPopupMenu == null) {
            playlistPopupMenu = new MorePopupMenu(context);
        }
        playlistPopupMenu.showMenu(menuView, playlist);
    }
}
