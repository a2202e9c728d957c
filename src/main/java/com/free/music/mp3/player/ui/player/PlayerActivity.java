/*
 * Runs the full-screen player: a paged set of player fragments, a shared controls view, a bottom
 * banner, and an overflow popup of actions on the current song. onCreate builds the presenter and
 * ringtone helper, then initPager creates the pager, the controls view and the keyboard-driven
 * banner toggling. Once the music service connects, the controls view is registered as a listener
 * and any URI in the launching intent is played. The presenter pushes playlists into showPlaylists
 * and the background into setPlayerBackground; addToPlaylist and the new-playlist dialog read that
 * list and call back into the presenter, always for MusicPlayerManager.getCurrentSong().
 */
package com.free.music.mp3.player.ui.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.scan.RingtoneSetter;
import com.free.music.mp3.player.scan.SongPopupMenu;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.PlayerCallbacks.PlayerServiceListener;
import com.free.music.mp3.player.ui.base.MusicServiceActivity;
import com.free.music.mp3.player.ui.wallpaper.WallpaperFragment;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.FragmentUtils;
import com.free.music.mp3.player.utils.MediaUtils;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.utility.DebugLog;
import com.utility.KeyboardUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends MusicServiceActivity implements PlaylistView {
    @BindView(R.id.iv_player_background)
    AppCompatImageView ivPlayerBackground;
    @BindView(R.id.pager_player)
    ViewPager pagerPlayer;
    @BindView(R.id.fr_player_controls)
    FrameLayout frPlayerControls;
    @BindView(R.id.ib_player_more)
    ImageButton ibPlayerMore;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;
    @BindView(R.id.view_pager_indicator)
    ViewPagerIndicator viewPagerIndicator;
    /**
     * Set to this activity in onCreate; used wherever a Context is needed, including the cast to
     * Activity in showPopupAt.
     */
    private Context context;
    private PlayerPagerAdapter pagerAdapter;
    /**
     * Holds the latest overflow popup so a new one can dismiss the old, and so each entry's click
     * handler can close it.
     */
    private PopupWindow popupWindow;
    private PlayingPlayerView playingPlayerView;
    private RingtoneSetter resultHandler;
    private MaterialDialog playlistDialog;
    private PlaylistPresenter presenter;
    /**
     * Starts empty and is never left null by showPlaylists, so addToPlaylist can call size()
     * before the presenter has reported any playlists.
     */
    private List<Playlist> playlists = new ArrayList<>();

    /**
     * Called once from onCreate with the page to open on, 1 by default or the saved page after
     * recreation; it relies on context and presenter already being set.
     */
    private void initPager(int initPosition) {
        // Hides the pager instantly, with zero duration, so the page switch below happens while it
        // is invisible.
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(pagerPlayer);
        viewPropertyAnimatorCompat.alpha(0.0F);
        viewPropertyAnimatorCompat.setDuration(0L);
        viewPropertyAnimatorCompat.start();

        pagerAdapter = new PlayerPagerAdapter(getSupportFragmentManager());
        pagerPlayer.setAdapter(pagerAdapter);
        viewPagerIndicator.setupWithViewPager(pagerPlayer);

        // init playingPlayerView
        DebugLog.logd("init mPlayingPlayerView");
        playingPlayerView = new PlayingPlayerView(context);
        frPlayerControls.addView(playingPlayerView);
        presenter.updateView();
        // The page is selected 50 ms later rather than right after setAdapter, and only then is
        // the pager faded from alpha 0 to 1 over 500 ms.
        new Handler()
                .postDelayed(
                        () -> {
                            pagerPlayer.setCurrentItem(initPosition);
                            ViewPropertyAnimatorCompat viewPropertyAnimatorCompat1 = ViewCompat.animate(pagerPlayer);
                            viewPropertyAnimatorCompat1.alpha(1.0F);
                            viewPropertyAnimatorCompat1.setDuration(500L);
                            viewPropertyAnimatorCompat1.start();
                        }, 50);
        createProgressDialog();
    }

    @Override
    protected void refreshContent() {
        loadBanner(llBannerBottom);
    }

    /**
     * Returns at once when FeatureFlags.ENABLED is true, so no keyboard listener is registered;
     * otherwise it hides the bottom banner while the soft keyboard is shown and brings it back 250
     * ms after the keyboard hides.
     */
    public void createProgressDialog() {
        if (FeatureFlags.ENABLED) {
            return;
        }
        KeyboardUtils.addKeyboardToggleListener(
                this,
                isVisible -> {
                    // The banner is touched only when AdsManager.bannerLoader is non-null. With no ad
                    // loaded, the container is never hidden or shown here.
                    if (isVisible) {
                        if (AdsManager.bannerLoader != null) {
                            llBannerBottom.setVisibility(View.GONE);
                        }
                    } else {
                        // Hiding is immediate but showing waits 250 ms, and the bannerLoader check
                        // runs again after the delay, so the container is left as it is if no ad
                        // is loaded by then.
                        new Handler()
                                .postDelayed(
                                        () -> {
                                            if (AdsManager.bannerLoader != null) {
                                                llBannerBottom.setVisibility(View.VISIBLE);
                                            }
                                        }, 250);
                    }
                });
    }

    /**
     * Asks the system for an audio-effects panel bound to the player's audio session id, with
     * request code 11; if starting it throws, for instance when no installed app handles the
     * action, a toast says sound effects are unsupported.
     */
    public void openEqualizer() {
        try {
            Intent effects = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MusicPlayerManager.getAudioSessionId());
            startActivityForResult(effects, 11);
        } catch (Exception e) {
            MediaUtils.showToastResource(context, R.string.msg_no_support_sound_effect);
        }
    }

    /**
     * Does nothing while a previous dialog is still showing, so a second dialog never stacks on
     * the first.
     */
    public void showAddPlaylistDialog() {
        if (playlistDialog != null && playlistDialog.isShowing()) return;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.add_new_playlist_title);
        builder.cancelable(false);
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // The input callback is empty because the positive-button handler reads the field itself;
        // autoDismiss(false) below keeps the dialog open so a rejected name can be corrected.
        builder.input(
                context.getString(R.string.add_new_playlist_hint),
                "",
                (dialog, input) -> {
                });
        builder.negativeText(R.string.msg_cancel);
        builder.onNegative(
                (dialog, which) -> {
                    UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                    dialog.dismiss();
                });
        builder.positiveText(R.string.msg_add);
        builder.autoDismiss(false);
        // Trims the name, rejects it if empty or if the presenter reports a playlist with that
        // name, and otherwise creates the playlist, adds the current song to it and only then
        // dismisses. Example: input "  Road " becomes "Road"; if Road already exists a toast
        // appears and the dialog stays open.
        builder.onPositive(
                (dialog, which) -> {
                    String newPlayListName = dialog.getInputEditText().getText().toString().trim();
                    if (newPlayListName.isEmpty()) {
                        MediaUtils.showToastResource(context, R.string.msg_playlist_name_empty);
                        return;
                    }

                    // not allow playlist name exist
                    if (presenter.playlistExists(newPlayListName)) {
                        MediaUtils.showToastResource(context, R.string.msg_playlist_name_exist);
                        return;
                    }
                    presenter.createPlaylist(newPlayListName);
                    presenter.addSongToPlaylist(MusicPlayerManager.getCurrentSong(), newPlayListName);
                    dialog.dismiss();
                });
        playlistDialog = builder.build();
        playlistDialog.show();
    }

    /**
     * Builds a popup menu anchored on v listing every playlist in the playlists field, or a
     * disabled red placeholder when the list is empty, followed by an add-new entry; picking a
     * playlist adds the current song under that item's title, and picking the last entry opens the
     * new-playlist dialog.
     */
    public void addToPlaylist(View v) {
        final PopupMenu menu = new PopupMenu(this, v);

        Menu playlistMenu = menu.getMenu();
        if (playlists.size() > 0) {
            for (int i = 0; i < playlists.size(); i++) {
                Playlist playlist = playlists.get(i);
                // Favorite playlists get order 0 and others their index plus one, so a favorite
                // sorts to the top; with playlists [A, Fav, B], A gets order 1, Fav order 0 and B
                // order 3.
                playlistMenu.add(
                        Menu.NONE,
                        Menu.NONE,
                        playlist.getFavorite() ? 0 : i + 1,
                        playlist.getShowedPlaylistName());
            }
        } else {
            // add placeholder for no playlist
            MenuItem menuItem = playlistMenu.add(Menu.NONE, Menu.NONE, Menu.NONE, "");
            // The placeholder only carries a message; disabling it keeps it from being picked as
            // if it were a playlist.
            SpannableString text = new SpannableString(context.getString(R.string.tab_playlist_no_playlist));
            text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, text.length(), 0);
            text.setSpan(new RelativeSizeSpan(1f), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(Color.RED), 0, text.length(), 0);
            menuItem.setTitle(text);
            menuItem.setEnabled(false);
        }

        // add option new playlist
        MenuItem menuItem = playlistMenu.add(Menu.NONE, Menu.NONE, playlistMenu.size(), "+");

        // The add-new entry's order equals the item count so far, e.g. 3 after three playlists or
        // 1 after the placeholder, placing it after the playlist items; the padding spaces widen
        // its main-color background.
        SpannableString text =
                new SpannableString(
                        "  " + context.getString(R.string.btn_add_new_playlist) + "  ");
        text.setSpan(
                new BackgroundColorSpan(ContextCompat.getColor(this, R.color.main_color)),
                0,
                text.length(),
                0);
        text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, text.length(), 0);
        text.setSpan(new RelativeSizeSpan(1.2f), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), 0);
        menuItem.setTitle(text);

        menu.show();
        menu.setOnMenuItemClickListener(
                item -> {
                    // The last item in menu order is treated as the add-new entry; any other
                    // item's title text is passed to the presenter as the playlist name, so the
                    // name it receives is the shown title.
                    if (menu.getMenu()
                            .getItem(playlistMenu.size() - 1)
                            .equals(item)) {
                        showAddPlaylistDialog();
                    } else {
                        String playlistName = item.getTitle().toString();
                        presenter.addSongToPlaylist(MusicPlayerManager.getCurrentSong(), playlistName);
                    }
                    return true;
                });
    }

    @Override
    public void onRepeatModeChanged() {
        super.onRepeatModeChanged();
    }

    /**
     * Unregisters the controls view that onServiceConnected registered, after the base class has
     * handled the disconnect.
     */
    @Override
    public void onServiceDisconnected() {
        DebugLog.logd("onServiceDisconnected");
        super.onServiceDisconnected();
        removeListener(playingPlayerView);
    }

    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
    }

    @Override
    public void onShuffleModeChanged() {
        super.onShuffleModeChanged();
    }

    /**
     * Registers the controls view, which initPager created during onCreate, before calling the
     * base class, then plays any URI still held in the current intent.
     */
    @Override
    public void onServiceConnected() {
        DebugLog.logd("onServiceConnected");
        addLifecycleListener((PlayerServiceListener) playingPlayerView);
        super.onServiceConnected();
        //update UI
        handleIntentData(getIntent());
    }

    @Override
    public void onPlayStateChanged() {
        super.onPlayStateChanged();
    }

    @Override
    public void onQueueChanged() {
        super.onQueueChanged();
    }

    @Override
    public void onMediaStoreChanged() {
        super.onMediaStoreChanged();
    }

    /**
     * Only request code 10 is forwarded to the ringtone helper; other results, including the
     * equalizer's 11, go no further than the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultHandler != null) {
                resultHandler.onPermissionResult(requestCode, resultCode, data);
            }
        }
    }

    @OnClick(R.id.ib_player_back)
    void onBack() {
        onBackPressed();
    }

    /**
     * Order matters: the layout must be set and the views bound before initPager touches the pager
     * and containers, and the presenter must exist because initPager calls presenter.updateView.
     * The page saved under "position" is restored, defaulting to 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        context = this;
        ButterKnife.bind(this);
        presenter = new PlaylistPresenter(context);
        presenter.attachView(this);
        resultHandler = new RingtoneSetter(context);

        if (savedInstanceState != null) {
            initPager(savedInstanceState.getInt("position", 1));
        } else {
            initPager(1);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Handles a URI delivered to an already-running instance the same way as the one read in
     * onServiceConnected.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentData(intent);
    }

    /**
     * Saves the current page under the key onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", pagerPlayer.getCurrentItem());
    }

    @OnClick(R.id.ib_player_setting_background)
    void onSetBackground() {
        FragmentUtils.addFragment(
                WallpaperFragment.newInstance(),
                true,
                "CHOOSE_WALLPAPER",
                getSupportFragmentManager(),
                R.id.fr_fragment_choose_wallpaper);
    }

    @OnClick(R.id.ib_player_timer)
    void onSetTimer() {
        // Opens the stop-timer dialog with a PlayerPositionBridge wrapping this activity as its
        // callback.
        StopTimerDialog timerDialog = new StopTimerDialog();
        timerDialog.setTimerCallback(new PlayerPositionBridge(this));
        timerDialog.show(getSupportFragmentManager(), "Timer Dialog");
    }

    /**
     * Replaces any open popup with a fresh one inflated from popup_player, wires each entry to
     * dismiss the popup and then act on the current song, and reveals the add-to-favorites entry
     * and its separator only when the song is not already in favorites.
     */
    @OnClick(R.id.ib_player_more)
    void onShowMoreOptions() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        @SuppressLint("InflateParams")
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_player, null);

        showPopupAt(ibPlayerMore, popupView);

        popupView
                .findViewById(R.id.mi_add_to_playlist)
                .setOnClickListener(
                        v -> {
                            popupWindow.dismiss();
                            addToPlaylist(ibPlayerMore);
                        });

        popupView
                .findViewById(R.id.mi_add_to_favorite)
                .setOnClickListener(
                        v -> {
                            popupWindow.dismiss();
                            MusicPlayerManager.addToFavorites(MusicPlayerManager.getCurrentSong());
                        });

        popupView
                .findViewById(R.id.mi_ringtone)
                .setOnClickListener(
                        v -> {
                            popupWindow.dismiss();
                            resultHandler.setAsRingtone(MusicPlayerManager.getCurrentSong());
                        });

        popupView
                .findViewById(R.id.mi_effect)
                .setOnClickListener(
                        v -> {
                            popupWindow.dismiss();
                            // open equalizer
                            openEqualizer();
                        });

        popupView
                .findViewById(R.id.mi_song_share)
                .setOnClickListener(
                        v -> {
                            popupWindow.dismiss();
                            MediaUtils.shareSong(context, MusicPlayerManager.getCurrentSong());
                        });
        popupView
                .findViewById(R.id.mi_song_properties)
                .setOnClickListener(
                        v -> {
                            popupWindow.dismiss();
                            SongPopupMenu.showProperties(context, MusicPlayerManager.getCurrentSong());
                        });

        // If the favorites lookup throws, the stack trace is printed and those two views keep the
        // visibility they have in the layout.
        try {
            boolean isFavorite =
                    DatabaseManager.getInstance()
                            .getHelper()
                            .isExistSongInFavorites(MusicPlayerManager.getCurrentSong().getId());
            if (!isFavorite) {
                // add this song to favorite
                popupView.findViewById(R.id.mi_add_to_favorite).setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.sp_favorite).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * A null list is swapped for an empty one so addToPlaylist shows the placeholder instead of
     * failing.
     */
    @Override
    public void showPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
        if (this.playlists == null) {
            this.playlists = new ArrayList<>();
        }
    }

    /**
     * Plays the intent's data URI when it is non-empty, then replaces the activity's intent with
     * an empty one; because onServiceConnected reads getIntent, this keeps a later reconnect from
     * playing the same URI again.
     */
    private void handleIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        boolean needDelete = false;
        Uri uri = intent.getData();
        if (uri != null && uri.toString().length() > 0) {
            MusicPlayerManager.playFromUri(uri);
            needDelete = true;
        }

        if (needDelete) {
            // delete data in intent
            Intent deleteIntent = new Intent();
            setIntent(deleteIntent);
        }
    }

    /**
     * Shows contentView in a focusable popup that closes on outside touch, placed below the anchor
     * when the anchor is near the top of the screen and above it otherwise; both placements sit
     * half the anchor's width in from the right edge and overlap the anchor by the arrow height.
     */
    private void showPopupAt(View anchorView, View contentView) {
        // Passing true makes the popup focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Closes the popup window when touch outside.
        popupWindow.setOutsideTouchable(true);
        // Removes default background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchorRect =
                new Rect(
                        location[0],
                        location[1],
                        location[0] + anchorView.getWidth(),
                        location[1] + anchorView.getHeight());

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The cast applies before the multiplication, so the one-item height is truncated and then
        // multiplied by 4, e.g. 40.6 px gives 160.
        int threshold =
                (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int arrowHeight = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        // display on top
        if (anchorRect.top < threshold + anchorView.getHeight()) {
            // Anchor too close to the top for four items above it: the popup's top goes at the
            // anchor's bottom minus the arrow height. Example: threshold 160, anchor top 100 and
            // height 48 give 100 < 208, so with bottom 148 and arrow 10 the popup's top sits at y
            // 138.
            popupWindow.showAtLocation(
                    anchorView,
                    Gravity.TOP | Gravity.RIGHT,
                    anchorView.getWidth() / 2,
                    anchorRect.bottom - arrowHeight);
        } else {
            // With Gravity.BOTTOM the y offset counts up from the screen bottom, so heightPixels
            // minus anchor top minus arrow puts the popup's bottom just below the anchor's top;
            // e.g. 1920 - 1700 - 10 = 210, bottom at y 1710.
            popupWindow.showAtLocation(
                    anchorView,
                    Gravity.BOTTOM | Gravity.RIGHT,
                    anchorView.getWidth() / 2,
                    metrics.heightPixels - anchorRect.top - arrowHeight);
        }
    }

    @Override
    public void setPlayerBackground(int background) {
        // Loads the given background resource into the full-screen background view through
        // MediaUtils.
        MediaUtils.loadImageWithPlaceholder(this, "", background, ivPlayerBackground);
    }
}
