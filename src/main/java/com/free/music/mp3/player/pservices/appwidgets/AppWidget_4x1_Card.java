/*
 * Draws the 4x1 card home-screen widget from the service's playback state and the current song
 * stored in preferences. A single lazily created instance picks one of four layouts and fills a
 * RemoteViews in performUpdate. When no song is selected it shows a message and stops. Otherwise
 * it sets the titles and button icons, pushes them to the widgets at once, then posts a
 * CardLoadTask that receives the same views, song and ids for the image step.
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

public class AppWidget_4x1_Card extends BaseAppWidgetProvider {

    /**
     * Created on the first getInstance call; because that method is synchronized, concurrent first
     * calls still create only one instance.
     */
    private static AppWidget_4x1_Card instance;

    com.bumptech.glide.request.target.Target<Bitmap> target;

    /**
     * These static pixel sizes are shared by every instance and read from dimension resources on
     * the first full update; zero means not loaded yet.
     */
    static int imageSize;

    static float radius;

    public static synchronized AppWidget_4x1_Card getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x1_Card();
        }
        return instance;
    }

    @Override
    protected int[] getSizes() {
        // This array is identical to what Act_4x1_Card_DialogBlurActivity.getWidgetSize returns.
        return new int[]{350, 80, 4};
    }

    @Override
    public int getLayoutId(Context context) {
        // The checks run in order, so a context that passes more than one test gets the first
        // matching layout; app_widget_card is the fallback.
        if (fitsRegularRows(context))//Note8
        {
            return R.layout.app_widget_card_note8;
        } else if (isLargeLayout(context)) //S8
        {
            return R.layout.app_widget_card_s8;
        } else if (fitsCompactRows(context)) //lager
        {
            return R.layout.app_widget_card_lager;
        }
        return R.layout.app_widget_card;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_4x1_card";
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public void performUpdate(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge("app_widget_4x1_card");

        if (service == null) {
            return;
        }

        // The ids go into the inherited widgetIds field before any early return, so even the
        // no-song path records them.
        this.widgetIds = appWidgetIds;

        RemoteViews updateViews = new RemoteViews(service.getPackageName(), getLayoutId(service));

        // Set up the click Intents:
        setClickIntents(service, updateViews);

        final boolean isPlaying = service.isPlaying();
        final Song song = PreferenceUtils.getCurrentSong(service);

        // A cursorId of -1 marks that no song is selected. The message then replaces the controls,
        // the views are pushed, and the method returns before any title, button or image work.
        if(song.cursorId != -1) {
            updateViews.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            updateViews.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
        } else {
            updateViews.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            updateViews.setViewVisibility(R.id.rl_control_music, View.GONE);

            updateWidgets(service, updateViews, appWidgetIds);
            return;
        }

        // Hide the titles when there is neither a title nor an artist
        if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
            updateViews.setViewVisibility(R.id.media_titles, View.GONE);
        } else {
            updateViews.setViewVisibility(R.id.media_titles, View.VISIBLE);
            updateViews.setTextViewText(com.utility.R.id.title, song.title);
            updateViews.setTextViewText(com.utility.R.id.text, buildArtistAlbumText(song));
        }

        // Set play/pause and prev/next button drawables
        updateViews.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
        updateViews.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
        updateViews.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

        // This first push delivers the text and buttons before the posted task below runs.
        updateWidgets(service, updateViews, appWidgetIds);

        // The resources are read only while the static value is still 0, so later updates reuse
        // the cached size.
        if (imageSize == 0) {
            imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_card_image_size);
        }

        if (radius == 0) {
            radius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
        }

        final Context imgContext = service.getApplicationContext();

        // The application context, song, the same RemoteViews and the ids go to CardLoadTask,
        // which is queued through the service's post.
        service.post(new CardLoadTask(this, imgContext, song, updateViews, service, appWidgetIds));
    }
}
