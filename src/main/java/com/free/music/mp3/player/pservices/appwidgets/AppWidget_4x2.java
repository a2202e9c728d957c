/*
 * Drives the two-row widget: song text, elapsed and total time, a progress bar, and playback
 * icons. performUpdate first calls updateViews, which builds and pushes the views. It then posts a
 * Widget4x2LoadTask to the service with those views. Finally it schedules a Widget4x2UpdateTask on
 * the handler one second later, after removing the previously scheduled one. The handler and the
 * last scheduled task are fields of the shared instance, so successive calls to performUpdate
 * replace each other's pending task.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.pservices.appwidgets.base.BaseAppWidgetProvider;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.DebugLog;

public class AppWidget_4x2 extends BaseAppWidgetProvider {

    private static AppWidget_4x2 instance;

	/**
	 * Cached once from resources in performUpdate. A resource value of 0 causes a re-read each
	 * time.
	 */
	static int imageSize;
	static float cardRadius;
	com.bumptech.glide.request.target.Target<Bitmap> coverTarget;

	/**
	 * Synchronized lazy creation keeps a single provider, and with it a single handler and pending
	 * task.
	 */
	public static synchronized AppWidget_4x2 getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x2();
        }
        return instance;
    }
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the instance, which
	 * is the thread that first calls getInstance.
	 */
	Handler handler = new Handler();
    private Runnable updateTask = null;
    @Override
    protected int[] getSizes() {
        return new int[]{250, 200, 4};
    }

    @Override
    public int getLayoutId(Context context) {

        // Any of the three size checks selects the large layout. The checks stop at the first true
        // result.
        return  fitsRegularRows(context)
                || isLargeLayout(context)  || fitsCompactRows(context)
                ? R.layout.app_widget_small_large
                : R.layout.app_widget_small;
    }

    /**
     * Builds and pushes the views without the cover, and returns them for the cover load. A null
     * service returns before any widget is touched.
     */
    final RemoteViews updateViews(MusicService service, int[] appWidgetIds) {
        DebugLog.loge("app_widget_small_4x2");

        if (service == null) {
            return null;
        }

        // Stored here as well as in performUpdate, so direct callers of updateViews also leave the
        // ids current.
        this.widgetIds = appWidgetIds;

        RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));

        setClickIntents(service, views);

        final Song song = PreferenceUtils.getCurrentSong(service);
        boolean isPlaying = service.isPlaying();

        // A cursorId of -1 means no selected song. That case shows the message and hides the
        // controls.
        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

            // Shuffle, repeat, time and progress are only set inside this else branch. When title
            // and artist are both empty, they keep the layout's defaults.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                views.setTextViewText(com.utility.R.id.text, song.artistName);

                if (service.getShuffleMode() == 1) {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                } else {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                }

                final int repeatMode = service.getRepeatMode();
                // Repeat modes other than 0, 1 or 2 leave the repeat icon unchanged.
                if (repeatMode == 0) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                } else if (repeatMode == 1) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                } else if (repeatMode == 2) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
                }

                int curPostions = service.getSongProgressMillis();

                // The end time comes from the song's stored duration. The bar's percentage uses
                // the service's duration for the current track instead.
                views.setTextViewText(R.id.endTime, MediaUtils.formatDuration(song.duration));
                views.setTextViewText(R.id.startTime, MediaUtils.formatDuration(curPostions));
                // The bar's maximum is 100, so getPercentage's result is read on a 0 to 100 scale.
                views.setProgressBar(R.id.pb_playing_song, 100 , MediaUtils.getPercentage(curPostions, service.getSongDurationMillis()), false);

            }
            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            updateWidgets(service, views, appWidgetIds);
        }else {
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);

            updateWidgets(service, views, appWidgetIds);
        }
        return views;
    }

    @Override
    public void performUpdate(MusicService service, final int[] appWidgetIds) {
        if (service == null) {
            return;
        }

        this.widgetIds = appWidgetIds;

        // The handler is recreated if it has been cleared. The new one uses the Looper of the
        // calling thread.
        if (handler == null) {
            handler = new Handler();
        }
        // The views are pushed first. The cover target adds the cover to these views.
        RemoteViews views = updateViews(service,appWidgetIds);
        // The song is read again here to hand it to the load task. The cover task is posted even
        // when no song is selected.
        final Song song = PreferenceUtils.getCurrentSong(service);

        if (imageSize == 0) {
            imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_small_image_size);
        }
        if (cardRadius == 0) {
            cardRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
        }

        final Context context = service.getApplicationContext();
        service.post(new Widget4x2LoadTask(this, context, song, views, service, appWidgetIds));
        // The previous pending task is removed before the new one is posted, so repeated calls
        // leave one pending task instead of one per call.
        handler.removeCallbacks(updateTask);
        updateTask = new Widget4x2UpdateTask(this, service, appWidgetIds);
        // The delay is 1000 ms, so the next update runs one second after this call at the
        // earliest.
        handler.postDelayed(updateTask, 1000);

    }

    @Override
    public String getWidgetName() {
        return "app_widget_small_4x2";
    }

	@Override
	public int getRowCount() {
		return 2;
	}
}
