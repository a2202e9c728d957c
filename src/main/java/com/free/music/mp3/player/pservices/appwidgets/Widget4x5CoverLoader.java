package com.free.music.mp3.player.pservices.appwidgets;

import android.content.Context;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.glide.SongImageLoader;

/**
 * Starts one cover load for the 4x5 widget. The update task posts it through the service.
 */
class Widget4x5CoverLoader implements Runnable {

    final Widget4x5UpdateTask updateTask;
    final Context context;
    final Song song;
    final int imageSize;

    Widget4x5CoverLoader(Widget4x5UpdateTask updateTask, Context context,
                                Song song, int imageSize) {
        this.updateTask = updateTask;
        this.context = context;
        this.song = song;
        this.imageSize = imageSize;
    }

    @Override
    public void run() {
        // Any previous target goes to Glide.clear before it is replaced, so the widget stores one target
        // at a time.
        if (updateTask.widget.coverTarget != null) {
            Glide.clear(updateTask.widget.coverTarget);
        }

        SongImageLoader.RequestOptions builder = SongImageLoader.RequestOptions.create(
                Glide.with(context), song);
        builder.setUseThumbnail(true);
        BitmapRequestBuilder<?, android.graphics.Bitmap> request = builder.createFactory().build();

        // imageSize is used for both sides, so the target is square.
        updateTask.widget.coverTarget = new Widget4x5CoverTarget(this,
                imageSize, imageSize);
        request.into(updateTask.widget.coverTarget);
    }
}
