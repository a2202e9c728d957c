/*
 * Queries the external audio table of the media store with a fixed column list and turns the rows
 * into Song objects. query returns the raw cursor, and readSongs consumes it, reading each column
 * by position.
 */
package com.free.music.mp3.player.pservices.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.free.music.mp3.player.data.models.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads songs straight from the media store.
 */
public class SongQueryHelper {
    /**
     * Order matters: readSongs reads columns by index, so adding or moving an entry here must be
     * matched in its Song constructor call.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ARTIST
    };

    public static Cursor query(Context context, String selection, String[] selectionArgs) {
        // No sort order is passed, so rows come back in the provider's default order.
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, selectionArgs, null);
    }

    /**
     * Reads every row and closes the cursor. A null cursor gives an empty list.
     */
    public static List<Song> readSongs(Cursor cursor) {
        List<Song> songs = new ArrayList<>();
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            // Indexes follow PROJECTION; index 6 is DATE_MODIFIED, which the media store keeps in
            // seconds, not milliseconds.
            songs.add(new Song(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
                    cursor.getLong(4), cursor.getString(5), cursor.getLong(6), cursor.getInt(7),
                    cursor.getString(8), cursor.getInt(9), cursor.getString(10)));
        }
        cursor.close();
        return songs;
    }
}
