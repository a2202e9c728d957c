/*
 * Shows a full-screen lock view over other apps as an overlay window and keeps it up until the
 * user dismisses it. onCreate inflates the layout, sets up the swipe control and clock, and adds
 * the windows only when overlay permission allows. On success it builds the music panel
 * (LockScreenView) 250 ms later and registers a minute tick that refreshes the clock.
 * onStartCommand moves the service to the foreground on Android O and later. Dismissal arrives
 * through onDismiss, which stops the service so onDestroy can cancel pending work, release the
 * panel and remove both windows.
 */
package com.free.music.mp3.player.ui.lockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.UtilsLib;

/**
 * Serves as the LockScreenCallback for both the swipe listener and the music panel, so either way
 * of ending the lock screen goes through onDismiss.
 */
public class LockScreenService extends Service implements LockScreenCallback {
    private WindowManager windowManager;
    private View lockView, dummyView;
    private TextView timeText, timeUnitText, dateText;
    private FrameLayout musicFrame;
    private FrameLayout adsFrame;
    RelativeLayout mainLayout;
    private RainbowTextView slideText;
    private SwipeLayout swipeLayout;
    private Context context;
    private ImageView backgroundImage;
    private LockScreenView lockScreenView;
    private TimeTickReceiver timeTickReceiver;
    private Handler handler;
    /**
     * Colour cycle for the rainbow slide-to-unlock text, applied in setupSwipeLayout.
     */
    private int[] textColors = new int[]{
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#a4e8e8e0"),
            Color.parseColor("#7d7d7d")
    };

    /**
     * Before API 23 the views are added directly; from API 23 the runtime overlay check must pass
     * first. A false result means nothing was added, and onCreate then stops the service.
     */
    private boolean checkPermissionsAndShow() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (RuntimePermissions.checkOverlayPermission(context)) {
                return showOverlayViews();
            }
            return false;
        } else {
            return showOverlayViews();
        }
    }

    /**
     * Must run after lockView is inflated, because updateTime reads the text views looked up here
     * and treats a null dateText as not ready.
     */
    private void bindViews() {
        musicFrame = lockView.findViewById(R.id.fr_music_lock_screen);
        adsFrame = lockView.findViewById(R.id.fr_ads_lock_screen);
        mainLayout = lockView.findViewById(R.id.rl_main_lock_screen);
        swipeLayout = lockView.findViewById(R.id.view_swipe_lock_screen);
        backgroundImage = lockView.findViewById(R.id.iv_background_blur_lock_screen);
        slideText = lockView.findViewById(R.id.tv_slide_right_to_unlock);
        timeText = lockView.findViewById(R.id.tv_time);
        timeUnitText = lockView.findViewById(R.id.tv_time_unit);
        dateText = lockView.findViewById(R.id.tv_date);

        setupSwipeLayout();
        updateTime();
        musicFrame.setOnClickListener(view -> {
        });
    }

    private void setupSwipeLayout() {
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Only the left edge gets a bottom view, and right, top and bottom swipes are disabled
        // below, so the layout can be pulled in only one direction.
        swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.iv_bottom_swipe_layout));
        swipeLayout.setRightSwipeEnabled(false);
        swipeLayout.setTopSwipeEnabled(false);
        swipeLayout.setBottomSwipeEnabled(false);
        slideText.setColors(textColors);
        swipeLayout.addSwipeListener(new LockScreenSwipeListener(this));
    }

    /**
     * Registered in onCreate for ACTION_TIME_TICK, which the system sends once a minute, so the
     * clock advances without polling.
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    }

    /**
     * Called only on Android O and later, where NotificationChannel and this Builder constructor
     * exist. The channel uses the same id as the builder, and creating an existing channel again
     * does not fail, so repeated start commands are harmless.
     */
    private void startForegroundNotification() {
        Notification.Builder builder = new Notification.Builder(this, "weather_lock_screen");
        builder.setOngoing(true)
                .setContentTitle(getString(com.utility.R.string.app_name))
                .setContentText(getString(R.string.setting_play_lockscree))
                .setSmallIcon(R.mipmap.app_icon)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setTicker("weather_lock_screen");

        String channelId = "weather_lock_screen";
        NotificationChannel channel = new NotificationChannel(channelId,
                "Lock Screen Service",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Lock Screen Service");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        startForeground(1111, builder.build());
    }

    /**
     * Wraps the base context before anything uses it, so strings, the inflated layout and the
     * notification text follow the saved app locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrapWithSavedLocale(newBase));
    }

    /**
     * Adds two windows in order: a zero-size dummy that is not focusable and lets touches outside
     * it pass, then the full-size lock view with no flags, so it takes focus and touches. From
     * Android O only TYPE_APPLICATION_OVERLAY is allowed for apps. Any failure, such as a refused
     * addView, is logged, stops the service and returns false.
     */
    public boolean showOverlayViews() {
        DebugLog.loge("displayOverdraw");
        try {
            int overlayType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            WindowManager.LayoutParams dummyViewParams = new WindowManager.LayoutParams(0, 0, overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(dummyView, dummyViewParams);

            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    type,
                    0,
                    PixelFormat.TRANSLUCENT
            );
            windowManager.addView(lockView, layoutParams);
            return true;
        } catch (Exception e) {
            DebugLog.loge(e);
            stopSelf();
            return false;
        }
    }


    /**
     * Chooses 12- or 24-hour style by formatting now with the user's time format and looking for a
     * space. "9:05 PM" has one, so "hh:mm" is shown with the AM/PM marker in its own view; "21:05"
     * has none, so "HH:mm" is shown and the marker is hidden.
     */
    public void updateTime() {
        if (dateText != null) {
            if (DateFormat.getTimeFormat(getApplicationContext()).format(System.currentTimeMillis()).trim().contains(" ")) {
                timeText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm"));
                timeUnitText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "a"));
                timeUnitText.setVisibility(View.VISIBLE);
            } else {
                timeText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm"));
                timeUnitText.setVisibility(View.GONE);
            }
            dateText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "EEEE, MMMM dd"));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocaleContextWrapper.wrapWithSavedLocale(this);
        context = this;
        dummyView = new View(context);
        windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);

        lockView = LayoutInflater.from(context).inflate(R.layout.layout_lock_screen, null);
        bindViews();

        // When the overlay could not be shown, the method returns early and the panel, handler and
        // tick receiver are never created. That is why onDestroy checks each of them for null.
        if (!checkPermissionsAndShow()) {
            DebugLog.loge("\n----\nSTOP WHEN FALSE CHECK PERMISSION\n-----");
            stopSelf();
            return;
        } else {
            int mUIFlag = 0;
            // Honeycomb gets only the low-profile flag. From Ice Cream Sandwich on, the lock view
            // lays out behind the system bars and hides the navigation bar, and sticky immersive
            // mode shows the bars only briefly after a swipe.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mUIFlag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                lockView.setSystemUiVisibility(mUIFlag);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mUIFlag |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                lockView.setSystemUiVisibility(mUIFlag);
            }
        }

        // The handler is kept so onDestroy can cancel this post if the service dies within 250 ms.
        // lockScreenView stays null until the post runs.
        handler = new Handler();
        handler.postDelayed(() -> {
            lockScreenView = new LockScreenView(context, this);
            musicFrame.addView(lockScreenView);
        }, 250);

        timeTickReceiver = new TimeTickReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        context.registerReceiver(timeTickReceiver, filter);
    }

    @Override
    public void onDestroy() {
        DebugLog.loge("Lock screen service destroy");
        // Cancels the delayed panel creation so it cannot run against a destroyed service.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (lockScreenView != null) {
            lockScreenView.release();
        }
        if (timeTickReceiver != null) {
            context.unregisterReceiver(timeTickReceiver);
        }
        // removeView throws for a view that was never attached, as after a failed
        // showOverlayViews, so the exception is swallowed and teardown continues.
        try {
            if (lockView != null && windowManager != null) {
                windowManager.removeView(lockView);
            }
            if (dummyView != null && windowManager != null) {
                windowManager.removeView(dummyView);
            }
        } catch (Exception ignored) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.loge("LockScreenService onStartCommand");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        // START_STICKY lets the system recreate a killed service, which runs onCreate again and
        // puts the lock screen back.
        return START_STICKY;
    }

    @Override
    public void onDismiss() {
        DebugLog.loge("onUnlock");
        stopSelf();
    }
}
