/*
 * Turns the loaded cover for the 5x2 widget into a rounded image, or uses the bundled
 * ic_cover_widget drawable when loading fails, and hands the result to the widget's update method.
 * Both Glide callbacks reach the same private method, with null standing for failure.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives the cover for the 5x2 widget. Each result is set on the views the update task pushed
 * last and updates all of the task's ids.
 */
class Widget5x2CoverTarget extends SimpleTarget<Bitmap> {

    final Widget5x2CoverLoader loader;

    Widget5x2CoverTarget(Widget5x2CoverLoader loader, int width, int height) {
        super(width, height);
        this.loader = loader;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        updateWidgetCover(null);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        updateWidgetCover(resource);
    }

    private void updateWidgetCover(Bitmap cover) {
        RemoteViews appWidgetView = loader.updateTask.views;
        if (cover == null) {
            // The fallback image skips the rounding step.
            cover = BitmapFactory.decodeResource(loader.context.getResources(),
                    com.free.music.mp3.player.mp3.musicplayerpro.R.drawable.ic_cover_widget);
            appWidgetView.setImageViewBitmap(com.utility.R.id.image, cover);
        } else {
            // The raw bitmap is first wrapped as a drawable by the widget. It is then drawn into
            // an imageSize-by-imageSize bitmap, with cardRadius in only the first of the four
            // radius arguments.
            Drawable albumArt = loader.updateTask.widget.getAlbumArtDrawable(loader.updateTask.service.getResources(), cover);
            Bitmap roundedBitmap = AppWidget_5x2.makeRoundedBitmap(albumArt,
                    AppWidget_5x2.imageSize, AppWidget_5x2.imageSize, AppWidget_5x2.cardRadius, 0, 0, 0);
            appWidgetView.setImageViewBitmap(com.utility.R.id.image, roundedBitmap);
        }
        loader.updateTask.widget.updateWidgets(loader.updateTask.service, appWidgetView, loader.updateTask.appWidgetIds);
    }
}
