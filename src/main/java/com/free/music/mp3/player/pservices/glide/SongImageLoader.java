package com.free.music.mp3.player.pservices.glide;

import android.graphics.Bitmap;

import b.c.a.g_2;
import b.c.a.o;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.utils.AlbumArtUtils;
import com.free.music.mp3.player.ui.custom.glide.model.FilePathModel;

/**
 * Builds album-art requests for a song, either from the audio file itself or from its album art
 * URI.
 */
public class SongImageLoader {

    /**
     * Shared by every request built below.
     */
    public static final b.c.a.d.b.b_2 diskCacheStrategy = b.c.a.d.b.b_2.NONE;

    public static class RequestOptions {
        final o requestManager;
        final Song song;

        boolean useThumbnail;

        private RequestOptions(o requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }

        public static RequestOptions create(o requestManager,
                                            Song song) {
            return new RequestOptions(requestManager, song);
        }


        public RequestFactory createFactory() {
            return new RequestFactory(this);
        }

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

        /**
         * Every request gets the same fixed 400 by 400 values, the default song drawable, the
         * platform fade-in animation and a signature taken from the song.
         */
        public b.c.a.b_2<?, Bitmap> build() {
            final b.c.a.b_2<?, Bitmap> builder = buildRequest(
                    options.requestManager,
                    options.song,
                    options.useThumbnail

            ).n();

            builder.a_11(diskCacheStrategy);
            builder.a_12(400, 400);

            builder.b_5(R.drawable.ic_img_song_default);

            builder.a_8(android.R.anim.fade_in);
            builder.a_13(SongImageLoader.cacheSignature(options.song));

            return builder;
        }
    }

    /**
     * With useThumbnail the song's file path is the source; otherwise the album art URI is looked
     * up from albumId.
     */
    public static g_2 buildRequest(o requestManager,
                                                         Song song,
                                                         boolean useThumbnail) {
        if (useThumbnail) {
            return requestManager.b(new FilePathModel(song.data));
        } else {
            return requestManager.a(AlbumArtUtils.getAlbumArtUri(song.albumId));
        }
    }

    /**
     * Only dateModified varies here; the other two arguments are always the same, so the signature
     * changes only when the song's modification date changes.
     */
    public static b.c.a.d.c_2 cacheSignature(Song song) {
        return new b.c.a.i.c_2("", song.dateModified, 0);
    }
}
