/*
 * Resolves storage roots, classifies files by extension, lists folders for browsing, formats sizes
 * and dates, and renames or deletes files. The SD card root comes from the second app-specific
 * external directory, and a path is on the card when it starts with that root. needsWriteAccess,
 * hasSdCardPermission and requestWriteAccess decide when the user must grant the card's document
 * tree. rename and delete then go through DocumentsContract for card paths, using the URI from
 * MediaUtils.getSdCardUri, and through java.io.File for everything else.
 */
package com.free.music.mp3.player.utils.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v4.content.ContextCompat;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.data.models.Album;
import com.free.music.mp3.player.data.models.Artist;
import com.free.music.mp3.player.data.models.FileInfo;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Storage paths, file types and file operations. Files on the removable SD card can only be
 * changed through the document tree the user grants (request 1006, saved as TREE_URI).
 */
public class StorageUtils {
    /**
     * Preference keys for the granted tree URI and the card's directory name.
     */
    private static final String TREE_URI = "com.free.music.mp3.player.mp3.musicplayerproTREE_URI";
    private static final String SDCARD_NAME = "com.free.music.mp3.player.mp3.musicplayerproSDCARD_NAME";
    /**
     * Extensions are compared after getExtension has lower-cased them.
     */
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList(
            "mp3", "wav", "ogg", "oga", "m4a", "aac", "flac", "wma", "amr", "mid", "midi", "opus", "mka", "ape");
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "m4v", "3gp", "mkv", "avi", "webm", "mov", "flv", "wmv", "mpg", "mpeg");

    // ---------------------------------------------------------------- SD card access

    /**
     * True when the item has a file on the SD card and no document tree has been granted yet.
     * An album or artist is checked through its songs.
     */
    public static boolean needsWriteAccess(Context context, Object item) {
        // Below Lollipop there is no document tree to grant, and once a grant exists nothing more
        // is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || hasSdCardPermission(context)) {
            return false;
        }
        // Item types other than the four handled leave the list empty, so the result is false.
        List<String> paths = new ArrayList<>();
        if (item instanceof Song) {
            paths.add(((Song) item).getData());
        } else if (item instanceof Folder) {
            paths.add(((Folder) item).getPath());
        } else if (item instanceof Album) {
            // Every song of the album is loaded from the database, and the loop below returns at
            // the first song on the card.
            for (Song song : DatabaseManager.getInstance().getHelper().getSongListInAlbum(((Album) item).getAlbumName(), SongSort.NAME, true)) {
                paths.add(song.getData());
            }
        } else if (item instanceof Artist) {
            for (Song song : DatabaseManager.getInstance().getHelper().getSongListOfArtist(((Artist) item).getArtistName(), SongSort.NAME, true)) {
                paths.add(song.getData());
            }
        }
        for (String path : paths) {
            if (isOnSdCard(context, path)) {
                return true;
            }
        }
        return false;
    }

    public static boolean needsWritePermission(Context context, Object item) {
        return needsWriteAccess(context, item);
    }

    public static boolean needsSdCardPermission(Context context, Song song) {
        return needsWriteAccess(context, song);
    }

    public static boolean requiresStorageAccess(Context context, Song song) {
        return needsWriteAccess(context, song);
    }

    /**
     * True when the saved tree is still among the persisted write grants.
     */
    public static boolean hasSdCardPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        // An empty default means no tree was saved.
        String treeUri = SharedPreference.getString(context, TREE_URI, "");
        if (treeUri.isEmpty()) {
            return false;
        }
        // Only grants the app has persisted are listed, so a grant that has been released or lost
        // makes this false again.
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            // The saved string must match the granted URI exactly and carry write access.
            if (permission.isWritePermission() && permission.getUri().toString().equals(treeUri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the user to pick the SD card root; the result comes back to the activity as request
     * 1006. The card's directory name is saved first, so paths can be resolved inside the tree.
     */
    public static void requestWriteAccess(Context context) {
        // startActivityForResult needs an Activity, so any other context does nothing.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        String sdCard = getSdCardPath(context);
        if (sdCard != null) {
            // For /storage/1234-5678 the saved name is 1234-5678.
            SharedPreference.setString(context, SDCARD_NAME, new File(sdCard).getName());
        }
        // A failure to launch the picker is only logged.
        try {
            ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1006);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public static void requestWritePermission(Context context) {
        requestWriteAccess(context);
    }

    public static void requestSdCardAccess(Context context) {
        requestWriteAccess(context);
    }

    public static void requestStorageAccess(Context context) {
        requestWriteAccess(context);
    }

    public static void requestStoragePermission(Context context) {
        requestWriteAccess(context);
    }

    /**
     * Only the root of a removable volume is accepted, e.g.
     * content://com.android.externalstorage.documents/tree/1234-5678%3A.
     */
    public static boolean isValidTreeUri(String treeUri) {
        // A tree for a subfolder ends in more than %3A and fails, and the primary volume is
        // excluded by name.
        return treeUri != null && treeUri.startsWith("content://com.android.externalstorage.documents/tree/")
                && treeUri.endsWith("%3A") && !treeUri.contains("primary");
    }

    // ---------------------------------------------------------------- file operations

    /**
     * Renames the file or directory at path to newName in the same directory; an existing target
     * fails.
     */
    public static RenameResult rename(Context context, String newName, String path) {
        // The target is a sibling of the source, so newName must be a plain name.
        File file = new File(path);
        File target = new File(file.getParent(), newName);
        boolean success = false;
        // A missing source or an existing target fails before anything is changed.
        if (file.exists() && !target.exists()) {
            // Card paths are renamed through the granted tree; all other paths are renamed with
            // File.renameTo.
            if (isOnSdCard(context, path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Uri uri = MediaUtils.getSdCardUri(context, path);
                    // A null document URI, a null result from renameDocument, or an exception all
                    // count as failure.
                    success = uri != null && DocumentsContract.renameDocument(context.getContentResolver(), uri, newName) != null;
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
            } else {
                success = file.renameTo(target);
            }
        }
        // Every failure gets the same message, and success carries an empty one.
        if (!success) {
            return new RenameResult(false, context.getString(R.string.msg_rename_song_failed));
        }
        return new RenameResult(true, "");
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public RenameResult delete(Context context, File file) {
        boolean success;
        if (isOnSdCard(context, file.getPath()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            success = false;
            try {
                Uri uri = MediaUtils.getSdCardUri(context, file.getPath());
                // The same failure rule applies here: a null URI or an exception gives false.
                success = uri != null && DocumentsContract.deleteDocument(context.getContentResolver(), uri);
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        } else {
            success = deleteRecursive(file);
        }
        // The message is always empty; only the flag tells the result.
        return new RenameResult(success, "");
    }

    private boolean deleteRecursive(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion. Failures on children are ignored, and only the top file decides the result.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // A file that is already gone counts as deleted.
        return file.delete() || !file.exists();
    }

    // ---------------------------------------------------------------- paths

    public static String getInternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Root of the secondary (SD card) storage, e.g. /storage/1234-5678, or null without one.
     */
    public static String getSdCardPath(Context context) {
        // Entry 0 is the primary storage. A later entry is null while its volume is unavailable,
        // and the first non-null one is taken.
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                // /storage/1234-5678/Android/data/… becomes /storage/1234-5678. A path without
                // /Android/ is returned whole.
                int index = path.indexOf("/Android/");
                return index > 0 ? path.substring(0, index) : path;
            }
        }
        return null;
    }

    public static String getExternalStoragePath(Context context) {
        return getSdCardPath(context);
    }

    public static boolean isOnSdCard(Context context, String path) {
        String sdCard = getSdCardPath(context);
        return sdCard != null && path != null && path.startsWith(sdCard);
    }

    public static boolean isOnRemovableStorage(Context context, String path) {
        return isOnSdCard(context, path);
    }

    // ---------------------------------------------------------------- file types

    private static String getExtension(String path) {
        // A path without a dot gives "". "a.tar.gz" gives "gz". Locale.US keeps the lower-casing
        // the same in every locale.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isAudioFile(String path) {
        return AUDIO_EXTENSIONS.contains(getExtension(path));
    }

    public static boolean isImageFile(String path) {
        return IMAGE_EXTENSIONS.contains(getExtension(path));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO_EXTENSIONS.contains(getExtension(path));
    }

    /**
     * Any file the system knows a MIME type for.
     */
    public static boolean isSupportedFile(String path) {
        return MediaUtils.getMimeType(path) != null;
    }

    public static boolean isMediaFile(File file) {
        String path = file.getPath();
        return isAudioFile(path) || isVideoFile(path) || isImageFile(path);
    }

    public static boolean hasNoMediaMarker(File dir) {
        // A directory that cannot be read lists as null and counts as having no marker.
        String[] markers = dir.list(new NoMediaFilter());
        return markers != null && markers.length > 0;
    }

    public static boolean isAccessibleDirectory(File dir) {
        // A hidden directory is left out even when it can be read.
        return dir.isDirectory() && dir.canRead() && !dir.isHidden();
    }

    /**
     * The extension in upper case, e.g. MP3.
     */
    public static String getFileType(String path) {
        // For example, "Song.flac" gives "FLAC".
        return getExtension(path).toUpperCase(Locale.US);
    }

    // ---------------------------------------------------------------- listing and format

    /**
     * The visible subdirectories and audio files of dir, directories first, each group by name.
     * An audio file carries its library song when there is one. "/" lists the storage roots.
     */
    public static ArrayList<FileInfo> listFiles(Context context, String dir) {
        ArrayList<FileInfo> result = new ArrayList<>();
        // The storage roots are listed internal first, then the card. A missing card is skipped,
        // and each root's name is its full path.
        if ("/".equals(dir)) {
            for (String root : new String[]{getInternalStoragePath(), getSdCardPath(context)}) {
                if (root != null) {
                    FileInfo fileInfo = new FileInfo(root, root);
                    fileInfo.isDirectory = true;
                    result.add(fileInfo);
                }
            }
            return result;
        }
        File[] files = new File(dir).listFiles();
        // A missing or unreadable directory gives an empty list.
        if (files == null) {
            return result;
        }
        List<File> directories = new ArrayList<>();
        List<File> songs = new ArrayList<>();
        for (File file : files) {
            // Names starting with a dot are skipped before any type check.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // Directories holding a no-media marker are left out of the browser.
                if (isAccessibleDirectory(file) && !hasNoMediaMarker(file)) {
                    directories.add(file);
                }
            } else if (isAudioFile(file.getPath())) {
                songs.add(file);
            }
        }
        // Names are compared ignoring case, so "b" sorts after "A".
        Collections.sort(directories, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        Collections.sort(songs, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        for (File file : directories) {
            FileInfo fileInfo = new FileInfo(file.getAbsolutePath(), file.getName());
            fileInfo.isDirectory = true;
            result.add(fileInfo);
        }
        for (File file : songs) {
            FileInfo fileInfo = new FileInfo(file.getAbsolutePath(), file.getName());
            // Each audio file costs one database lookup by its absolute path.
            fileInfo.song = DatabaseManager.getInstance().getHelper().getSongByPath(file.getAbsolutePath());
            result.add(fileInfo);
        }
        return result;
    }

    /**
     * e.g. 3565158 gives "3.4 MB".
     */
    public static String formatFileSize(long size) {
        // Zero or negative sizes give "0 B", which also keeps log10 defined.
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // For 3565158: log10 gives 6.552, which divided by 3.0103 is 2.18, so group 2 (MB). Sizes
        // beyond TB stay in TB.
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        // 3565158 / 1048576 = 3.40, and the pattern keeps at most one decimal, giving "3.4".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * The device's short date format.
     */
    public static DateFormat getDateFormat(Context context) {
        return android.text.format.DateFormat.getDateFormat(context);
    }

    public static String getLastModified(String path, DateFormat dateFormat) {
        // File.lastModified returns 0 for a missing file, so the epoch date is formatted.
        return dateFormat.format(new Date(new File(path).lastModified()));
    }

    /**
     * Files keep no creation time here, so this is the last change.
     */
    public static String getCreatedTime(String path, DateFormat dateFormat) {
        return getLastModified(path, dateFormat);
    }

    /**
     * True when the file has no title tag, so MediaStore's title is only the file name.
     */
    public static boolean useFileNameAsTitle(Context context, String path) {
        try {
            Tag tag = AudioFileIO.read(new File(path)).getTag();
            // A missing tag or a blank title gives true.
            return tag == null || tag.getFirst(FieldKey.TITLE).trim().isEmpty();
        } catch (Exception e) {
            // A file that cannot be read or parsed gives false.
            return false;
        }
    }

    // ---------------------------------------------------------------- song hooks

    /**
     * Writes the changed song to the library database.
     */
    public static void updateSong(Song song) {
        DatabaseManager.getInstance().getHelper().updateSong(song);
    }

    /**
     * Keeps the saved current song in step when that song was renamed.
     */
    public static void updateStorageInfo(Song song) {
        Context context = BaseApplication.context;
        // Only a saved song with the same cursorId is replaced; any other saved song is left as it
        // is.
        Song current = PreferenceUtils.getCurrentSong(context);
        if (current != null && current.cursorId == song.cursorId) {
            PreferenceUtils.setCurrentSong(context, song);
        }
    }
}
