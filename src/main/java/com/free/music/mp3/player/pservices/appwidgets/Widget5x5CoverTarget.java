/*
 * Writes the Glide result for the 5x5 widget into the update task's views without rounding, using
 * the bundled ic_cover_widget drawable when loading fails. Both callbacks go through one private
 * method where null marks failure, so the widget is refreshed whether or not the art arrives. The
 * constructor's width and height are the size Glide is asked to deliver.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives the cover for the 5x5 widget and updates all of the task's widget ids with the views
 * the update task pushed last.
 */
class Widget5x5CoverTarget extends SimpleTarget<Bitmap> {

    final Widget5x5CoverLoader loader;

    Widget5x5CoverTarget(Widget5x5CoverLoader loader, int width, int height) {
        super(width, height);
        this.loader = loader;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        updateWidgetCover(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        updateWidgetCover(null);
    }

    private void updateWidgetCover(Bitmap cover) {
        RemoteViews appWidgetView = loader.updateTask.views;
        if (cover == null) {
            // The decoded fallback replaces the null value, so the image view gets a bitmap in
            // either branch.
            cover = BitmapFactory.decodeResource(loader.context.getResources(),
                    com.free.music.mp3.player.mp3.musicplayerpro.R.drawable.ic_cover_widget);
            appWidgetView.setImageViewBitmap(com.utility.R.id.image, cover);
        } else {
            appWidgetView.setImageViewBitmap(com.utility.R.id.image, cover);
        }
        loader.updateTask.widget.updateWidgets(loader.updateTask.service, appWidgetView, loader.updateTask.appWidgetIds);
    }

}
