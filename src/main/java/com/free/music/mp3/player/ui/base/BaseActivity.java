/*
 * Shared base for the app's activities. It wraps the context in the saved locale, owns a progress
 * dialog and a message dialog, hides the keyboard when the user taps outside a focused text field,
 * and lays out the optional ad views for the current orientation. A pending MediaOperation is
 * either run again once the user grants a storage tree URI, or turned into a failure toast if the
 * grant is refused. Network connectivity changes and onResume both call the refreshContent hook,
 * and the connectivity path refreshes only while the resumed flag is set. Lifecycle callbacks are
 * passed to BaseLayoutView listeners through a lazily created dispatcher, and the class also
 * applies the selected theme and loads a banner through a loader shared across activities.
 */
package com.free.music.mp3.player.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import com.free.music.mp3.player.scan.MediaOperation;
import com.free.music.mp3.player.data.models.Album;
import com.free.music.mp3.player.data.models.Artist;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.ui.base.lifecycle.LifecycleDispatcher;
import com.free.music.mp3.player.ui.base.lifecycle.LifecycleEvent;
import com.free.music.mp3.player.ui.base.view.BaseLayoutView;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.ui.theme.ThemeItem;
import com.free.music.mp3.player.ui.theme.ThemeManager;
import com.free.music.mp3.player.utils.AdLoader;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.media.StorageUtils;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity implements FragmentView, BaseFragment.ViewHook {
    /**
     * These three views are bound as optional by BaseActivity_ViewBinding, so they are null in
     * layouts without them. onConfigurationChanged checks only llAdsRoot before using all three.
     */
    @BindView(R.id.ll_ads_root)
    LinearLayout llAdsRoot;
    @BindView(R.id.ll_ads_msg)
    LinearLayout llAdsMsg;
    @BindView(R.id.fl_ads_area)
    FrameLayout flAdsArea;
    /**
     * The last theme applied by applyTheme, used to skip restyling when the selection has not
     * changed.
     */
    protected ThemeItem currentTheme;

    private LifecycleDispatcher lifecycleDispatcher;

    public int overlayOffset = 0;
    public int currentTab = 0;

    private MaterialDialog progressDialog;
    private MaterialDialog messageDialog;
    /**
     * Operation waiting on the storage permission result. It runs again after a valid tree URI is
     * granted, or picks the failure toast when the request is refused.
     */
    private MediaOperation fileOperation;

    private int pendingState = 0;
    /**
     * True between onResume and onPause, and checked before a connectivity change refreshes
     * content.
     */
    public boolean resumed = false;
    /**
     * Connectivity subscription, disposed in onDestroy.
     */
    private Disposable connectivityDisposable;

    private void createProgressDialog() {
        progressDialog = MediaUtils.createOkDialog(this);
    }

    @TargetApi(21)
    private void applyTransitionAnimation() {
        if (Build.VERSION.SDK_INT < 21)
            return;
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    public void finishDelayed() {
        // Finishes after 250 ms through a Handler bound to the calling thread's looper, so it must
        // be called from a thread that has a looper.
        new Handler().postDelayed(() -> finish(), 250L);
    }

    public void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public void dismissMessageDialog() {
        if (this.messageDialog != null && this.messageDialog.isShowing()) {
            this.messageDialog.dismiss();
        }
    }

    public boolean isMessageDialogShowing() {
        return this.messageDialog != null && this.messageDialog.isShowing();
    }

    // Relaunches this activity after asking the music service to quit
    public void restartApp() {
        final Intent intent = getIntent();
        overridePendingTransition(0, 0);
        // The activity's own launch intent is reused, so the same screen starts again. Animations
        // are suppressed both by this flag and by the overridePendingTransition(0, 0) calls before
        // finish and after the service request.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        Intent serviceIntent = new Intent(this, MusicService.class);
        serviceIntent.setAction("com.free.music.mp3.player.mp3.musicplayerpro.quitservice");
        startService(serviceIntent);
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping happens before super so that the activity's resources resolve with the saved
        // locale.
        newBase = LocaleContextWrapper.wrapWithSavedLocale(newBase);
        super.attachBaseContext(newBase);
    }

    public void showMessage(String message) {
        // If a message dialog is already showing, only its text is replaced, so repeated calls
        // never stack dialogs.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.setContent(message);
        } else {
            try {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.content(message);
                // Shows an indeterminate spinner next to the text.
                builder.progress(true, 0);
                builder.widgetColor(ContextCompat.getColor(this, R.color.main_color));
                messageDialog = builder.show();
                messageDialog.getContentView().setMaxLines(2);
            } catch (Exception ex) {
                // Any failure while building or showing the dialog is only logged.
                DebugLog.loge(ex);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch down outside the visible bounds of a focused EditText, the keyboard is
        // hidden. The event is still passed on normally, so the tap reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    MediaUtils.setSoftInputVisible(this, false);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Request code 1006 is handled only on API 21 and above; every other result goes
            // straight to super.
            if (requestCode == 1006) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri treeUri = data.getData();
                    DebugLog.loge("Handle treeUri : " + treeUri.toString());
                    // An invalid tree URI is neither stored nor used, and the pending operation is
                    // neither run nor reported.
                    if(StorageUtils.isValidTreeUri(treeUri.toString())) {
                        getActivityContext().grantUriPermission(getActivityContext().getPackageName(), treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        // A persistable grant keeps access after a restart, and the URI string is
                        // saved under a preference key for later file operations.
                        getActivityContext().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                        SharedPreference.setString(getActivityContext(), "com.free.music.mp3.player.mp3.musicplayerproTREE_URI", treeUri.toString());
                        if (fileOperation != null) {
                            // Access is now granted, so the waiting rename, delete or tag edit is
                            // run again with this activity.
                            fileOperation.execute(this);
                        }
                    }
                } else {
                    if (fileOperation != null) {
                        // When the user refuses, the toast depends on the operation kind and on
                        // the type of args[0]. For example, a DELETE whose first argument is an
                        // Album shows msg_delete_album_failed, and a type that matches no branch
                        // shows nothing.
                        switch (fileOperation.kind) {
                            case RENAME:
                                if (fileOperation.args[0] instanceof Song) {
                                    MediaUtils.showToastResource(this, R.string.msg_rename_song_failed);
                                } else if (fileOperation.args[0] instanceof Album) {
                                    MediaUtils.showToastResource(this, R.string.msg_rename_album_failure);
                                } else if (fileOperation.args[0] instanceof Artist) {
                                    MediaUtils.showToastResource(this, R.string.msg_rename_artist_failure);
                                } else if (fileOperation.args[0] instanceof Playlist) {
                                    MediaUtils.showToastResource(this, R.string.msg_rename_playlist_failure);
                                } else if (fileOperation.args[0] instanceof Folder) {
                                    MediaUtils.showToastResource(this, R.string.msg_rename_folder_failure);
                                }
                                break;
                            case DELETE:
                                if (fileOperation.args[0] instanceof Song) {
                                    MediaUtils.showToastResource(this, R.string.msg_delete_song_failed);
                                } else if (fileOperation.args[0] instanceof Song) {
                                    MediaUtils.showToastResource(this, R.string.msg_delete_song_failed);
                                } else if (fileOperation.args[0] instanceof Album) {
                                    MediaUtils.showToastResource(this, R.string.msg_delete_album_failed);
                                } else if (fileOperation.args[0] instanceof Artist) {
                                    MediaUtils.showToastResource(this, R.string.msg_delete_artist_failed);
                                } else if (fileOperation.args[0] instanceof Playlist) {
                                    MediaUtils.showToastResource(this, R.string.msg_delete_playlist_failed);
                                } else if (fileOperation.args[0] instanceof Folder) {
                                    MediaUtils.showToastResource(this, R.string.msg_delete_folder_failed);
                                }
                                break;
                            case EDITAG:
                                MediaUtils.showToastResource(this, R.string.edit_tag_fail);
                                break;
                        }
                    }
                }
            }
        }
        // Super is called for every request code, so other result handlers still receive their
        // results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleContextWrapper.wrapWithSavedLocale(this);
        if (llAdsRoot != null) {
            // In landscape the row is horizontal and both children get width 0, so the weights
            // decide the split: the message takes 1 of 3 parts and the ad area 2 of 3. In portrait
            // the children stack at full width with no weight.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                llAdsRoot.setOrientation(LinearLayout.HORIZONTAL);

                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 1.0f;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;

                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 2.0f;
            } else {
                llAdsRoot.setOrientation(LinearLayout.VERTICAL);

                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 0.0f;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;

                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 0.0f;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        applyTransitionAnimation();
        createProgressDialog();

        // Each connectivity emission is posted to a main-thread Handler and triggers
        // refreshContent only while resumed; the emitted connectivity value itself is not read.
        connectivityDisposable = ReactiveNetwork.observeInternetConnectivity().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isReady -> {
                    new Handler().post(() -> {
                        if (resumed) {
                            refreshContent();
                        }
                    });
                });
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before their references are cleared, and the connectivity
        // subscription is disposed before ON_DESTROY goes out to the listeners.
        dismissMessageDialog();
        dismissProgressDialog();
        progressDialog = null;
        messageDialog = null;
        if (connectivityDisposable != null) {
            connectivityDisposable.dispose();
        }
        notifyLifecycle(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        notifyLifecycle(LifecycleEvent.ON_PAUSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before refreshContent so that connectivity callbacks arriving from now
        // on also refresh.
        resumed = true;
        refreshContent();
        notifyLifecycle(LifecycleEvent.ON_RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        notifyLifecycle(LifecycleEvent.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        notifyLifecycle(LifecycleEvent.ON_STOP);
    }

    /**
     * Empty by default. Subclasses override it to reload their data on resume and on connectivity
     * changes while resumed.
     */
    protected void refreshContent() {
    }

    public void setFileOperation(MediaOperation operation) {
        this.fileOperation = operation;
    }

    public void addLifecycleListener(BaseLayoutView listener) {
        // The dispatcher is created on the first registration, so notifyLifecycle does nothing
        // until a listener has been added.
        if (lifecycleDispatcher == null)
            lifecycleDispatcher = new LifecycleDispatcher();
        lifecycleDispatcher.addListener(listener);
    }

    private void notifyLifecycle(LifecycleEvent e) {
        if (lifecycleDispatcher != null)
            lifecycleDispatcher.dispatch(e);
    }

    protected void applyTheme(View rootView) {
        ThemeItem theme = ThemeManager.getInstance().getSelectedTheme();
        // Restyling happens only when the selected theme differs from the last one applied. A null
        // root returns before currentTheme is updated, so a later call tries again.
        if(currentTheme == null || !currentTheme.equals(theme)) {
            if(rootView == null) return;
            currentTheme = theme;
            // The root and the toolbar get a gradient built from the theme's left and right
            // colors, and on API 21 and above the status bar takes the right color.
            rootView.setBackground(MediaUtils.createGradientDrawable(this, theme.leftColor, theme.rightColor));
            if(findViewById(R.id.toolbar) != null){
                findViewById(R.id.toolbar).setBackground(MediaUtils.createGradientDrawable(this, theme.leftColor, theme.rightColor));
            }
            if(findViewById(R.id.pager_tab) != null){
                findViewById(R.id.pager_tab).setBackgroundColor(Color.TRANSPARENT);
            }
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, theme.rightColor));
            }
        }
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public void onReady() {

    }

    protected void loadBanner(ViewGroup rootView) {
        // AdsManager.bannerLoader is a static field shared by all activities. The first call
        // creates it with this activity, later calls from any activity reuse it, and each call
        // passes the main ad unit id and two retry ids.
        if (AdsManager.bannerLoader == null) {
            AdLoader adLoader = new AdLoader(this);
            adLoader.loadAd(rootView, getString(R.string.banner_id), getString(R.string.banner_id_retry_1), getString(R.string.banner_id_retry_2));
            AdsManager.bannerLoader = adLoader;
        } else {
            AdsManager.bannerLoader.loadAd(rootView, getString(R.string.banner_id), getString(R.string.banner_id_retry_1), getString(R.string.banner_id_retry_2));
        }
    }

    /**
     * Returns the activity itself for use as a Context.
     */
    public Context getActivityContext() {
        return this;
    }
}
