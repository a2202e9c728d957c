/*
 * Rebuilds the 5x5 widget views and posts a cover loader for the current song when the app is not
 * in the foreground. It then re-posts itself on the widget handler every second while the service
 * is playing. A null service ends the task without rescheduling. The views field is what the cover
 * target later fills.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.content.Context;
import android.widget.RemoteViews;
import android.graphics.Point;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.pservices.utils.DrawableTinter;

class Widget5x5UpdateTask implements Runnable {

    final MusicService service;
    RemoteViews views;
    final AppWidget_5x5 widget;
    final int[] appWidgetIds;

    Widget5x5UpdateTask(AppWidget_5x5 widget, MusicService service,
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
            Point size = DrawableTinter.getScreenSize(service);
            // The requested cover is a square of the shorter screen side, such as 720 for a
            // 720x1280 screen.
            int minSize = Math.min(size.x, size.y);
            Context app = service.getApplicationContext();
            service.post(new Widget5x5CoverLoader(this, app,song, minSize));
        }
        if (service.isPlaying()) {
            widget.handler.postDelayed(this, 1000);
        }
    }
}
