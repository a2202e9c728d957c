/*
 * Rebuilds the 5x2 widget views, loads the static image size and corner radius on first use, and
 * posts a cover loader for the current song. While the service plays, it re-posts itself on the
 * widget handler every second. The cover target later reads the views field, so views must be set
 * before the loader is posted.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.content.Context;
import android.widget.RemoteViews;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicService;

class Widget5x2UpdateTask implements Runnable {

    final AppWidget_5x2 widget;
    final int[] appWidgetIds;
    final MusicService service;
    RemoteViews views;

    Widget5x2UpdateTask(AppWidget_5x2 widget, MusicService service,
                               int[] appWidgetIds) {
        this.widget = widget;
        this.service = service;
        this.appWidgetIds = appWidgetIds;
    }

    @Override
    public void run() {
        if(service == null) {
            return;
        }

        if (!BaseApplication.inForeground) {
            views = widget.updateViews(service, appWidgetIds);
            Song song = PreferenceUtils.getCurrentSong(service);
            // Zero means the value has not been read yet: the first run fills the static fields
            // from dimension resources, and later runs reuse them.
            if (AppWidget_5x2.imageSize == 0) {
                AppWidget_5x2.imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_small_image_size);
            }
            if (AppWidget_5x2.cardRadius == 0) {
                AppWidget_5x2.cardRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
            }
            Context app = service.getApplicationContext();
            service.post(new Widget5x2CoverLoader(this, app, song));
        }
        if (service.isPlaying()) {
            widget.handler.postDelayed(this, 1000);
        }
    }
}
