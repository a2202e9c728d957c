/*
 * Main screen of the player: a tabbed ViewPager of fragments, a splash overlay driven by a
 * countdown, a mini player view added once the music service connects, and interstitial and banner
 * ads. onCreate binds views, attaches the presenter, builds the tabs, registers on the EventBus
 * and starts the splash countdown. onSplashFinished then either shows a loaded interstitial or
 * schedules the storage-permission request. Back presses go first to child fragments, then to
 * ExitFlag, then to an interstitial or the exit dialog, unless the user ticked never-show-again.
 * The isPaused flag and the package-visible ad flags decide when an interstitial may show.
 */
package com.free.music.mp3.player.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.lib.ExitFlag;
import com.free.lib.LibConfig;
import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.PlayerCallbacks;
import com.free.music.mp3.player.ui.base.BaseFragment;
import com.free.music.mp3.player.ui.base.MusicServiceActivity;
import com.free.music.mp3.player.ui.base.view.BaseLayoutView;
import com.free.music.mp3.player.ui.custom.smarttablayout.SmartTabLayout;
import com.free.music.mp3.player.ui.lockscreen.LockScreenHelper;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.utils.AdLoader;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.AppLinks;
import com.free.music.mp3.player.utils.AppState;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.ProVersionHelper;
import com.free.music.mp3.player.utils.media.StorageUtils;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.InterstitialAd;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends MusicServiceActivity implements MainView {

    /**
     * Base splash length in milliseconds; the countdown adds 5000 ms when FeatureFlags.ENABLED is
     * false.
     */
    private static int splashDelay = 2000;

    @BindView(R.id.fab_create_playlist) public FloatingActionMenu fabCreatePlaylist;
    @BindView(R.id.pager_main) ViewPager pagerMain;
    @BindView(R.id.pager_tab) SmartTabLayout pagerTab;
    private PlayerSongView playerSongView;
    @BindView(R.id.fr_player_controls) FrameLayout frPlayerControls;
    @BindView(R.id.main_screen) View mainScreen;
    @BindView(R.id.ll_banner_bottom) RelativeLayout llBannerBottom;

    @BindView(R.id.app_bar) public AppBarLayout appBarLayout;

    private Context context;
    private MainPagerAdapter pagerAdapter;
    private MainPageChangeListener pageChangeListener;
    private MainPresenter mainPresenter;
    /**
     * Counts createProgressDialog calls; an interstitial is offered only on calls where this count
     * is a multiple of 5.
     */
    private int backPressCount = 0;
    @BindView(R.id.progress_loading) FrameLayout mProgressLoading;
    @BindView(R.id.rl_splash) RelativeLayout rlSplash;
    CountDownTimer splashCountdown;

    /**
     * Set in onStop and cleared in onResume; onSplashFinished shows no interstitial while it is
     * true.
     */
    public boolean isPaused = false;
    Handler handler;
    InterstitialAd interstitialAd;
    /**
     * adShownOnBack is set when createProgressDialog showed an interstitial, and it stops
     * applyTransitionAnimation from showing another on exit. The other two flags are
     * package-visible and record whether the splash path or the exit path showed an ad.
     */
    private volatile boolean adShownOnBack = false;
    volatile boolean adShownOnSplash = false;
    volatile boolean exitAdShown = false;

    /**
     * Runs the pro-prompt check, then asks the presenter for storage permission 250 ms later; the
     * posted callback checks for a null presenter first.
     */
    final void requestStoragePermissionDelayed() {
        showProPromptIfDue();
        new Handler().postDelayed(() -> {
            if (mainPresenter != null)
                mainPresenter.requestStoragePermission();
        }, 250L);
    }

    Runnable backPressReset = new ExitWaitRunnable(this);

    private void postBackPressReset() {
        // The handler is created lazily on first use and is bound to the looper of the calling
        // thread.
        if (handler == null) handler = new Handler();
        handler.postDelayed(backPressReset, 100L);
    }

    /**
     * Returns at once when FeatureFlags.ENABLED is true. Otherwise, 500 ms later and unless the
     * disable flag is set, it bumps a stored counter and shows the get-pro dialog when the new
     * value is 3 or a multiple of 5, but never on the first app open.
     */
    private void showProPromptIfDue() {
        if (FeatureFlags.ENABLED) return;
        new Handler().postDelayed(() -> {
            if (SharedPreference.getBoolean(getActivityContext(), "com.free.music.mp3.player.mp3.musicplayerproGET_PRO_APP_VERSION_DISABLE", false))
                return;
            int appVersion = SharedPreference.getInt(getActivityContext(), "com.free.music.mp3.player.mp3.musicplayerproGET_PRO_APP_VERSION", 0) + 1;
            // Example: a stored 9 becomes 10, and 10 % 5 == 0, so the dialog shows; a stored 0
            // becomes 1, so nothing shows.
            if (appVersion > 0 && (appVersion == 3 || appVersion % 5 == 0) && !PreferenceUtils.isFirstAppOpened(context)) {
                if (appVersion == 3) SharedPreference.setInt(getActivityContext(), "com.free.music.mp3.player.mp3.musicplayerproGET_PRO_APP_VERSION", 5);
                showGetProDialog();
            }
            if (PreferenceUtils.isFirstAppOpened(context))
                SharedPreference.setInt(getActivityContext(), "com.free.music.mp3.player.mp3.musicplayerproGET_PRO_APP_VERSION", 1);
            PreferenceUtils.setFirstAppOpened(context, false);
            SharedPreference.setInt(getActivityContext(), "com.free.music.mp3.player.mp3.musicplayerproGET_PRO_APP_VERSION", appVersion);
        }, 500L);
    }

    private void loadInterstitialAd() {
        // An ad is loaded only when FeatureFlags.DEBUG_MODE is true and a network connection
        // exists. Otherwise interstitialAd stays null, and each ad branch in this class takes its
        // non-ad path.
        if (!FeatureFlags.DEBUG_MODE || !UtilsLib.isNetworkConnect(getActivityContext())) return;
        interstitialAd = AppState.loadInterstitial(getActivityContext(), new MainAdListener(this));
    }

    private void initLibraryConfig() {
        try {
            // A failure to read or apply the saved language is only logged, so startup continues.
            String locale = LocaleContextWrapper.getSavedLanguage(MainActivity.this);
            LibConfig.setLanguage(locale);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    /**
     * Does nothing unless DEBUG_MODE is on and the adapter exists. The result of getItem must be a
     * BaseFragment, or the cast throws.
     */
    final void refreshCurrentFragment() {
        if (!FeatureFlags.DEBUG_MODE || pagerAdapter == null) return;
        ((BaseFragment) pagerAdapter.getItem(pagerMain.getCurrentItem())).onBecomeVisible();
    }

    final void onSplashFinished() {
        // When a loaded interstitial shows, no storage-permission request is scheduled from here;
        // otherwise one is scheduled now. In both cases the splash and loading overlays are hidden
        // afterwards.
        if (interstitialAd != null && interstitialAd.isLoaded() && !isPaused) {
            adShownOnSplash = true;
            interstitialAd.show();
        } else {
            requestStoragePermissionDelayed();
            mProgressLoading.setVisibility(View.GONE);
        }
        rlSplash.setVisibility(View.GONE);
        mProgressLoading.setVisibility(View.GONE);
    }

    final void showExitDialog() {
        // Any earlier exit dialog with the same tag is removed in the same transaction, so a
        // second one does not stack up; addToBackStack lets back pop the dialog.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        if (prev != null) ft.remove(prev);
        ft.addToBackStack(null);
        DialogExitFragment.newInstance().show(ft, "dialogExitApp");
    }

    private void startSplashCountdown() {
        rlSplash.setVisibility(View.VISIBLE);
        mProgressLoading.setVisibility(View.VISIBLE);
        // Example: with ENABLED false the countdown lasts 2000 + 5000 = 7000 ms, and with ENABLED
        // true just 2000 ms, ticking every 100 ms.
        long millisInFuture = splashDelay + (FeatureFlags.ENABLED ? 0 : 5000L);
        splashCountdown = new SplashCountDownTimer(this, millisInFuture, 100, millisInFuture, splashDelay);
        splashCountdown.start();
    }

    @Override
    protected void refreshContent() {
        // Creates each shared banner loader in AdsManager once and starts it loading, so other
        // screens such as the exit dialog can reuse it; slots that are already filled are left
        // alone.
        applyTheme(llBannerBottom);
        if (AdsManager.exitDialogBanner == null) {
            AdLoader adLoader = new AdLoader(this);
            adLoader.loadAd(null, getString(R.string.banner_medium_id_exit_dialog), getString(R.string.banner_medium_id_exit_dialog_retry_1));
            AdsManager.exitDialogBanner = adLoader;
        }
        if (AdsManager.emptyPageBanner == null) {
            AdLoader adLoader = new AdLoader(this);
            adLoader.loadAd(null, getString(R.string.banner_medium_id_empty_page), getString(R.string.banner_medium_id_empty_page_retry_1));
            AdsManager.emptyPageBanner = adLoader;
        }
        if (AdsManager.playerPageBanner == null) {
            AdLoader adLoader = new AdLoader(this);
            adLoader.loadAd(null,
                    new String[]{getString(R.string.banner_medium_id_player_page),
                    getString(R.string.banner_medium_id_player_page_retry_1)});
            AdsManager.playerPageBanner = adLoader;
        }
    }

    public void createProgressDialog() {
        if (!FeatureFlags.DEBUG_MODE) return;
        // Only calls 0, 5, 10 and so on can show the ad, and only once it has loaded; the counter
        // advances on every call that passes the DEBUG_MODE check.
        if ((backPressCount % 5 == 0) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            adShownOnBack = true;
        }
        backPressCount++;
    }

    public void applyTransitionAnimation() {
        // An interstitial already shown through the back-press counter suppresses this one, and
        // the exit dialog appears instead; exitAdShown is set just before showing.
        if (interstitialAd != null && interstitialAd.isLoaded() && !adShownOnBack) {
            exitAdShown = true;
            interstitialAd.show();
        } else {
            showExitDialog();
        }
    }

    /**
     * Called from onCreate and again on MAIN_TAB_CHANGE, so each call builds a fresh adapter. The
     * old page-change listener is removed before the new one is added, so callbacks are not
     * duplicated.
     */
    public void setupMainTabs() {
        fabCreatePlaylist.setClosedOnTouchOutside(true);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), context);
        pagerMain.setAdapter(pagerAdapter);
        // Keeps up to six pages on each side of the current one alive, so tab fragments are not
        // recreated while swiping.
        pagerMain.setOffscreenPageLimit(6);
        pagerTab.setViewPager(pagerMain);
        applyTheme(mainScreen);
        if (pageChangeListener != null) pagerMain.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new MainPageChangeListener(this);
        pagerMain.addOnPageChangeListener(pageChangeListener);
    }

    public void showGetProDialog() {
        com.afollestad.materialdialogs.MaterialDialog.Builder materialDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        materialDialog.title(R.string.lbl_get_full_version);
        materialDialog.content(R.string.lbl_get_pro_version_title);
        materialDialog.negativeText(getString(R.string.lbl_later));
        materialDialog.positiveText(getString(R.string.lbl_ok));
        // OK and No thanks both set the disable flag that showProPromptIfDue checks; Later leaves
        // it unset, so the prompt can come back.
        materialDialog.onPositive((dialog, which) -> {
            SharedPreference.setBoolean(getActivityContext(), "com.free.music.mp3.player.mp3.musicplayerproGET_PRO_APP_VERSION_DISABLE", true);
            AppLinks.openProVersion(getActivityContext());
        });
        materialDialog.neutralText(getString(R.string.lbl_no_thanks));
        materialDialog.onNeutral((dialog, which) -> SharedPreference.setBoolean(getActivityContext(), "com.free.music.mp3.player.mp3.musicplayerproGET_PRO_APP_VERSION_DISABLE", true));
        try {
            // Any exception from building or showing the dialog is printed instead of propagating.
            materialDialog.build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        // The mini player view is created and added only once. On later connections this branch
        // makes it visible again and re-registers it as a service listener, undoing what
        // onServiceDisconnected does.
        if (playerSongView == null) {
            DebugLog.logd("onServiceConnected  init mPlayerSongView");
            playerSongView = new PlayerSongView(context);
            frPlayerControls.addView(playerSongView);
            addLifecycleListener((PlayerCallbacks.PlayerServiceListener) playerSongView);
            addLifecycleListener((BaseLayoutView) playerSongView);
        } else {
            playerSongView.setVisibility(View.VISIBLE);
            addLifecycleListener((PlayerCallbacks.PlayerServiceListener) playerSongView);
        }
    }

    /**
     * Having a click handler makes the loading overlay clickable, so taps on it are consumed and
     * do not reach the views underneath.
     */
    @OnClick(R.id.progress_loading) void fakeClickProgress() {}



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 feeds the interstitial counter in createProgressDialog.
        if (requestCode == 12) {
            createProgressDialog();
        }
        // A successful result for request 1234 tells subscribers that the song list changed.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
        }
        // Overlay-permission result. A denial shows a toast and notifies the settings tab if it
        // exists. A grant notifies that tab, turns the lock-screen preference on and registers the
        // receiver on the application context, so the registration is not tied to this activity.
        if (requestCode == 1002) {
            if (!RuntimePermissions.checkOverlayPermission(context)) {
                UtilsLib.showToast(getActivityContext(), getString(R.string.msg_overlay_permission_denied));
                if (pagerAdapter != null && pagerAdapter.getSettingsFragment() != null)
                    pagerAdapter.getSettingsFragment().onOverlayPermissionDenied();
            } else {
                if (pagerAdapter != null && pagerAdapter.getSettingsFragment() != null)
                    pagerAdapter.getSettingsFragment().onOverlayPermissionGranted();
                PreferenceUtils.setOnOffPlayLockscreen(context, true);
                LockScreenHelper.registerLockScreen(getApplicationContext());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Child fragments get the back press first, then ExitFlag; the exit flow runs only if
        // neither consumes it.
        if (!BaseFragment.handleBackInChildren(getSupportFragmentManager())) {
            if (!ExitFlag.interceptBackPress(this, 1, ProVersionHelper.proAppId, getString(com.utility.R.string.app_name))) {
                // .EXIT_APP_PREF holds the exit dialog's never-show-again checkbox; when it is
                // set, back finishes at once with no ad or dialog.
                if (!SharedPreference.getBoolean(getActivityContext(), ".EXIT_APP_PREF", false)) {
                    applyTransitionAnimation();
                } else {
                    finish();
                }
            } else {
                // ExitFlag consumed this press, so the reset runnable is scheduled 100 ms later.
                postBackPressReset();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerSongView != null) {
            playerSongView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views have to be bound before context, tabs and splash code below touch the bound
        // fields.
        ButterKnife.bind(this);
        context = getActivityContext();
        UtilsLib.preventCrashError(getApplicationContext());
        mainPresenter = new MainPresenter(this);
        mainPresenter.attachView(this);
        rlSplash.setVisibility(View.VISIBLE);
        setupMainTabs();
        initLibraryConfig();

        if (RuntimePermissions.checkAccessStoragePermission(getActivityContext())) {
            new Handler().postDelayed(() -> {
                if (mainPresenter != null)
                    mainPresenter.requestStoragePermission();
            }, 250L);
        }
        // Registered here and unregistered in onDestroy; onEvent receives EventType posts on the
        // main thread.
        EventBus.getDefault().register(this);
        new Thread(() -> runOnUiThread(() -> loadInterstitialAd())).run();
        startSplashCountdown();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mainPresenter.detachView();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType event) {
        if (event == EventType.MAIN_TAB_CHANGE) {
            setupMainTabs();
        }
        if (event == EventType.REQUEST_PERMISSION) {
            StorageUtils.requestStoragePermission(this);
        }
        if (event == EventType.CHANGE_THEME) {
            applyTheme(mainScreen);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaUtils.canWriteSettings(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        try {
            // Keeps the soft keyboard from resizing or panning the layout; failures are printed
            // and ignored.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaUtils.canWriteSettings(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the activity as not visible for the splash-ad check in onSplashFinished.
        isPaused = true;
    }

    @Override
    public void onPermissionDenied() {
        // A toast plus an indefinite snackbar, whose Grant action asks the presenter for storage
        // permission again after 250 ms.
        MediaUtils.showToastResource(context, R.string.lbl_alert_storage_permission_denied);
        Snackbar snackbar = Snackbar.make(mainScreen, getString(R.string.lbl_permission_storage_denied), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.lbl_grant), view -> new Handler().postDelayed(() -> {
            if (mainPresenter != null)
                mainPresenter.requestStoragePermission();
        }, 250L));

        View sbView = snackbar.getView();
        // The snackbar's action label is looked up by id and recolored yellow.
        TextView textView = sbView.findViewById(com.utility.R.id.snackbar_action);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public void onServiceDisconnected() {
        super.onServiceDisconnected();
        // Hides the mini player and removes it as a listener; onServiceConnected shows and
        // registers it again.
        if (playerSongView != null) {
            DebugLog.logd("onServiceDisconnected  gone mPlayerSongView");
            playerSongView.setVisibility(View.GONE);
            removeListener(playerSongView);
        }
    }
}
