package com.free.music.mp3.player.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;

import b.c.a.b_2;
import b.c.a.k;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.glide.SongImageLoader;

/**
 * Starts one cover load for the 5x2 widget on behalf of its update task.
 */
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
        // Any old target goes to k.a before it is replaced.
        if (updateTask.widget.coverTarget != null) {
            k.a(updateTask.widget.coverTarget);
        }

        SongImageLoader.Builder builder = SongImageLoader.Builder.from(
                k.b(context), song);
        builder.setEnabled(true);
        b_2<?, Bitmap> request = builder.asBitmap().build();
        // request.k() comes before the target is attached, as in the 5x1 loader.
        request.k();
        // The size comes from AppWidget_5x2.imageSize, which the update task fills in before
        // posting this loader.
        updateTask.widget.coverTarget = new Widget5x2CoverTarget(this,
                AppWidget_5x2.imageSize, AppWidget_5x2.imageSize);
        request.a(updateTask.widget.coverTarget);
    }
}
