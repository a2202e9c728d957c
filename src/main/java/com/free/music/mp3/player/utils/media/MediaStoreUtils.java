/*
 * Keeps Android's MediaStore in step with files the app adds, deletes, renames or edits.
 * addToMediaStore picks between a scanner broadcast (scanMediaFile) and a direct row insert
 * (insertIntoMediaStore) by API level. Deletion and rename first change the file through
 * StorageUtils and touch MediaStore only when that succeeds, with the result reported as a
 * RenameResult. querySongByPath and updateSongInMediaStore also push the Song they read or wrote
 * into the app's own storage, so the two copies stay aligned. Audio rows are matched by the DATA
 * column (the absolute path), except updates, which match by the song's cursorId.
 */
package com.free.music.mp3.player.utils.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images;
import android.util.Log;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.DebugLog;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;

public class MediaStoreUtils {
    /**
     * Below API 24 the system scanner is asked to index the file; from API 24 on a row is written
     * directly instead, so the file shows up without waiting for a scan.
     */
    public static void addToMediaStore(Context context, String path) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            scanMediaFile(context, MediaUtils.getFileUri(context, path));
        } else {
            insertIntoMediaStore(context, path);
        }
    }

    public static void insertIntoMediaStore(Context context, String path) {
        File file = new File(path);

        ContentValues values = new ContentValues();
        // Title and display name start as the full file name with its extension; for audio they
        // are overwritten below when the tag holds a non-blank title.
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, MediaUtils.getMimeType(path));
        // MediaStore date columns are in seconds, so epoch milliseconds are divided by 1000, e.g.
        // 1700000000123 becomes 1700000000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATA, path);
        Uri uri = null;
        // The type checks run in this order and the first match picks the table; a path that
        // matches none goes to the generic files table.
        if (StorageUtils.isImageFile(path)) {
            uri = Images.Media.EXTERNAL_CONTENT_URI;
        } else if (StorageUtils.isAudioFile(path)) {
            uri = Audio.Media.EXTERNAL_CONTENT_URI;
            try {
                if (file.exists()) {
                    AudioFile audioFile = AudioFileIO.read(file);
                    AudioHeader audioHeader = audioFile.getAudioHeader();
                    // getTagOrCreateAndSetDefault returns an empty default tag when the file has
                    // none, so the reads below can run on files without tags.
                    String title = audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.TITLE);
                    if (title != null && !title.trim().isEmpty()) {
                        values.put(MediaStore.Audio.AudioColumns.TITLE, title);
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
                    }
                    values.put(MediaStore.Audio.AudioColumns.ALBUM, audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.ALBUM));
                    values.put(MediaStore.Audio.AudioColumns.ARTIST, audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.ARTIST));
                    values.put(MediaStore.Audio.AudioColumns.YEAR, audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.YEAR));
                    // The header gives length in whole seconds while the DURATION column holds
                    // milliseconds, e.g. 215 s becomes 215000.
                    values.put(MediaStore.Audio.AudioColumns.DURATION, audioHeader.getTrackLength() * 1000);
                }
            } catch (Exception e) {
                // A tag or header read failure is only logged, and the insert still runs with the
                // file-name defaults and no album, artist, year or duration.
                Log.e("getDurationInfo", e.toString());
            }
        } else if (StorageUtils.isVideoFile(path)) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            //Else put into file table
            uri = MediaStore.Files.getContentUri("external");
        }

        try {
            // Only IllegalArgumentException from the insert is caught and logged; other resolver
            // exceptions reach the caller.
            context.getContentResolver().insert(uri, values);
        } catch (IllegalArgumentException e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Returns true only when StorageUtils reports the file deleted and the MediaStore delete call
     * does not throw; a null context returns false before anything is touched.
     */
    public static boolean deleteSongFile(Context context, String path) {
        if (context == null) {
            return false;
        }
        RenameResult renameResult = new StorageUtils().delete(context, new File(path));
        if (renameResult.isSuccess()) {
            try {
                Uri uri = Audio.Media.EXTERNAL_CONTENT_URI;
                // The row is removed by exact path, and the number of deleted rows is not checked,
                // so true is still returned when no row matched.
                context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
                return true;
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }
        return false;
    }

    /**
     * Returns the number of MediaStore rows deleted for the path from the table that matches its
     * type, or -1 when the path matches none of the four checks; the file itself is not touched.
     */
    public static int deleteFromMediaStore(Context context, String path) {
        ContentResolver contentResolver = context.getContentResolver();
        if (StorageUtils.isImageFile(path)) {
            return contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } else if (StorageUtils.isAudioFile(path)) {
            return contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } else if (StorageUtils.isVideoFile(path)) {
            return contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } else if (StorageUtils.isSupportedFile(path)) {
            return contentResolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        }
        return -1;
    }

    /**
     * Looks up one audio row by exact path and returns it as a Song, or null when the cursor is
     * null or empty; a found song is also saved through DatabaseManager before returning.
     */
    public static Song querySongByPath(Context context, String path) {
        Song result = null;
        Cursor c = null;
        int cursorId;
        int track;
        int year;
        String title;
        long duration;
        String data;
        long dateModified;
        int albumId;
        String albumName;
        int artistId;
        String artistName;
        File file;
        // The column order here fixes the indexes 0 to 10 read below, so adding or reordering a
        // column means shifting every getX index after it.
        String[] projection = {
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
        String selection = MediaStore.Audio.Media.DATA + " = ?";
        c = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                new String[]{path},
                null);
        if (c != null && c.moveToFirst()) {
            cursorId = c.getInt(0);
            title = c.getString(1);
            track = c.getInt(2);
            year = c.getInt(3);
            duration = c.getLong(4);
            data = c.getString(5);
            dateModified = c.getLong(6);
            albumId = c.getInt(7);
            albumName = c.getString(8);
            artistId = c.getInt(9);
            artistName = c.getString(10);
            file = new File(data);
            // The file-name title and the tag duration are applied only when the file still
            // exists; otherwise the Song is built from the MediaStore values as read.
            if (file.exists()) {
                try {
                    if (StorageUtils.useFileNameAsTitle(context, data)) {
                        // Strips the last extension, e.g. "Track 01.mp3" becomes "Track 01"; a
                        // name with no dot makes substring throw, which the catch below absorbs,
                        // keeping the MediaStore title.
                        title = file.getName().substring(0, file.getName().lastIndexOf("."));
                    }
                    // A zero stored duration is replaced with the audio header length, converted
                    // from seconds to milliseconds as in insertIntoMediaStore.
                    if (duration == 0) {
                        AudioFile audioFile = AudioFileIO.read(file);
                        AudioHeader audioHeader = audioFile.getAudioHeader();
                        duration = audioHeader.getTrackLength() * 1000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result = new Song(cursorId, title, track, year, duration, data, dateModified, albumId, albumName, artistId, artistName);
        }
        // The cursor is closed before the database save, whether or not a row was found.
        if (c != null)
            c.close();

        if (result != null) {
            DatabaseManager.getInstance().getHelper().saveSong(result);
        }
        return result;
    }

    /**
     * Asks the system media scanner to index the given file URI; any failure in sending the
     * broadcast is logged and swallowed.
     */
    public static void scanMediaFile(Context context, Uri uri) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Overwrites the MediaStore audio row whose _ID equals song.cursorId with the song's current
     * fields and flags it as music, not a ringtone, notification or alarm.
     */
    public static boolean updateSongInMediaStore(Context context, Song song) {
        if (context == null) {
            return false;
        }
        Uri uriTracks = Audio.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(Audio.Media.DATA, song.getData());
        values.put(Audio.Media.TITLE, song.getTitle());
        values.put(Audio.Media.MIME_TYPE, "audio/*");
        values.put(Audio.Media.ARTIST, song.getArtistName());
        values.put(Audio.Media.ALBUM, song.getAlbumName());
        values.put(Audio.Media.ALBUM_ID, song.getAlbumId());
        values.put(Audio.Media.DURATION, song.getDuration());
        values.put(Audio.Media.IS_RINGTONE, false);
        values.put(Audio.Media.IS_NOTIFICATION, false);
        values.put(Audio.Media.IS_ALARM, false);
        values.put(Audio.Media.IS_MUSIC, true);

        int rowsUpdated = context.getContentResolver().update(uriTracks, values,
                BaseColumns._ID + "=?",
                new String[]{String.valueOf(song.cursorId)});

        // The app's own copy is updated even when no MediaStore row matched, so the return value
        // reflects only the MediaStore side.
        StorageUtils.updateSong(song);

        return rowsUpdated > 0;
    }

    /**
     * Renames the file on disk, then updates the Song and its MediaStore row; on a failed rename
     * the message is shown as a toast and the song is left unchanged.
     */
    public static boolean renameSong(Context context, Song song, String title, String extensions) {
        if (context == null) {
            return false;
        }
        // extensions is appended as given, so it must carry its own dot, e.g. "New Song" + ".mp3"
        // gives "New Song.mp3".
        String fileName = title + extensions;
        RenameResult renameResult = StorageUtils.rename(context, fileName, song.getData());
        if (!renameResult.isSuccess()) {
            MediaUtils.showToast(context, renameResult.getMessage());
            return false;
        }
        // The new path keeps the old parent folder, e.g. "/music/Old.mp3" renamed to "New.mp3"
        // becomes "/music/New.mp3".
        String newPath = song.getData().substring(0, song.getData().lastIndexOf("/")) + File.separator + fileName;
        song.setTitle(title);
        song.setNameFile(fileName);
        song.setData(newPath);
        return updateSongInMediaStore(context, song);
    }
}
