/*
 * Receives the Glide bitmap for the 4x5 widget cover, writes it into the update task's
 * RemoteViews, then pushes those views to every id the task holds. A successful load and a failed
 * load both end in the same private method, so the widget is refreshed either way. The width and
 * height passed to the constructor are the size Glide is asked to deliver.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class Widget4x5CoverTarget extends SimpleTarget<Bitmap> {

    final Widget4x5CoverLoader loader;

    Widget4x5CoverTarget(Widget4x5CoverLoader loader, int width, int height) {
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
        // A failed load still refreshes the widget, with the bundled cover in place of the art.
        updateWidgetCover(null);
    }

    /**
     * A null bitmap means the ic_cover_widget drawable is decoded and shown instead. The image is
     * set on the views the update task pushed last.
     */
    private void updateWidgetCover(Bitmap bitmap) {
        RemoteViews appWidgetView = loader.updateTask.views;
        if (bitmap == null) {
            appWidgetView.setImageViewBitmap(com.utility.R.id.image, BitmapFactory.decodeResource(
                    loader.context.getResources(),
                    com.free.music.mp3.player.mp3.musicplayerpro.R.drawable.ic_cover_widget));
        } else {
            appWidgetView.setImageViewBitmap(com.utility.R.id.image, bitmap);
        }
        loader.updateTask.widget.updateWidgets(loader.updateTask.service,
                appWidgetView, loader.updateTask.appWidgetIds);
    }
}
