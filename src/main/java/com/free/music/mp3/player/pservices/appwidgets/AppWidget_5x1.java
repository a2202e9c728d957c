/*
 * Drives the one-row 5x1 widget. It shows the song title, artist and album text, and shuffle,
 * repeat and playback icons on a single layout. performUpdate builds the views and pushes them to
 * the given ids. When a song is selected, it then posts a Widget5x1CoverLoader to the service
 * carrying those views, the song and the ids. The only shared state is the single instance and its
 * cached image size and card radius.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.pservices.appwidgets.base.BaseAppWidgetProvider;
import com.utility.DebugLog;

public class AppWidget_5x1 extends BaseAppWidgetProvider {

	private static AppWidget_5x1 instance;

    /**
     * Read from resources on the first update with a song. The field stays 0, and is re-read, if
     * the resource itself is 0.
     */
    static int imageSize;
    static float cardRadius;

	com.bumptech.glide.request.target.Target<Bitmap> coverTarget;

    /**
     * Synchronized so concurrent first calls still produce one instance.
     */
    public static synchronized AppWidget_5x1 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x1();
        }
        return instance;
    }

    @Override
    protected int[] getSizes() {
        return new int[]{
                350,
                80,
                4
        };
    }

    @Override
    public int getLayoutId(Context context) {
        // The size checks are still evaluated, but this widget always uses the same layout
        if (!fitsRegularRows(context) && !isLargeLayout(context)) {
            fitsCompactRows(context);
        }
	    return R.layout.app_widget_classic_5x1;
    }

    @Override
    public void performUpdate(MusicService service, int[] appWidgetIds) {
        DebugLog.loge("app_widget_5x1_classic");

        // Without a service, the method returns before any widget is touched.
        if (service == null) {
            return;
        }

        this.widgetIds = appWidgetIds;

        RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));

        setClickIntents(service, views);

        boolean isPlaying = service.isPlaying();

        final Song song = PreferenceUtils.getCurrentSong(service);

	    // A cursorId of -1 shows the no-song message in place of the controls, and no cover loader
	    // is posted.
	    if (song.cursorId != -1) {
		    views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
		    views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
		    // Shuffle and repeat icons are only refreshed when a title or an artist is present.
		    // Otherwise they keep the layout's images.
		    if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
			    views.setViewVisibility(R.id.media_titles, View.GONE);
		    } else {
			    views.setViewVisibility(R.id.media_titles, View.VISIBLE);
			    views.setTextViewText(com.utility.R.id.title, song.title);
			    views.setTextViewText(com.utility.R.id.text, buildArtistAlbumText(song));

			    if (service.getShuffleMode() == 1) {
				    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
			    } else {
				    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
			    }

			    final int repeatMode = service.getRepeatMode();
			    // Repeat modes outside 0 to 2 change nothing.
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
		    // The text and controls are pushed first, so they are visible before the posted loader
		    // runs.
		    updateWidgets(service, views, appWidgetIds);

            if (imageSize == 0) {
                // This reuses the classic image-size dimension also read by the 4x1 classic
                // widget.
                imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_classic_image_size);
            }
            if (cardRadius == 0) {
                cardRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
            }

            final Context context = service.getApplicationContext();
            // The loader receives the same RemoteViews that was just pushed, plus the application
            // context.
            service.post(new Widget5x1CoverLoader(this, context, song, views, service, appWidgetIds));
	    } else {
		    views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
		    views.setViewVisibility(R.id.rl_control_music, View.GONE);
		    updateWidgets(service, views, appWidgetIds);
	    }
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x1_classic";
    }

	@Override
	public int getRowCount() {
		return 1;
	}
}
