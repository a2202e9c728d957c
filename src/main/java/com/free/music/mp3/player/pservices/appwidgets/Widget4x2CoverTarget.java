/*
 * Adapter that the Widget4x2LoadTask request completes into. Both success and failure end in
 * showCover, which picks the loaded art or the bundled default cover. showCover then calls the
 * widget's updateWidgets with the task's service and sizes, so every finished load, even a failed
 * one, refreshes the 4x2 widget.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

/**
 * Receives the cover bitmap for the 4x2 widget and sets it on the views the load task was given,
 * like the 4x1 targets.
 */
class Widget4x2CoverTarget extends SimpleTarget<Bitmap> {
    final Widget4x2LoadTask owner;

    Widget4x2CoverTarget(Widget4x2LoadTask task, int width, int height) {
        super(width, height);
        this.owner = task;
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        super.onLoadFailed(exception, drawable);
        // On failure the default cover is decoded from resources, so the widget never keeps a
        // blank image slot.
        showCover(null);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        showCover(resource);
    }

    private void showCover(Bitmap mIcon) {
        Bitmap cover = null;
        RemoteViews views = owner.views;
        if (mIcon == null) {
            cover = BitmapFactory.decodeResource(owner.context.getResources(),
                    R.drawable.ic_cover_widget);
            views.setImageViewBitmap(com.utility.R.id.image, cover);
        } else {

            // The art drawable is built with the service's resources and cut to imageSize square;
            // cardRadius is passed only as the first corner argument, and the other three are 0.
            cover = AppWidget_4x2.makeRoundedBitmap(owner.widget.getAlbumArtDrawable(owner.service.getResources(),mIcon), AppWidget_4x2.imageSize, AppWidget_4x2.imageSize, AppWidget_4x2.cardRadius, 0, 0, 0);
            views.setImageViewBitmap(com.utility.R.id.image, cover);
        }

        owner.widget.updateWidgets(owner.service, views, owner.sizes);
    }
}
