/*
 * Drives the 5x2 widget on a fixed layout. It shows title, artist, elapsed and total time, a
 * progress bar, and playback icons. performUpdate calls updateViews to build and push the views,
 * then replaces any pending Widget5x2UpdateTask with a new one scheduled one second later. The
 * handler and that pending task are fields of the shared instance.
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

public class AppWidget_5x2 extends BaseAppWidgetProvider{
	private static AppWidget_5x2 instance;

	static int imageSize;
    static float cardRadius;

    com.bumptech.glide.request.target.Target<Bitmap> coverTarget;

    /**
     * Synchronized lazy creation keeps a single instance, so the handler and pending task are
     * shared by every caller.
     */
    public static synchronized AppWidget_5x2 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x2();
        }
        return instance;
    }
	/**
	 * The no-argument Handler uses the Looper of the thread that first calls getInstance.
	 */
	Handler handler = new Handler();
    private Runnable updateTask = null;

	@Override
    protected int[] getSizes() {
        return new int[]{350, 200, 4};
    }

    /**
     * Expects a non-null service, which performUpdate checks before calling. Builds the views,
     * pushes them to the ids, and returns them.
     */
    final RemoteViews updateViews(MusicService service, int[] appWidgetIds) {

        RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));

        setClickIntents(service, views);

        boolean isPlaying = service.isPlaying();

        final Song song = PreferenceUtils.getCurrentSong(service);

	    // A cursorId of -1 means no song. That case shows the message and hides the controls.
	    if (song.cursorId != -1) {
		    views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
		    views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

		    // Shuffle, repeat, time and progress are only written when a title or an artist is
		    // present.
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
			    // Any repeat mode other than 0, 1 or 2 leaves the icon as the layout sets it.
			    if (repeatMode == 0) {
				    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
			    } else if (repeatMode == 1) {
				    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
			    } else if (repeatMode == 2) {
				    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
			    }

			    int curPostions = service.getSongProgressMillis();

			    // The end time uses the song's stored duration, while the percentage below uses
			    // the service's duration.
			    views.setTextViewText(R.id.endTime, MediaUtils.formatDuration(song.duration));
			    views.setTextViewText(R.id.startTime, MediaUtils.formatDuration(curPostions));

			    // The maximum is 100, so the percentage fills the bar on a 0 to 100 scale.
			    views.setProgressBar(R.id.pb_playing_song, 100, MediaUtils.getPercentage(curPostions, service.getSongDurationMillis()), false);

		    }

		    views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
		    views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
		    views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

		    updateWidgets(service, views, appWidgetIds);
	    } else {
		    views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
		    views.setViewVisibility(R.id.rl_control_music, View.GONE);

		    updateWidgets(service, views, appWidgetIds);
	    }
        return views;
    }

    @Override
    public void performUpdate(MusicService service, final int[] appWidgetIds) {
        DebugLog.loge("app_widget_5x2");

        if (service == null) {
            return;
        }

        this.widgetIds = appWidgetIds;

        // The handler is rebuilt on the calling thread if it has been cleared.
        if (handler == null) {
            handler = new Handler();
        }
        updateViews(service,appWidgetIds);
        // The previous task is removed first, so only the newest scheduled refresh stays pending.
        handler.removeCallbacks(updateTask);
        updateTask = new Widget5x2UpdateTask(this, service, appWidgetIds);
        handler.postDelayed(updateTask, 1000);

    }

    @Override
    public int getLayoutId(Context context) {
        // The same layout is returned for every size.
        return R.layout.app_widget_5x2;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x2";
    }

	@Override
	public int getRowCount() {
		return 2;
	}
}
