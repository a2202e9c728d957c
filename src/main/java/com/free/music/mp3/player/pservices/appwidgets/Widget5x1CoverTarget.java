/*
 * Receives the Glide bitmap for the 5x1 widget and turns it into a rounded bitmap of
 * AppWidget_5x1.imageSize on each side. It writes that bitmap into the views held by the loader,
 * then pushes them to the loader's widget ids. Unlike the 4x5 and 5x2 targets, the views come from
 * the loader itself, not from an update task.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class Widget5x1CoverTarget extends SimpleTarget<Bitmap> {

    final Widget5x1CoverLoader loader;

    Widget5x1CoverTarget(Widget5x1CoverLoader loader, int width, int height) {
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
        if (cover == null) {
            // On failure the bundled cover is decoded and shown as is, without the rounding that
            // loaded art gets.
            cover = BitmapFactory.decodeResource(
                    loader.context.getResources(),
                    com.free.music.mp3.player.mp3.musicplayerpro.R.drawable.ic_cover_widget);
            loader.views.setImageViewBitmap(com.utility.R.id.image, cover);
        } else {
            Drawable drawable = loader.widget.getAlbumArtDrawable(loader.service.getResources(), cover);
            // cardRadius fills two of the four trailing arguments and zero fills the other two;
            // the 5x2 target passes it in only the first.
            cover = AppWidget_5x1.makeRoundedBitmap((drawable),
                    AppWidget_5x1.imageSize,
                    AppWidget_5x1.imageSize,
                    AppWidget_5x1.cardRadius,
                    0, AppWidget_5x1.cardRadius, 0);
            loader.views.setImageViewBitmap(com.utility.R.id.image, cover);
        }

        loader.widget.updateWidgets(loader.service, loader.views, loader.appWidgetIds);
    }
}
