package com.free.music.mp3.player.pservices;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.media.MediaMetadataCompat;

import b.c.a.h.a.c_2;
import b.c.a.h.b.g;

/**
 * Publishes metadata whether or not artwork loads. Failure sends the builder as it is; success
 * first adds the album art bitmap.
 */
class ArtworkTarget extends g<Bitmap> {

    final ArtworkLoader owner;

    ArtworkTarget(ArtworkLoader owner, int width, int height) {
        super(width, height);
        this.owner = owner;
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
        owner.service.mediaSession.a(owner.metadataBuilder.a());
    }

    @Override
    public void a(Bitmap bitmap, c_2<? super Bitmap> glideAnimation) {
        owner.metadataBuilder.a(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                MusicService.toAlbumArt(bitmap));
        owner.service.mediaSession.a(owner.metadataBuilder.a());
    }
}
