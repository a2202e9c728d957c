package com.free.music.mp3.player.pservices.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Album art as the media store keeps it: one image file per album id.
 */
public class AlbumArtUtils {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    /**
     * A new file in the albumthumbs folder, which a .nomedia file hides from the gallery.
     */
    public static File createAlbumArtFile() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "albumthumbs");
        if (!dir.exists()) {
            dir.mkdirs();
            new File(dir, ".nomedia").createNewFile();
        }
        return new File(dir, String.valueOf(System.currentTimeMillis()));
    }

    public static void insertAlbumArt(Context context, long albumId, String path) {
        deleteAlbumArt(context, albumId);
        ContentValues values = new ContentValues();
        values.put("album_id", albumId);
        values.put("_data", path);
        context.getContentResolver().insert(ALBUM_ART_URI, values);
    }

    public static void deleteAlbumArt(Context context, long albumId) {
        context.getContentResolver().delete(ALBUM_ART_URI, "album_id=?", new String[]{String.valueOf(albumId)});
    }
}
