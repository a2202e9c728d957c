/*
 * Shows the songs of one playlist, chosen by the id passed to newInstance, and lets the user play,
 * sort, shuffle, copy or add songs to it. onCreate reads the id and builds the presenter,
 * onCreateView binds the views, and onViewCreated attaches the presenter and calls
 * notifyAdapterChanged, which installs the adapter and starts the first load. The presenter
 * answers through onPlaylistLoaded, which refills the songs list from a source picked by the
 * playlist id and toggles the empty view. That same songs list is handed to the adapter, playback,
 * the song menu and the shuffle action, so they work on the last loaded contents.
 */
package com.free.music.mp3.player.ui.playlist.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.scan.SongPopupMenu;
import com.free.music.mp3.player.scan.SortMenu;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.loader.LastAddedPlaylistLoader;
import com.free.music.mp3.player.pservices.loader.RecentlyAddedHelper;
import com.free.music.mp3.player.ui.base.SongListBaseFragment;
import com.free.music.mp3.player.ui.main.MainActivity;
import com.free.music.mp3.player.ui.playlist.addsong.playlist.PlaylistAddSongActivity;
import com.free.music.mp3.player.ui.songs.SongAdapter;
import com.free.music.mp3.player.ui.theme.ThemeManager;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistDetailsFragment extends SongListBaseFragment
        implements PlaylistDetailsView {

    @BindView(R.id.tv_pl_detail_title)
    TextView tvPlDetailTitle;
    @BindView(R.id.rv_pl_detail)
    RecyclerView rvPlDetail;
    @BindView(R.id.swipe_refresh_pl_detail)
    SwipeRefreshLayout swipeRefreshPlDetail;
    @BindView(R.id.iv_no_data)
    ImageView ivPlDetailNoSong;
    @BindView(R.id.ib_pl_detail_more)
    ImageView ivPlMore;
    @BindView(R.id.tv_no_data)
    TextView tvPlDetailNoSong;
    @BindView(R.id.ib_pl_detail_add)
    ImageView ivPlDetailAdd;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyPlDetail;

    private GreenDAOHelper daoHelper;
    /**
     * Read from the "playlistId" argument in onCreate; the values -1, -2 and -3 select the lists
     * handled specially in onPlaylistLoaded and notifyAdapterChanged.
     */
    private long playlistId;
    private PlaylistDetailsPresenter presenter;
    private Context context;
    /**
     * Set on each non-null load and used as the base of the name suggested by the copy dialog;
     * null until the first load arrives.
     */
    private String playlistName;
    private SongPopupMenu songContextMenuHelper;
    private SortMenu sortHelper;
    private Unbinder unbinder;
    /**
     * A single list instance that is cleared and refilled on each load rather than replaced.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Kept so showCopyPlaylistDialog can refuse to open a second dialog while one is still
     * showing.
     */
    private MaterialDialog copyDialog;
    /**
     * The popup most recently created by showPopupAt; showOverflowMenu dismisses it before
     * building a new one, and the menu item handlers dismiss it through this field.
     */
    private PopupWindow popupMenu;

    public PlaylistDetailsFragment() {
    }

    /**
     * Stores the id under "playlistId" in the arguments bundle; onCreate reads these arguments
     * back and expects them to exist, so the fragment is meant to be created here rather than
     * through the bare constructor.
     */
    public static PlaylistDetailsFragment newInstance(long playlistID) {
        Bundle args = new Bundle();
        args.putLong("playlistId", playlistID);
        PlaylistDetailsFragment pdf = new PlaylistDetailsFragment();
        pdf.setArguments(args);

        return pdf;
    }

    /**
     * Shows or hides the empty-state text, image and banner container together; showing them also
     * runs onBecomeVisible so the banner logic runs for the empty page.
     */
    private void setEmptyViewVisible(boolean state) {
        if (state) {
            tvPlDetailNoSong.setVisibility(View.VISIBLE);
            ivPlDetailNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlDetail.setVisibility(View.VISIBLE);
            onBecomeVisible();
        } else {
            tvPlDetailNoSong.setVisibility(View.GONE);
            ivPlDetailNoSong.setVisibility(View.GONE);
            llAdsContainerEmptyPlDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured here, before onCreateView, because SortMenu creation in
        // onCreateView and all later handlers read this field.
        context = getContext();
        playlistId = getArguments().getLong("playlistId");
        presenter = new PlaylistDetailsPresenter(context);
    }

    @Override
    public void onDestroyView() {
        // Releases the view bindings and then detaches the presenter, undoing the attach done in
        // onViewCreated.
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    @OnClick(R.id.ib_pl_detail_add)
    void onAddSongToPlaylist() {
        // Opens the add-song screen for this playlist, passing the id as the "PLAYLIST_ID" extra.
        Intent intent = new Intent(context, PlaylistAddSongActivity.class);
        intent.putExtra("PLAYLIST_ID", playlistId);
        context.startActivity(intent);
    }

    @OnClick(R.id.ib_pl_detail_back)
    void onBack() {
        // Pops this screen and then makes the main activity's create-playlist button visible
        // again; the cast requires the host to be MainActivity.
        getBaseActivity().onBackPressed();
        ((MainActivity) getBaseActivity()).fabCreatePlaylist.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.ib_pl_detail_more)
    void onShowAlbumContextMenu() {
        showOverflowMenu();
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View view) {
        // Opens the sort menu anchored at the tapped sort button, with "SONG" as the list type.
        sortHelper.show(view, "SONG");
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        // Acts only when FeatureFlags.DEBUG_MODE is on, the list is empty and the fragment is
        // attached: if the shared empty-page banner exists and its ad view is visible, the
        // placeholder image is hidden and the banner is placed in the empty container, otherwise
        // the image is shown. Any exception is printed and swallowed so a banner problem does not
        // break the visibility change.
        try {
            if (FeatureFlags.DEBUG_MODE) {
                if (songs.isEmpty()) {
                    if (isAdded()) {
                        if (AdsManager.emptyPageBanner != null && AdsManager
                                .emptyPageBanner.getAdView() != null && AdsManager
                                .emptyPageBanner.getAdView().getVisibility() == View.VISIBLE) {
                            ivPlDetailNoSong.setVisibility(View.GONE);

                            AdsManager.emptyPageBanner.showIn(llAdsContainerEmptyPlDetail);
                        } else {
                            ivPlDetailNoSong.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean handleBackPress() {
        ((MainActivity) getBaseActivity()).fabCreatePlaylist.setVisibility(View.VISIBLE);
        return super.handleBackPress();
    }

    public void notifyAdapterChanged() {
        // Installs a fresh adapter over the songs list, tagged with the playlist id, then starts a
        // load and wires pull-to-refresh to repeat the same load. Called from onViewCreated, so
        // each new view hierarchy gets its own adapter and layout manager.
        adapter = new SongAdapter(context, songs, PlaylistDetailsFragment.this);
        adapter.setViewTag(playlistId);
        rvPlDetail.setLayoutManager(new LinearLayoutManager(context));
        rvPlDetail.setAdapter(adapter);

        presenter.loadPlaylist(playlistId);
        swipeRefreshPlDetail.setOnRefreshListener(() -> {
            presenter.loadPlaylist(playlistId);
        });

        // Built-in playlists cannot have songs added manually
        if (playlistId == -1L
                || playlistId == -2L
                || playlistId == -3L) {
            ivPlDetailAdd.setVisibility(View.GONE);
        }
    }

    @SuppressLint("RestrictedApi")
    private void showOverflowMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        final View localView = LayoutInflater.from(context)
                .inflate(R.layout.popup_playlist, null);
        showPopupAt(ivPlMore, localView);

        ThemeManager.getInstance().getSelectedTheme();

        localView.findViewById(R.id.menu_shuffle_all)
                .setBackgroundResource(R.color.white);
        localView.findViewById(R.id.menu_shuffle_all)
                .setOnClickListener(view -> {
                    popupMenu.dismiss();
                    MusicPlayerManager.playShuffled(songs, true);
                });

        localView.findViewById(R.id.menu_save_as)
                .setBackgroundResource(R.color.white);
        localView.findViewById(R.id.menu_save_as)
                .setOnClickListener(view -> {
                    popupMenu.dismiss();
                    showCopyPlaylistDialog();
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_details, container, false);
        // Binding assigns the @BindView fields and click handlers; the lines after it use those
        // fields.
        unbinder = ButterKnife.bind(this, view);

        sortHelper = new SortMenu(context);
        daoHelper = DatabaseManager.getInstance().getHelper();
        ivPlDetailNoSong.setImageResource(R.drawable.ic_no_song);
        tvPlDetailNoSong.setText(R.string.tab_pl_detail_no_song);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached with each new view, before the first load starts.
        presenter.attachView(this);
        notifyAdapterChanged();
    }

    /**
     * Places the popup relative to the anchor's on-screen bounds: when there is too little room
     * above the anchor it opens below it, otherwise above it, right-aligned with a horizontal
     * offset of half the anchor width.
     */
    private void showPopupAt(View view, View popupView) {
        popupMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupMenu.setOutsideTouchable(true);
        // A background drawable is set so that, with outside touches enabled on this focusable
        // window, a tap outside the popup dismisses it.
        popupMenu.setBackgroundDrawable(new ColorDrawable(0));

        // Locate view on screen
        int[] location = new int[2];
        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        view.getLocationOnScreen(location);
        Rect viewLocationRect = new Rect();

        viewLocationRect.left = location[0];
        viewLocationRect.top = location[1];
        viewLocationRect.right = viewLocationRect.left + view.getWidth();
        viewLocationRect.bottom = viewLocationRect.top + view.getHeight();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The room needed above the anchor is four times the one-item threshold dimension (a left
        // shift by 2); for example a 50 px threshold gives 200 px.
        int maxHeight = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) << 2;
        int spaceHeight = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        // Example: with anchor top 100 px, height 48 px and maxHeight 200, 100 < 248, so the popup
        // is placed from the top of the screen at y = 148 - spaceHeight, just under the anchor;
        // otherwise it is placed from the bottom at screenHeight - top - spaceHeight, so its lower
        // edge sits just above the anchor.
        if (viewLocationRect.top < (maxHeight + view.getHeight())) {
            popupMenu.showAtLocation(view, Gravity.TOP | Gravity.RIGHT,
                    view.getWidth() / 2, (viewLocationRect.bottom - spaceHeight));
        } else {
            popupMenu.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT,
                    view.getWidth() / 2, (displayMetrics.heightPixels - viewLocationRect.top - spaceHeight));
        }
    }

    @Override
    public void onPlaylistLoaded(Playlist list) {
        if (swipeRefreshPlDetail.isRefreshing())
            swipeRefreshPlDetail.setRefreshing(false);
        if (list != null) {
            playlistName = list.getShowedPlaylistName();
            tvPlDetailTitle.setText(list.getShowedPlaylistName());
            songs.clear();

            List<Song> playlistSongs;
            // Id -1 comes from the helper's history query, which applies the sort settings itself;
            // -2 and -3 come from loaders and are sorted here with sortSongs; any other id is a
            // stored playlist read with the saved sort.
            if (list.getId() == -1L) {
                playlistSongs = DatabaseManager.getInstance().getHelper().getSongListInHistory(
                        PreferenceUtils.getSongSort(context),
                        PreferenceUtils.isSongSortAscending(context));
            } else if (list.getId() == -2L) {
                playlistSongs = LastAddedPlaylistLoader.getSongs(context);
                sortSongs(playlistSongs, PreferenceUtils.getSongSort(context),
                        PreferenceUtils.isSongSortAscending(context));
            } else if (list.getId() == -3L) {
                playlistSongs = RecentlyAddedHelper.getSongs(context);
                sortSongs(playlistSongs, PreferenceUtils.getSongSort(context),
                        PreferenceUtils.isSongSortAscending(context));
            } else {
                playlistSongs = daoHelper.getSongListOfPlaylist(
                        list.getId(),
                        PreferenceUtils.getSongSort(context),
                        PreferenceUtils.isSongSortAscending(context));
            }

            // A null result is treated as an empty playlist, so addAll gets a list and the empty
            // view is shown.
            if (playlistSongs == null) {
                playlistSongs = new ArrayList<>();
            }

            songs.addAll(playlistSongs);
            adapter.notifyDataSetChanged();
        }

        if (songs.isEmpty()) {
            setEmptyViewVisible(true);
        } else {
            setEmptyViewVisible(false);
        }
    }

    /**
     * Sorts in place by the chosen field; any other sort value compares as equal, leaving the
     * stable sort's order unchanged. The result is negated when ascending and then mapped so a
     * positive value puts o1 first; e.g. titles "A" and "B" ascending give -1, negated to 1,
     * returned as -1, so "A" comes first.
     */
    private void sortSongs(List<Song> songs, SongSort songSort, boolean isAscending) {
        Collections.sort(songs, (o1, o2) -> {
            long result = 0L;
            if (songSort == SongSort.NAME) {
                result = o1.title.compareTo(o2.title);
            } else if (songSort == SongSort.ALBUM) {
                result = o1.albumName.compareTo(o2.albumName);
            } else if (songSort == SongSort.ARTIST) {
                result = o1.artistName.compareTo(o2.artistName);
            } else if (songSort == SongSort.DURATION) {
                // Casting to long before subtracting keeps the difference from overflowing when
                // the fields are int; only its sign is used below.
                result = (long) o1.duration - o2.duration;
            } else if (songSort == SongSort.DATE_MODIFIED) {
                result = (long) o1.dateModified - o2.dateModified;
            }

            if (isAscending) {
                result = -result;
            }
            return result > 0 ? -1 : (result < 0 ? 1 : 0);
        });
    }

    /**
     * Asks for a name for a copy of this playlist, prefilled with the copy-of label plus the
     * current name; it returns at once if that dialog is already showing.
     */
    private void showCopyPlaylistDialog() {
        if (copyDialog != null && copyDialog.isShowing()) {
            return;
        }

        String textCopy = context.getString(R.string.lbl_copy_of);
        String result = textCopy + " " + playlistName;

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
        dialogBuilder.title(R.string.add_new_playlist_title);
        dialogBuilder.cancelable(false);
        dialogBuilder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        dialogBuilder.input(context.getString(R.string.add_new_playlist_hint), result,
                (dialog, input) -> {
                });

        dialogBuilder.negativeText(R.string.msg_cancel);
        dialogBuilder.onNegative((dialog, which) -> {
            UtilsLib.hideKeyboard(context, dialog.getInputEditText());
            dialog.dismiss();
        });

        dialogBuilder.positiveText(R.string.msg_add);
        // Auto-dismiss is off so a rejected name keeps the dialog open; the cancel path and a
        // successful add dismiss it explicitly.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.onPositive((dialog, which) -> {
            // Names that are empty after trimming, or that the presenter reports as taken, show a
            // toast and leave the dialog open for another try; otherwise the presenter creates the
            // copy.
            String newPlaylistName = dialog.getInputEditText().getText().toString().trim();

            if (newPlaylistName.isEmpty()) {
                MediaUtils.showToastResource(context, R.string.msg_playlist_name_empty);
                return;
            }

            if (presenter.isPlaylistNameTaken(newPlaylistName)) {
                MediaUtils.showToastResource(context, R.string.msg_playlist_name_exist);
                return;
            }

            presenter.createPlaylist(newPlaylistName);
            dialog.dismiss();
        });

        copyDialog = dialogBuilder.build();
        copyDialog.show();
    }

    @OnClick(R.id.root_container)
    void fakeClick() {
    }

    @Override
    public void onPlaylistCopied() {
        MediaUtils.showToastResource(context, R.string.msg_playlist_copy_ok);
        onBack();
    }

    @Override
    public void onSongClick(Song item, int position) {
        // Plays the whole loaded list starting at the tapped position, so the queue matches what
        // is displayed.
        MusicPlayerManager.playQueue(songs, position, true);
    }

    @Override
    public void onSongMenu(View anchorView, Song item, int position) {
        // The song menu helper is created on first use and reused, and it receives the full songs
        // list along with the item and position.
        if (songContextMenuHelper == null) {
            songContextMenuHelper = new SongPopupMenu(context, getFragmentManager());
        }

        songContextMenuHelper.showSongMenu(anchorView, item, position, songs);
    }
}
