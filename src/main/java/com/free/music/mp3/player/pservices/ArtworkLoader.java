package com.free.music.mp3.player.pservices;

import android.graphics.Point;
import android.support.v4.media.MediaMetadataCompat;

import b.c.a.b_2;

/**
 * A Runnable so the artwork request can be posted. Each run creates a target sized size.x by
 * size.y.
 */
class ArtworkLoader implements Runnable {

    final MusicService service;
    final b_2 requestBuilder;
    final MediaMetadataCompat.a_2 metadataBuilder;
    final Point size;

    ArtworkLoader(MusicService service, b_2 requestBuilder,
                  Point size, MediaMetadataCompat.a_2 metadataBuilder) {
        this.service = service;
        this.requestBuilder = requestBuilder;
        this.size = size;
        this.metadataBuilder = metadataBuilder;
    }

    @Override
    public void run() {
        requestBuilder.a(new ArtworkTarget(this, size.x, size.y));
    }
}
