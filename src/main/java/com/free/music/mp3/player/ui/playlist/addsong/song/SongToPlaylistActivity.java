/*
 * Screen where the user picks one or more playlists and adds a prepared set of songs to them.
 * onCreate binds the views, attaches itself to a new presenter, builds the adapter over the
 * playlists list, then asks the presenter to prepare songs, which calls back showPlaylists and
 * showTitle. The activity and adapter share one playlists list, which showPlaylists refills in
 * place. The save menu item passes the adapter's selected ids to the presenter, which calls
 * onAddSuccess to close the screen. The floating button opens a dialog whose valid name is turned
 * into a new playlist by the presenter.
 */
package com.free.music.mp3.player.ui.playlist.addsong.song;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.KeyboardUtils;
import com.utility.UtilsLib;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SongToPlaylistActivity extends BaseActivity implements SongToPlaylistView {

    @BindView(R.id.toolbar) Toolbar toolbarSongToPl;
    @BindView(R.id.app_bar_song_to_pl) AppBarLayout appBarSongToPl;
    @BindView(R.id.rv_song_to_pl_data) RecyclerView rvSongToPlData;
    @BindView(R.id.fab_create_playlist) FloatingActionButton fabCreatePlaylist;
    @BindView(R.id.ll_banner_bottom) LinearLayout llBannerBottom;
    @BindView(com.utility.R.id.container) View container;
    @BindView(R.id.ll_ads_container_empty) LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.iv_no_data) ImageView ivSongToPlNoPl;
    @BindView(R.id.tv_no_data) TextView tvSongToPlNoPl;

    private SongToPlaylistPresenter presenter;
    private SongToPlaylistAdapter adapter;
    private Context context;
    private MaterialDialog playlistDialog;
    /**
     * The adapter holds this same list instance, so it must only be cleared and refilled, never
     * reassigned.
     */
    private List<Playlist> playlists = new ArrayList<>();
    private Bundle intentExtras;
    /**
     * Last keyboard state the toggle listener acted on, so the banner changes only when the state
     * really flips.
     */
    private boolean keyboardVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_song_to_playlist);
        ButterKnife.bind(this);

        context = this;

        // init presenter
        presenter = new SongToPlaylistPresenter(context);
        // Must run before prepareSongs, because presenter methods return early while no view is
        // attached.
        presenter.attachView(this);

        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_playlist);
        // intentExtras is read before setupRecyclerView because that method reads PLAYLIST_ID from
        // it.
        tvSongToPlNoPl.setText(R.string.tab_playlist_no_playlist);

        // Retrieve the extras bundle
        this.intentExtras = getIntent().getExtras();

        // Setup the views and adapter
        setupRecyclerView();

        // Prepare songs in order to add to playlists
        presenter.prepareSongs(intentExtras);
        // createProgressDialog shows no dialog; it only registers the keyboard listener that hides
        // the bottom banner.
        createProgressDialog();
    }

    /**
     * Called after each refill from showPlaylists; the placeholder and the empty-page ad container
     * show only while the list is empty.
     */
    private void updateEmptyState() {
        if (playlists.isEmpty()) {
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            tvSongToPlNoPl.setVisibility(View.VISIBLE);
            ivSongToPlNoPl.setVisibility(View.VISIBLE);

            // update empty ads
            updateEmptyAds();
        } else {
            llAdsContainerEmptySong.setVisibility(View.GONE);
            tvSongToPlNoPl.setVisibility(View.GONE);
            ivSongToPlNoPl.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before prepareSongs, since the playlists callback calls notifyDataSetChanged on the
     * adapter created here.
     */
    private void setupRecyclerView() {
        setSupportActionBar(toolbarSongToPl);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyTheme(container);

        try {
            // Reflection reaches the toolbar's private title TextView so a long title scrolls as a
            // marquee; if the field is absent or inaccessible the exception is ignored and the
            // title keeps its default look.
            final Field titleField = toolbarSongToPl.getClass().getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);
            TextView titleTextView = (TextView) titleField.get(toolbarSongToPl);
            titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleTextView.setFocusable(true);
            titleTextView.setFocusableInTouchMode(true);
            titleTextView.requestFocus();
            titleTextView.setSingleLine(true);
            titleTextView.setSelected(true);
            // A limit of -1 makes the marquee repeat without end.
            titleTextView.setMarqueeRepeatLimit(-1);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }

        // A missing PLAYLIST_ID becomes -1, which the adapter reads as no excluded playlist; a
        // real id disables that playlist's own row so songs cannot be added to the playlist they
        // came from.
        long exceptPl = intentExtras.getLong("PLAYLIST_ID", -1);
        adapter = new SongToPlaylistAdapter(context, playlists, exceptPl);

        rvSongToPlData.setLayoutManager(new LinearLayoutManager(context));
        rvSongToPlData.setAdapter(adapter);
    }

    @Override public boolean onSupportNavigateUp() {
        // Up navigation closes the screen the same way the back button does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override protected void refreshContent() {
        // Fills the bottom banner container with an ad.
        loadBanner(llBannerBottom);
    }

    public void createProgressDialog() {
        // With FeatureFlags.ENABLED no keyboard listener is registered, so the banner is never
        // hidden for the keyboard.
        if (FeatureFlags.ENABLED) {
            return;
        }
        // Hide the bottom banner while the keyboard is shown
        KeyboardUtils.addKeyboardToggleListener(this, isVisible -> {
            // The listener can report the same state more than once; acting only on changes avoids
            // repeated hide and show work.
            if (isVisible != keyboardVisible) {
                if (isVisible) {
                    if (AdsManager.bannerLoader != null) {
                        llBannerBottom.setVisibility(View.GONE);
                    }
                } else {
                    // The banner returns 250 ms after the keyboard hides. bannerLoader is checked
                    // again because it is read only when the delay ends.
                    new Handler().postDelayed(() -> {
                        if (AdsManager.bannerLoader != null) {
                            llBannerBottom.setVisibility(View.VISIBLE);
                        }
                    }, 250);
                }
                keyboardVisible = isVisible;
            }
        });
    }

    /**
     * Runs only when DEBUG_MODE is on and the list is empty. If the shared empty-page banner has a
     * visible ad view, the placeholder image is hidden and the ad is shown in the empty container;
     * otherwise the image stays. Any exception is printed and swallowed, so ad failures do not
     * break the screen.
     */
    public void updateEmptyAds() {
        try {
            if (FeatureFlags.DEBUG_MODE
                    && playlists.isEmpty()) {
                if (AdsManager.emptyPageBanner != null
                        && AdsManager.emptyPageBanner.getAdView() != null
                        && AdsManager.emptyPageBanner.getAdView().getVisibility() == View.VISIBLE) {
                    ivSongToPlNoPl.setVisibility(View.GONE);
                    AdsManager.emptyPageBanner.showIn(llAdsContainerEmptySong);
                } else {
                    ivSongToPlNoPl.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTitle(String title) {
        // The action bar can be null, so the title is set only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onAddSuccess() {
        // add success. Finish
        MediaUtils.showToastResource(context, R.string.msg_add_song_to_playlist_ok);
        // Closes the screen right after the success toast.
        onBackPressed();
    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        // A null result is treated as an empty list, so the empty state is shown instead of
        // failing.
        List<Playlist> temp = playlists;
        if (temp == null) {
            temp = new ArrayList<>();
        }

        // Refilled in place because the adapter reads this same list; a new list object would
        // leave the adapter showing the old data.
        this.playlists.clear();
        this.playlists.addAll(temp);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_song_to_pl, menu);
        // Returning true shows the menu that holds the save action.
        return true;
    }

    /**
     * Reached from the floating button through the debounced listener; a second dialog is never
     * opened while one is showing.
     */
    @OnClick(R.id.fab_create_playlist) void onCreatePlaylist() {
        if (playlistDialog != null && playlistDialog.isShowing()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.add_new_playlist_title);
        // The dialog cannot be closed by tapping outside it or by back, only by its buttons.
        builder.cancelable(false);
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // The input callback is empty; the name is read in onPositive instead, since auto-dismiss
        // is off.
        builder.input(context.getString(R.string.add_new_playlist_hint), "", (dialog, input) -> {
        });
        builder.negativeText(R.string.msg_cancel);
        builder.onNegative((dialog1, which) -> {
            UtilsLib.hideKeyboard(context, dialog1.getInputEditText());
            dialog1.dismiss();
        });
        builder.positiveText(R.string.msg_add);
        // Keeps the dialog open after Add so a rejected name leaves it on screen; each button
        // callback dismisses it itself.
        builder.autoDismiss(false);
        builder.onPositive((dialog2, which) -> {
            // The dialog stays open until a valid, unused name is entered
            String name = dialog2.getInputEditText().getText().toString().trim();
            // Input is trimmed first, so a name of only spaces such as "   " counts as empty and
            // is rejected.
            if (name.isEmpty()) {
                MediaUtils.showToastResource(context, R.string.msg_playlist_name_empty);
                return;
            }

            if (presenter.playlistExists(name)) {
                MediaUtils.showToastResource(context, R.string.msg_playlist_name_exist);
                return;
            }

            // createPlaylist only saves; the list on screen updates when the presenter receives a
            // playlist change event.
            presenter.createPlaylist(name);
            dialog2.dismiss();
        });
        // Build
        playlistDialog = builder.build();
        // Stops the keyboard from switching to its full-screen editor, for example in landscape.
        playlistDialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Show dialog
        playlistDialog.show();
    }

    @Override protected void onDestroy() {
        // Dismissed first so the dialog's window does not outlive the activity.
        if (playlistDialog != null && playlistDialog.isShowing()) {
            playlistDialog.dismiss();
        }
        super.onDestroy();
        // detachView also unregisters the presenter from the event bus, so it stops reloading into
        // this dead screen.
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // The adapter's live selection is passed; if it is empty the presenter only shows a
            // toast and the screen stays open.
            presenter.saveSongsToPlaylists(adapter.getSelectedIds());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
