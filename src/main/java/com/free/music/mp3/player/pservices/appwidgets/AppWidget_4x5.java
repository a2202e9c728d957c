/*
 * Drives the five-row widget. It shows title, artist and album text, the queue position as
 * "n/total", elapsed and total time, a progress bar, and playback icons, all on one fixed layout.
 * performUpdate stores the ids, calls updateViews to build and push the views, and then
 * reschedules a Widget4x5UpdateTask one second ahead on the shared handler. No cover load is
 * posted from this class.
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

public class AppWidget_4x5 extends BaseAppWidgetProvider {

	private static AppWidget_4x5 instance;

	/**
	 * Synchronized lazy creation keeps one provider, and with it one handler and one pending task.
	 */
	public static synchronized AppWidget_4x5 getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x5();
        }
        return instance;
    }
	/**
	 * Created on the thread that first calls getInstance, and bound to that thread's Looper.
	 */
	Handler handler = new Handler();
	private Runnable updateTask = null;
    @Override
    protected int[] getSizes() {
        return new int[]{250, 350, 4};
    }


    /**
     * Builds and pushes the views and returns them. A null service returns null before any widget
     * is touched. widgetIds is set by performUpdate, not here.
     */
    final RemoteViews updateViews(MusicService service, int[] appWidgetIds) {

        if (service == null) {
            return null;
        }

        RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));

        setClickIntents(service, views);

        boolean isPlaying = service.isPlaying();

        final Song song = PreferenceUtils.getCurrentSong(service);

	    // Despite the indentation, every line down to the updateWidgets call below stays inside
	    // this branch.
	    if (song.cursorId != -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);


        // When title and artist are both empty, the title and text views are hidden individually.
        // Position, times, progress and shuffle and repeat icons are then left as the layout
        // defines them.
        if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
            views.setViewVisibility(com.utility.R.id.title, View.GONE);
            views.setViewVisibility(com.utility.R.id.text, View.GONE);
        } else {
            views.setViewVisibility(com.utility.R.id.title, View.VISIBLE);
            views.setViewVisibility(com.utility.R.id.text, View.VISIBLE);
            views.setTextViewText(com.utility.R.id.title, song.title);
            // getQueuePosition() is treated as zero-based, so position 0 in a queue of 12 shows "1/12".
            // An empty queue shows a total of 0.
            int indexSong=(service.getQueuePosition()+1);
            int totalSong=(service.getQueue().size());
            views.setTextViewText(R.id.position, indexSong+ "/" + totalSong);
            views.setTextViewText(com.utility.R.id.text, buildArtistAlbumText(song));
            int curPostions = service.getSongProgressMillis();

            views.setTextViewText(R.id.endTime, MediaUtils.formatDuration(song.duration));
            views.setTextViewText(R.id.startTime, MediaUtils.formatDuration(curPostions));
            // Unlike the two-row widgets, the percentage here is computed against the song's
            // stored duration rather than the service's.
            views.setProgressBar(R.id.pb_playing_song, 100 , MediaUtils.getPercentage(curPostions, song.duration), false);

            if (service.getShuffleMode() == 1) {
                views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
            } else {
                views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
            }

            final int repeatMode = service.getRepeatMode();
            // Any repeat mode other than 0, 1 or 2 leaves the icon as is.
            if (repeatMode == 0) {
                views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
            } else if (repeatMode == 1) {
                views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
            } else if (repeatMode == 2) {
                views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
            }

        }

            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);
            updateWidgets(service, views, appWidgetIds);
        } else {
            // With no selected song (cursorId -1), the message is shown and the controls are
            // hidden.
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            updateWidgets(service, views, appWidgetIds);
        }
        return views;
    }
    com.bumptech.glide.request.target.Target<Bitmap> coverTarget;
    @Override
    public void performUpdate(MusicService service, final int[] appWidgetIds) {
        DebugLog.loge("app_widget_big_4x5");

        if (service == null) {
            return;
        }

        this.widgetIds = appWidgetIds;


        // The handler is rebuilt on the calling thread if it has been cleared.
        if (handler == null) {
            handler = new Handler();
        }
        updateViews(service,appWidgetIds);
        // Cancelling before re-posting keeps at most one pending task from this method, even when
        // updates arrive faster than once per second.
        handler.removeCallbacks(updateTask);
        updateTask = new Widget4x5UpdateTask(this, service, appWidgetIds);
        handler.postDelayed(updateTask, 1000);

    }

    @Override
    public int getLayoutId(Context context) {
        // A single layout is used whatever the widget size.
        return R.layout.app_widget_big;
    }

	@Override
	public int getRowCount() {
		return 5;
	}

    @Override
    public String getWidgetName() {
        return "app_widget_big_4x5";
    }
}
