/*
 * Starts the cover load for the 5x2 widget when the service runs it. It asks the song image loader
 * for a bitmap request with thumbnails enabled and sends the result into a new
 * Widget5x2CoverTarget. The target is kept on the widget so the next run can clear it. Its size
 * comes from AppWidget_5x2.imageSize, which the update task fills from resources before posting
 * this loader.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.glide.SongImageLoader;

class Widget5x2CoverLoader implements Runnable {

    final Widget5x2UpdateTask updateTask;
    final Context context;
    final Song song;

    Widget5x2CoverLoader(Widget5x2UpdateTask updateTask, Context context, Song song) {
        this.updateTask = updateTask;
        this.context = context;
        this.song = song;
    }

    @Override
    public void run() {
        // Any old target goes to Glide.clear before it is replaced.
        if (updateTask.widget.coverTarget != null) {
            Glide.clear(updateTask.widget.coverTarget);
        }

        SongImageLoader.RequestOptions builder = SongImageLoader.RequestOptions.create(
                Glide.with(context), song);
        builder.setUseThumbnail(true);
        BitmapRequestBuilder<?, Bitmap> request = builder.createFactory().build();
        // request.fitCenter() comes before the target is attached, as in the 5x1 loader.
        request.fitCenter();
        updateTask.widget.coverTarget = new Widget5x2CoverTarget(this,
                AppWidget_5x2.imageSize, AppWidget_5x2.imageSize);
        request.into(updateTask.widget.coverTarget);
    }
}
