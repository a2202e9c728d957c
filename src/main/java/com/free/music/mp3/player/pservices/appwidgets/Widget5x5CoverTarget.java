package com.free.music.mp3.player.pservices.appwidgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import b.c.a.h.a.c_2;
import b.c.a.h.b.g;

/**
 * Receives the cover for the 5x5 widget and updates all of the task's widget ids with a fresh
 * RemoteViews.
 */
class Widget5x5CoverTarget extends g<Bitmap> {

    final Widget5x5CoverLoader loader;

    Widget5x5CoverTarget(Widget5x5CoverLoader loader, int width, int height) {
        super(width, height);
        this.loader = loader;
    }

    @Override
    public void a(Bitmap resource, c_2<? super Bitmap> glideAnimation) {
        updateWidgetCover(resource);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
        updateWidgetCover(null);
    }

    private void updateWidgetCover(Bitmap cover) {
        RemoteViews appWidgetView = new RemoteViews(loader.updateTask.service.getPackageName(),
                loader.updateTask.widget.getLayoutId(loader.context));
        // A loaded cover is used as is, with no rounding. A missing one falls back to
        // ic_cover_widget.
        if (cover == null) {
            cover = BitmapFactory.decodeResource(loader.context.getResources(),
                    com.free.music.mp3.player.mp3.musicplayerpro.R.drawable.ic_cover_widget);
            appWidgetView.setImageViewBitmap(com.utility.R.id.image, cover);
        } else {
            appWidgetView.setImageViewBitmap(com.utility.R.id.image, cover);
        }
        loader.updateTask.widget.updateWidgets(loader.updateTask.service, appWidgetView, loader.updateTask.appWidgetIds);
    }

}
