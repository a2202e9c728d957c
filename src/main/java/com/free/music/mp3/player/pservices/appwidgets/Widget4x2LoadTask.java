/*
 * Runnable that starts one cover load for the 4x2 widget. It requests a thumbnail-enabled,
 * fit-centered bitmap for the song through SongImageLoader and hands it to a Widget4x2CoverTarget.
 * That target later fills this task's views and refreshes the widget with its service and sizes.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.bumptech.glide.BitmapRequestBuilder;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.pservices.glide.SongImageLoader;

/**
 * Starts a cover load for one song. The target is stored on the widget so the next run can hand
 * the previous one to Glide.clear first.
 */
class Widget4x2LoadTask implements Runnable {
    final AppWidget_4x2 widget;
    final Context context;
    final Song song;
    final RemoteViews views;
    final  MusicService service;
    final int[] sizes;

    Widget4x2LoadTask(AppWidget_4x2 widget, Context context, Song song, RemoteViews views, MusicService service, int[] sizes) {
        this.widget = widget;
        this.context = context;
        this.song = song;
        this.views = views;
        this.service = service;
        this.sizes = sizes;
    }

    @Override
    public void run() {
        // Clearing the earlier target cancels its request, so an older song's cover cannot land
        // after the new one.
        if (this.widget.coverTarget != null) {
            com.bumptech.glide.Glide.clear(this.widget.coverTarget);
        }
        SongImageLoader.RequestOptions builder = SongImageLoader.RequestOptions.create(com.bumptech.glide.Glide.with(this.context), this.song);
        builder.setUseThumbnail(true);
        BitmapRequestBuilder<?, Bitmap> loadBitmap = builder.createFactory().build();
        loadBitmap.fitCenter();
        // Sized imageSize by imageSize, the same square the cover target rounds the art to.
        Widget4x2CoverTarget cardCoverTarget =  new Widget4x2CoverTarget(this, AppWidget_4x2.imageSize, AppWidget_4x2.imageSize);
        loadBitmap.into(cardCoverTarget);
        // The target is saved after the request starts, so the next run clears this request.
        widget.coverTarget = cardCoverTarget;
    }
}
