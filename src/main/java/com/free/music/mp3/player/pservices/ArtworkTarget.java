/*
 * Receives the result of the artwork request and sets the session metadata in either case. On
 * success the album-art bitmap is added first; on failure the builder goes out as it stands.
 */
package com.free.music.mp3.player.pservices;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.media.MediaMetadataCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ArtworkTarget extends SimpleTarget<Bitmap> {

    final ArtworkLoader owner;

    ArtworkTarget(ArtworkLoader owner, int width, int height) {
        super(width, height);
        this.owner = owner;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        // A failed load still publishes the metadata, so the session receives the fields already
        // in the builder.
        owner.service.mediaSession.setMetadata(owner.metadataBuilder.build());
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        owner.metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                MusicService.toAlbumArt(bitmap));
        owner.service.mediaSession.setMetadata(owner.metadataBuilder.build());
    }
}
