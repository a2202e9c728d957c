/*
 * Runnable that builds a thumbnail-enabled bitmap request for the given song through
 * SongImageLoader and delivers it into a new CardCoverTarget. It carries the card, context, views,
 * service and sizes so the target can finish the widget update once the image arrives.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.bumptech.glide.BitmapRequestBuilder;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.pservices.glide.SongImageLoader;

/**
 * Starts a cover load for one song. The target is stored on the card so the next run can hand the
 * previous one to Glide.clear first.
 */
class CardLoadTask implements Runnable {
    final AppWidget_4x1_Card card;
    final Context context;
    final Song song;
    final RemoteViews views;
    final  MusicService service;
    final int[] sizes;

    CardLoadTask(AppWidget_4x1_Card card, Context context, Song song, RemoteViews views, MusicService service, int[] sizes) {
        this.card = card;
        this.context = context;
        this.song = song;
        this.views = views;
        this.service = service;
        this.sizes = sizes;
    }

    @Override
    public void run() {
        // Clearing the previous target cancels its request, so an earlier song's cover no longer
        // lands in the views.
        if (this.card.target != null) {
            com.bumptech.glide.Glide.clear(this.card.target);
        }
        SongImageLoader.RequestOptions builder = SongImageLoader.RequestOptions.create(com.bumptech.glide.Glide.with(this.context), this.song);
        builder.setUseThumbnail(true);
        BitmapRequestBuilder<?, Bitmap> loadBitmap = builder.createFactory().build();
        // fitCenter scales the image to fit inside the target's square size without cropping.
        loadBitmap.fitCenter();
        // The target asks for imageSize by imageSize, the same size the cover target later rounds
        // to.
        CardCoverTarget cardCoverTarget =  new CardCoverTarget(this, AppWidget_4x1_Card.imageSize, AppWidget_4x1_Card.imageSize);
        loadBitmap.into(cardCoverTarget);
        // The target is stored only after into() has started the request, so the next run clears
        // this one.
        card.target = cardCoverTarget;
    }
}
