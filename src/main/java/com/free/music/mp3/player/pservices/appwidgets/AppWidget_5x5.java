/*
 * Builds and refreshes a home-screen widget showing the current song, its queue position and
 * progress, and the shuffle, repeat and play controls from a MusicService. performUpdate draws the
 * views at once through updateViews. It then schedules a Widget5x5UpdateTask on the shared handler
 * one second later, first removing the task it posted before. updateViews reads the current song
 * from PreferenceUtils, switches between the control layout and a no-song message, and hands the
 * finished RemoteViews to the base provider's updateWidgets.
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

public class AppWidget_5x5 extends BaseAppWidgetProvider {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls create
     * only one instance.
     */
    private static AppWidget_5x5 instance;
    Handler handler = new Handler();
    /**
     * Holds the last task posted by performUpdate, so the next call can remove it from the handler
     * before posting a new one.
     */
    private Runnable pendingUpdate = null;
    com.bumptech.glide.request.target.Target<Bitmap> coverTarget;

    public static synchronized AppWidget_5x5 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x5();
        }
        return instance;
    }

    @Override
    protected int[] getSizes() {
        return new int[]{350, 550, 4};
    }

    /**
     * The returned views have already been passed to updateWidgets, so callers get exactly the
     * content that was pushed.
     */
    final RemoteViews updateViews(MusicService service, int[] sizes) {
        RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));

        setClickIntents(service, views);

        final boolean isPlaying = service.isPlaying();

        final Song song = PreferenceUtils.getCurrentSong(service);

        // A cursorId of -1 means no song is selected; in that case the else branch hides the
        // controls and shows the message instead.
        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
            // Position, progress, shuffle and repeat are set only when the song has a title or an
            // artist. With both empty, the text rows are hidden and those views keep the layout's
            // defaults.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(com.utility.R.id.title, View.GONE);
                views.setViewVisibility(com.utility.R.id.text, View.GONE);
            } else {
                views.setViewVisibility(com.utility.R.id.title, View.VISIBLE);
                views.setViewVisibility(com.utility.R.id.text, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                // getQueuePosition() + 1 is added as integers before the string concatenation. Position
                // 0 in a 12-song queue shows "1/12".
                views.setTextViewText(R.id.position, service.getQueuePosition() + 1 + "/" + service.getQueue().size());
                views.setTextViewText(com.utility.R.id.text, buildArtistAlbumText(song));
                // Progress is drawn against a max of 100, using the percentage MediaUtils computes
                // from the elapsed millis and the song duration.
                views.setProgressBar(R.id.pb_playing_song, 100, MediaUtils.getPercentage(service.getSongProgressMillis(), song.duration), false);

                if (service.getShuffleMode() == 1) {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                } else {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                }
                // Mode 0 shows the plain icon, 1 the repeat-all icon and 2 the repeat-one icon;
                // any other value leaves the layout's image.
                int repeat = service.getRepeatMode();
                if (repeat == 0) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                } else if (repeat == 1) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                } else if (repeat == 2) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
                }
            }
            views.setImageViewResource(R.id.button_toggle_play_pause,
                    isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active
            );
            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            updateWidgets(service, views, sizes);

        } else {
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);

            updateWidgets(service, views, sizes);
        }

        return views;
    }

    @Override
    public void performUpdate(MusicService service, int[] sizes) {
        DebugLog.loge("app_widget_5x5");
        if (service == null) {
            return;
        }
        // The sizes array is stored in the inherited widgetIds field before drawing.
        widgetIds = sizes;
        if (handler == null) {
            handler = new Handler();
        }

        updateViews(service, sizes);
        // Removing the earlier task keeps repeated calls from stacking timers; on the first call
        // pendingUpdate is still null.
        handler.removeCallbacks(pendingUpdate);
        pendingUpdate = new Widget5x5UpdateTask(this, service, sizes);
        handler.postDelayed(pendingUpdate, 1000);
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_widget_5x5;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x5";
    }

    @Override
    public int getRowCount() {
        return 5;
    }

}
