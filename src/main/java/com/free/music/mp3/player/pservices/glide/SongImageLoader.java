/*
 * Builds Glide bitmap requests for a song's artwork. RequestOptions holds the request manager, the
 * song and a thumbnail flag, and createFactory hands it to RequestFactory. RequestFactory.build
 * picks the source through buildRequest: the song's file path when the flag is set, otherwise the
 * album art URI for albumId. It then turns off disk caching, fixes the size at 400x400, sets an
 * error drawable and a fade-in, and adds a signature based on dateModified.
 */
package com.free.music.mp3.player.pservices.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.utils.AlbumArtUtils;
import com.free.music.mp3.player.ui.custom.glide.model.FilePathModel;

public class SongImageLoader {

    /**
     * DiskCacheStrategy.NONE keeps both the source data and the decoded result out of Glide's disk
     * cache.
     */
    public static final DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;

    public static class RequestOptions {
        final RequestManager requestManager;
        final Song song;

        /**
         * The flag defaults to false, which loads from the album art URI.
         */
        boolean useThumbnail;

        private RequestOptions(RequestManager requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }

        public static RequestOptions create(RequestManager requestManager,
                                            Song song) {
            return new RequestOptions(requestManager, song);
        }


        public RequestFactory createFactory() {
            return new RequestFactory(this);
        }

        /**
         * The setter returns this so calls can be chained before createFactory.
         */
        public RequestOptions setUseThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }
    }

    public static class RequestFactory {
        private final RequestOptions options;

        public RequestFactory(RequestOptions options) {
            this.options = options;
        }

        public BitmapRequestBuilder<?, Bitmap> build() {
            final BitmapRequestBuilder<?, Bitmap> builder = buildRequest(
                    options.requestManager,
                    options.song,
                    options.useThumbnail

            ).asBitmap();

            builder.diskCacheStrategy(diskCacheStrategy);
            // The bitmap is requested at 400x400 pixels whatever the size of the target view.
            builder.override(400, 400);

            // The error drawable is shown when loading fails.
            builder.error(R.drawable.ic_img_song_default);

            builder.animate(android.R.anim.fade_in);
            builder.signature(SongImageLoader.cacheSignature(options.song));

            return builder;
        }
    }

    public static DrawableTypeRequest<?> buildRequest(RequestManager requestManager,
                                                         Song song,
                                                         boolean useThumbnail) {
        if (useThumbnail) {
            return requestManager.load(new FilePathModel(song.data));
        } else {
            return requestManager.load(AlbumArtUtils.getAlbumArtUri(song.albumId));
        }
    }

    public static Key cacheSignature(Song song) {
        // Of the song's fields, only dateModified feeds the signature, so a changed modification
        // time produces a new cache key.
        return new MediaStoreSignature("", song.dateModified, 0);
    }
}
