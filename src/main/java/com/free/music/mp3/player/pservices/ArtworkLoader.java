/*
 * Runs a prepared Glide bitmap request into an ArtworkTarget of size.x by size.y. The target later
 * reads the service and the shared metadata builder back through this loader to finish and publish
 * the session metadata.
 */
package com.free.music.mp3.player.pservices;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.media.MediaMetadataCompat;

import com.bumptech.glide.BitmapRequestBuilder;

class ArtworkLoader implements Runnable {

    final MusicService service;
    final BitmapRequestBuilder<?, Bitmap> requestBuilder;
    final MediaMetadataCompat.Builder metadataBuilder;
    final Point size;

    ArtworkLoader(MusicService service, BitmapRequestBuilder<?, Bitmap> requestBuilder,
                  Point size, MediaMetadataCompat.Builder metadataBuilder) {
        this.service = service;
        this.requestBuilder = requestBuilder;
        this.size = size;
        this.metadataBuilder = metadataBuilder;
    }

    @Override
    public void run() {
        requestBuilder.into(new ArtworkTarget(this, size.x, size.y));
    }
}
