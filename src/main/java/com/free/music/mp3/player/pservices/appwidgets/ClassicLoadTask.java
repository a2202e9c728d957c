/*
 * Runnable that starts one cover load for the classic 4x1 widget. It requests a thumbnail-enabled,
 * fit-centered bitmap for the song through SongImageLoader and hands it to a ClassicCoverTarget.
 * The target later writes the result into this task's views and refreshes the widget with its
 * service and sizes.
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
class ClassicLoadTask implements Runnable {
    final AppWidget_4x1_Classic classic;
    final Context context;
    final Song song;
    final RemoteViews views;
    final  MusicService service;
    final int[] sizes;

    ClassicLoadTask(AppWidget_4x1_Classic classic, Context context, Song song, RemoteViews views, MusicService service, int[] sizes) {
        this.classic = classic;
        this.context = context;
        this.song = song;
        this.views = views;
        this.service = service;
        this.sizes = sizes;
    }

    @Override
    public void run() {
        // Clearing the previous target cancels its request, so an older song's cover cannot
        // replace the new one afterwards.
        if (this.classic.coverTarget != null) {
            com.bumptech.glide.Glide.clear(this.classic.coverTarget);
        }
        SongImageLoader.RequestOptions builder = SongImageLoader.RequestOptions.create(com.bumptech.glide.Glide.with(this.context), this.song);
        builder.setUseThumbnail(true);
        BitmapRequestBuilder<?, Bitmap> loadBitmap = builder.createFactory().build();
        loadBitmap.fitCenter();
        // The target size is imageSize on both sides, the same square that ClassicCoverTarget
        // rounds the art to.
        ClassicCoverTarget cardCoverTarget =  new ClassicCoverTarget(this, AppWidget_4x1_Classic.imageSize, AppWidget_4x1_Classic.imageSize);
        loadBitmap.into(cardCoverTarget);
        // The target is saved on the widget after the request starts, so it is what the next run
        // clears.
        classic.coverTarget = cardCoverTarget;
    }
}
