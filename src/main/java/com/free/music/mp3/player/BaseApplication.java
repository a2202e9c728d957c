/*
 * Sets up app-wide services when the process starts and tracks whether an activity is in front.
 * onCreate runs in a fixed order: crash reporting, debug logging off, preference mode, the static
 * context, the database, the optional lock screen, the observer service, the SendAnywhere transfer
 * SDK, and last its own registration as activity lifecycle listener. The context and inForeground
 * fields are static so other code can read them without a reference to this object. SendAnywhere,
 * started in onCreate, is shut down again in onTerminate.
 */
package com.free.music.mp3.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.estmob.sdk.transfer.SendAnywhere;

import io.fabric.sdk.android.Fabric;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.observer.ObserverService;
import com.free.music.mp3.player.ui.lockscreen.LockScreenHelper;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import java.io.File;

public class BaseApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks  {
    /**
     * Assigned in onCreate, so it is null until then.
     */
    public static Context context;
    /**
     * Starts true and is toggled by onActivityResumed and onActivityPaused. When one activity
     * hands over to another, the old one's pause sets it false until the new one's resume sets it
     * true again.
     */
    public static boolean inForeground = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded
        // by the time onCreate uses them.
        MultiDex.install(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleContextWrapper.wrapWithSavedLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new com.crashlytics.android.Crashlytics());

        DebugLog.DEBUG = false;

        // The preference mode is set before any PreferenceUtils read, such as the lock-screen
        // check below.
        SharedPreference.setPreferenceMode(this, SharedPreference.PreferenceMode.MODE_DEFAULT);

        context = this;
        DatabaseManager.getInstance().init(getApplicationContext());

        // The lock screen is registered only when this user setting is on; it is off by default.
        if (PreferenceUtils.isOnOffPlayLockscreen(this)) {
            LockScreenHelper.registerLockScreen(this);
        }
        ObserverService.startObserverService(this);
        initSendAnywhere();
        registerActivityLifecycleCallbacks(this);


    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Pairs with SendAnywhere.init in initSendAnywhere.
        SendAnywhere.shutdown();
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        inForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        inForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void initSendAnywhere() {
        String sendanywhereKey = "YOUR_SENDANYWHERE_API_KEY";
        SendAnywhere.init(this, sendanywhereKey);
        // Received files go to a SendAnywhere folder at the root of external storage.
        SendAnywhere.getSettings(this)
                .setDownloadDir(new File(Environment.getExternalStorageDirectory(), "SendAnywhere"));
    }
}
