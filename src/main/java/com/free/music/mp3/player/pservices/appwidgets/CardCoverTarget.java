/*
 * Receives the Glide bitmap result for one card-widget cover load and writes it into the
 * RemoteViews held by the owning CardLoadTask. Success and failure both go through showCover.
 * showCover either rounds the loaded art or falls back to the bundled default cover, then pushes
 * the views through the card's updateWidgets using the task's service and sizes.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

class CardCoverTarget extends SimpleTarget<Bitmap> {
    final CardLoadTask owner;

    CardCoverTarget(CardLoadTask task, int width, int height) {
        super(width, height);
        this.owner = task;
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        super.onLoadFailed(exception, drawable);
        // A failed load still refreshes the widget, using the default cover.
        showCover(null);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        showCover(resource);
    }

    private void showCover(Bitmap bitmap) {
        RemoteViews views = owner.views;
        Bitmap cover;

        if (bitmap == null) {
            cover = BitmapFactory.decodeResource(owner.context.getResources(),
                    R.drawable.ic_cover_widget);
            views.setImageViewBitmap(com.utility.R.id.image, cover);
        } else {

            // Size and radius come from static fields on AppWidget_4x1_Card; the radius goes into
            // two of the four corner arguments and the other two are 0.
            cover = AppWidget_4x1_Card.makeRoundedBitmap(owner.card.getAlbumArtDrawable(owner.context.getResources(), bitmap), AppWidget_4x1_Card.imageSize, AppWidget_4x1_Card.imageSize, AppWidget_4x1_Card.radius, 0, AppWidget_4x1_Card.radius, 0);
            views.setImageViewBitmap(com.utility.R.id.image, cover);
        }
        owner.card.updateWidgets(owner.service, views, owner.sizes);
    }
}
