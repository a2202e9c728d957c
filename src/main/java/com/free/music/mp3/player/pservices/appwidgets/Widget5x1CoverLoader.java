package com.free.music.mp3.player.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.pservices.glide.SongImageLoader;

/**
 * Starts one cover load for the 5x1 widget. It carries the views, service and ids the target needs
 * to publish the result.
 */
class Widget5x1CoverLoader implements Runnable {

    final AppWidget_5x1 widget;
    final Context context;
    final Song song;
    final RemoteViews views;
    final MusicService service;
    final int[] appWidgetIds;

    Widget5x1CoverLoader(AppWidget_5x1 widget, Context context,
                                Song song, RemoteViews views, MusicService service,
                                int[] appWidgetIds) {
        this.widget = widget;
        this.context = context;
        this.song = song;
        this.views = views;
        this.service = service;
        this.appWidgetIds = appWidgetIds;
    }

    @Override
    public void run() {
        // Any previous target goes to Glide.clear before a new one is stored, so the widget holds one
        // target at a time.
        if (widget.coverTarget != null) {
            Glide.clear(widget.coverTarget);
        }

        SongImageLoader.RequestOptions builder = SongImageLoader.RequestOptions.create(
                Glide.with(context), song);
        builder.setUseThumbnail(true);
        BitmapRequestBuilder<?, Bitmap> request = builder.createFactory().build();
        // request.fitCenter() is called before the target is attached. The 4x5 and 5x5 loaders do not make
        // this call.
        request.fitCenter();
        // The target size is read from the static AppWidget_5x1.imageSize at the moment this runs.
        widget.coverTarget = new Widget5x1CoverTarget(this,
                AppWidget_5x1.imageSize, AppWidget_5x1.imageSize);
        request.into(widget.coverTarget);
    }
}
