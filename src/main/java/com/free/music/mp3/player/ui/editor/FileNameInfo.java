package com.free.music.mp3.player.ui.editor;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * The title and artist of the file being edited, from the media store, or the file name without
 * its extension when the media store does not know the file.
 */
class FileNameInfo {
    String title;
    String artist;

    FileNameInfo(RingtoneEditActivity activity, String path) {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(path),
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                    MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(0);
                artist = cursor.getString(1);
                if (MediaStore.UNKNOWN_STRING.equals(artist)) {
                    artist = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (title == null || title.isEmpty()) {
            title = new File(path).getName();
            int dot = title.lastIndexOf('.');
            if (dot > 0) {
                title = title.substring(0, dot);
            }
        }
    }
}
