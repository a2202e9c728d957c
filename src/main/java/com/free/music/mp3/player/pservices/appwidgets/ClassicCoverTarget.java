/*
 * Receives the Glide bitmap result for one classic-widget cover load and writes it into the
 * RemoteViews held by the owning ClassicLoadTask. Success and failure both go through showCover.
 * showCover either rounds the loaded art with the classic widget's sizes or falls back to the
 * bundled default cover, then pushes the views through the widget's updateWidgets.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ClassicCoverTarget extends SimpleTarget<Bitmap> {
    final ClassicLoadTask owner;

    ClassicCoverTarget(ClassicLoadTask task, int w, int h) {
        super(w, h);
        this.owner = task;
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        super.onLoadFailed(exception, drawable);
        // A failed load still refreshes the widget, using the default cover.
        showCover((Bitmap) null);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        showCover(resource);
    }

    private void showCover(Bitmap bitmap) {
        RemoteViews views = owner.views;

        Bitmap cover;

        if (bitmap == null) {
            cover = BitmapFactory.decodeResource(this.owner.context.getResources(),
                    com.free.music.mp3.player.mp3.musicplayerpro.R.drawable.ic_cover_widget);
            views.setImageViewBitmap(com.utility.R.id.image, cover);
        } else {

            // The art drawable is cut to imageSize square, with cardRadius in two of the four
            // corner arguments and 0 in the other two.
            cover = AppWidget_4x1_Classic.makeRoundedBitmap(owner.classic.getAlbumArtDrawable(owner.context.getResources(), bitmap), AppWidget_4x1_Classic.imageSize, AppWidget_4x1_Classic.imageSize, AppWidget_4x1_Classic.cardRadius, 0, AppWidget_4x1_Classic.cardRadius, 0);
            views.setImageViewBitmap(com.utility.R.id.image, cover);
        }
        owner.classic.updateWidgets(this.owner.service, views, this.owner.sizes);
    }
}
