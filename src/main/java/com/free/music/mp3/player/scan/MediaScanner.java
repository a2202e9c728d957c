/*
 * Builds the app's song library from MediaStore and, at times, from a walk of the device storage.
 * startScan reads MediaStore into the database and at the same time purges songs whose files are
 * gone. On Android O and later it may also start a ScanThread, which runs runFullScan on a second
 * scanner. runFullScan and rescanIfNeeded compare the MediaStore rows with the audio files found
 * on disk, and pass unknown paths to MediaStore. The static flags and timestamp are shared by
 * every instance, including the one a ScanThread creates, and results reach the ScanCallback on
 * the main thread.
 */
package com.free.music.mp3.player.scan;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.media.MediaStoreUtils;
import com.free.music.mp3.player.utils.media.StorageUtils;
import com.utility.DebugLog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;

public class MediaScanner {
    /**
     * Set by startScan when it starts a background full scan. Cleared by the result handlers of
     * runFullScan and rescanIfNeeded and by ScanResultListener, so that only one background scan
     * is pending at a time.
     */
    public static volatile boolean rescanPending;
    /**
     * Static, so it is shared by all instances: it is set only in startScan and cleared in
     * onScanFinished by whichever scanner finishes.
     */
    private static volatile boolean scanning;
    /**
     * Time the last background full scan was started, used by startScan to allow at most one such
     * scan every three minutes.
     */
    private static volatile Date lastScanTime;
    private final ScanCallback callback;
    final Context context;

    public MediaScanner(Context context, ScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Full MediaStore read that also rebuilds the folder table and saves the songs. Returns null
     * for a null context or a failed query; a null cursor saves and returns an empty list.
     */
    private List<Song> loadSongs() {
        if (context == null) return null;
        ContentResolver cr = context.getContentResolver();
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
                MediaStore.Audio.Media.ARTIST,
        };

        List<Song> songList = new ArrayList<>();
        List<Folder> folders = new ArrayList<>();

        // Folder rows are rebuilt from scratch on every full load, so folder ids come only from
        // this pass.
        DatabaseManager.getInstance().getHelper().deleteAllFolders();

        try {
            Cursor audioCursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,
                    null, null);
            DebugLog.loge("Start");
            if (audioCursor != null) {
                List<String> excludedFolders = ExcludedFolders.getExcludedFolders(context);
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs and an empty list is saved.
                audioCursor.moveToFirst();
                while (!audioCursor.isAfterLast()) {
                    try {
                        // Columns are read by position, so this order must match the projection
                        // above; reordering either one would read the wrong columns.
                        int idx = 0;
                        int id = audioCursor.getInt(idx++);
                        String title = audioCursor.getString(idx++);
                        int track = audioCursor.getInt(idx++);
                        int year = audioCursor.getInt(idx++);
                        long duration = audioCursor.getLong(idx++);
                        String filePath = audioCursor.getString(idx++);
                        long dateModified = audioCursor.getLong(idx++);
                        int albumId = audioCursor.getInt(idx++);
                        String albumName = audioCursor.getString(idx++);
                        int artistId = audioCursor.getInt(idx++);
                        String artistName = audioCursor.getString(idx++);

                        if (title == null) {
                            title = MediaUtils.getFileName(filePath);
                        }
                        File file = new File(filePath);
                        if (file.exists()) {
                            Song song;
                            // When MediaStore reports zero duration, the length in seconds is read
                            // from the file's audio header and turned into milliseconds, for
                            // example 215 s becomes 215000; if reading fails the duration stays 0.
                            if (duration == 0) {
                                try {
                                    int fileDuration = AudioFileIO.read(file).getAudioHeader().getTrackLength();
                                    duration = fileDuration * 1000;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            song = new Song(id,
                                    title,
                                    track,
                                    year,
                                    duration,
                                    filePath,
                                    dateModified,
                                    albumId,
                                    albumName == null ? MediaStore.UNKNOWN_STRING : albumName,
                                    artistId,
                                    artistName == null ? MediaStore.UNKNOWN_STRING : artistName);
                            try {
                                File parentDirectory = new File(filePath).getParentFile();
                                // The check is an exact match on the parent directory path, so an
                                // excluded "/storage/emulated/0/Ringtones" flags a song in that
                                // folder but not one in "/storage/emulated/0/Ringtones/old".
                                // Excluded songs are still added to the list and saved, only
                                // marked.
                                if (excludedFolders.contains(parentDirectory.getPath())) {
                                    song.setExclude(true);
                                }
                                // When assignFolderId returns false for this directory, a new
                                // Folder is saved, its id is set on the song, and it is added to
                                // the local list that later songs are checked against. An error
                                // here still keeps the song, without a folder id.
                                if (parentDirectory.exists() && !MediaUtils.assignFolderId(parentDirectory.getPath(), folders, song)) {
                                    Folder folder = new Folder(parentDirectory.getName(), parentDirectory.getPath(), parentDirectory.lastModified());
                                    DatabaseManager.getInstance().getHelper().saveFolder(folder);
                                    song.setFolderId(folder.getId());
                                    folders.add(folder);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            songList.add(song);
                        } else {
                            DebugLog.loge("Path not exist: " + filePath);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    audioCursor.moveToNext();
                }
                audioCursor.close();
            }
            // Runs even for a null cursor, saving an empty list; an exception anywhere outside the
            // per-row catch makes the method return null.
            DatabaseManager.getInstance().getHelper().saveSongs(songList);
        } catch (Exception e) {
            DebugLog.loge(e);
            return null;
        }
        return songList;
    }

    /**
     * Lighter read of the same columns. It rebuilds no folders, marks no exclusions, repairs no
     * durations, does not fall back to file names for titles and saves nothing. On failure it
     * returns the rows read so far instead of null.
     */
    private List<Song> loadSongsQuick() {
        if (context == null) return null;
        ContentResolver cr = context.getContentResolver();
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
                MediaStore.Audio.Media.ARTIST,
        };

        List<Song> songList = new ArrayList<>();
        List<Folder> folders = new ArrayList<>();
        try {
            Cursor audioCursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,
                    null, null);
            DebugLog.loge("Start");
            if (audioCursor != null) {
                List<String> excludedFolders = ExcludedFolders.getExcludedFolders(context);
                audioCursor.moveToFirst();
                while (!audioCursor.isAfterLast()) {
                    try {
                        int idx = 0;
                        int id = audioCursor.getInt(idx++);
                        String title = audioCursor.getString(idx++);
                        int track = audioCursor.getInt(idx++);
                        int year = audioCursor.getInt(idx++);
                        long duration = audioCursor.getLong(idx++);
                        String filePath = audioCursor.getString(idx++);
                        long dateModified = audioCursor.getLong(idx++);
                        int albumId = audioCursor.getInt(idx++);
                        String albumName = audioCursor.getString(idx++);
                        int artistId = audioCursor.getInt(idx++);
                        String artistName = audioCursor.getString(idx++);

                        File file = new File(filePath);
                        if (file.exists()) {
                            Song song;
                            song = new Song(id,
                                    title,
                                    track,
                                    year,
                                    duration,
                                    filePath,
                                    dateModified,
                                    albumId,
                                    albumName == null ? MediaStore.UNKNOWN_STRING : albumName,
                                    artistId,
                                    artistName == null ? MediaStore.UNKNOWN_STRING : artistName);
                            songList.add(song);
                        } else {
                            DebugLog.loge("Path not exist: " + filePath);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    audioCursor.moveToNext();
                }
                audioCursor.close();
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return songList;
    }

    private Observable<Boolean> deleteMissingSongs() {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // Purges database songs whose files no longer exist, then emits true only so the purge
            // can be zipped with the song query.
            DatabaseManager.getInstance().getHelper().scanAndDeleteSongsDoestNotExist();
            if (!emitter.isDisposed()) {
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    private Observable<List<Song>> querySongs() {
        return Observable.create((ObservableOnSubscribe<List<Song>>) emitter -> {
            // In RxJava 2 a null passed to onNext is turned into an error, so a null from
            // loadSongs reaches the subscriber's error handler instead of a success.
            List<Song> listSong = loadSongs();
            if (!emitter.isDisposed()) {
                emitter.onNext(listSong);
                emitter.onComplete();
            }
        });
    }

    /**
     * Walks the primary and the secondary storage and collects the paths of music files
     */
    private Observable<List<String>> collectMusicPaths() {
        return Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            ArrayList<String> paths = new ArrayList<>();
            try {
                File rootSD1 = Environment.getExternalStorageDirectory();
                String rootSD2 = StorageUtils.getSdCardPath(context);
                collectMusicFiles(rootSD1, paths);
                // The secondary root is walked only when StorageUtils returns a non-empty path;
                // any exception keeps the paths collected before it.
                if (rootSD2 != null && !rootSD2.isEmpty()) {
                    File file = new File(rootSD2);
                    collectMusicFiles(file, paths);
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(paths);
                emitter.onComplete();
            }
        });
    }

    private Observable<List<Song>> querySongsQuick() {
        return Observable.create((ObservableOnSubscribe<List<Song>>) emitter -> {
            List<Song> listSong = loadSongsQuick();
            if (!emitter.isDisposed()) {
                emitter.onNext(listSong);
                emitter.onComplete();
            }
        });
    }

    public void startScan() {
        scanning = true;
        DebugLog.loge("Start");
        if (callback != null) {
            callback.onScanStarted();
        }
        // Starts the background full scan only on Android O and later, when none is pending and
        // more than 180000 ms (3 × 60 × 1000) have passed since the last start. For example, a
        // call 120000 ms after the last start skips it. The MediaStore scan below runs either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !rescanPending &&
                (lastScanTime == null || new Date().getTime() - lastScanTime.getTime() > (3 * 60 * 1000))) {
            lastScanTime = new Date();
            rescanPending = true;
            new ScanThread(this).start();
        }
        // Zip waits for both the song load and the purge, keeps only the song list, and hands it
        // to onScanFinished on the main thread.
        Observable.zip(querySongs(), deleteMissingSongs(), (songs, deleted) -> songs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    onScanFinished(list);
                }, throwable -> {
                    MediaUtils.showToast(context, throwable.getMessage());
                    onScanFinished(new ArrayList<>());
                });
    }

    public void rescanIfNeeded() {
        DebugLog.loge("Start");
        if (callback != null) {
            callback.onScanStarted();
        }
        // Paths found on disk that no loaded song has are passed to MediaStore one by one. The
        // comparison checks only counts: for example, 120 songs against 123 files sends the 3 new
        // paths and returns an empty list, while equal counts return the song list.
        Observable.zip(querySongs(), collectMusicPaths(), (list, list2) -> {
            if (list != null) {
                List<String> pathTracked = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    pathTracked.add(list.get(i).getData());
                }
                for (int i = 0; i < list2.size(); i++) {
                    if (!pathTracked.contains(list2.get(i))) {
                        DebugLog.logd("tellAndroidAboutFile:\n" + list2.get(i));
                        MediaStoreUtils.addToMediaStore(context, list2.get(i));
                    }
                }
            }
            if (list != null && list2.size() == list.size()) {
                return list;
            } else {
                return new ArrayList<Song>();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    DebugLog.loge("End Scan - shouldRescanMusic: " + (list == null));
                    rescanPending = false;
                    // An empty result, either from a count mismatch or from an empty library,
                    // starts a normal scan so the library is read again after the new paths are
                    // registered.
                    if (list.isEmpty()) {
                        startScan();
                    } else {
                        onScanFinished(list);
                    }
                }, throwable -> {
                    rescanPending = false;
                    MediaUtils.showToast(context, throwable.getMessage());
                    onScanFinished(new ArrayList<>());
                });
    }

    /**
     * Walks the whole storage besides querying MediaStore, so it takes longer than startScan
     */
    public void runFullScan() {
        DebugLog.loge("Start");
        if (callback != null) {
            callback.onScanStarted();
        }
        // Same comparison as rescanIfNeeded, but it uses the lighter query, so this pass writes no
        // songs or folders; only startScan, run on a mismatch, saves them.
        Observable.zip(querySongsQuick(), collectMusicPaths(), (songs, stringList) -> {
            if (songs != null) {
                List<String> pathTracked = new ArrayList<>();
                for (int i = 0; i < songs.size(); i++) {
                    pathTracked.add(songs.get(i).getData());
                }
                for (int i = 0; i < stringList.size(); i++) {
                    if (!pathTracked.contains(stringList.get(i))) {
                        DebugLog.logd("tellAndroidAboutFile:\n" + stringList.get(i));
                        MediaStoreUtils.addToMediaStore(context, stringList.get(i));
                    }
                }
            }
            if (songs != null && stringList.size() == songs.size()) {
                return songs;
            } else {
                return new ArrayList<Song>();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> {
                    DebugLog.loge("End Scan - shouldRescanMusic: " + (songs == null));
                    // Clears the pending flag so the next startScan may start a background scan
                    // once three minutes have passed.
                    rescanPending = false;
                    if (songs.isEmpty()) {
                        startScan();
                    } else {
                        onScanFinished(songs);
                    }
                }, throwable -> {
                    rescanPending = false;
                    MediaUtils.showToast(context, throwable.getMessage());
                    onScanFinished(new ArrayList<>());
                });
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Joins the song list with the purge flag: the flag is dropped and the list passed on.
     */
    static List<Song> applyFlag(List<Song> songs, Boolean deleted) {
        return songs;
    }

    /**
     * If the callback throws, it is called once more with an empty list; an exception from that
     * second call is not caught here.
     */
    protected void onScanFinished(List<Song> songList) {
        DebugLog.loge("End");
        scanning = false;
        try {
            if (callback != null) {
                callback.onScanComplete(songList);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
            if (callback != null) {
                callback.onScanComplete(new ArrayList<>());
            }
        }
    }

    /**
     * Walks dirFile depth-first and appends the path of each audio file to musicFiles. When the
     * context is an Activity, each visited directory and each found file is reported to the
     * callback on the UI thread.
     */
    public void collectMusicFiles(final File dirFile, final List<String> musicFiles) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> {
                if (callback != null) {
                    callback.onFileFound(dirFile.getAbsolutePath());
                }
            });
        }
        // The filter does the walk itself: it recurses into subdirectories and collects files as
        // it is asked about each entry.
        FilenameFilter filter = (file, name) -> {
            StringBuilder path = new StringBuilder();
            path.append(file.getAbsolutePath());
            path.append("/");
            path.append(name);
            // Skips the entry when the directory being listed is unreadable, hidden, dot-named or
            // holds a .nomedia file, or when the path has a dot-named part or an Android folder.
            // For example, "/storage/emulated/0/.thumbnails/x.mp3" and
            // "/storage/emulated/0/Android/data/x" are both skipped.
            if (!file.canRead() || file.isHidden() || path.toString().contains("/.") ||
                    path.toString().contains("/Android/") || path.toString().endsWith("/Android") ||
                    isHiddenDirectory(file)) {
                return false;
            }
            if (path.toString().toLowerCase().contains("quinn")) {
                Log.i("eeeeeeeeee", path.toString());
            }
            File sFile = new File(file, name);
            // Recursion goes as deep as the directory tree.
            if (sFile.isDirectory()) {
                collectMusicFiles(sFile, musicFiles);
            } else {
                // Whether a file counts as audio is decided from its lowercased name alone.
                if (StorageUtils.isAudioFile(name.toLowerCase())) {
                    musicFiles.add(sFile.getPath());
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(() -> {
                            if (callback != null) {
                                callback.onFileFound(sFile.getPath());
                            }
                        });
                    }
                }
            }
            return true;
        };

        try {
            // The array returned by listFiles is not used; musicFiles already holds the results.
            dirFile.listFiles(filter);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Treats a directory as hidden when its name starts with a dot or it contains a .nomedia file;
     * any exception while checking counts as not hidden.
     */
    public boolean isHiddenDirectory(File dir) {
        try {
            if (dir.getName().startsWith("."))
                return true;
            else
                return new File(dir, ".nomedia").exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * onScanStarted fires at the start of each scan entry point, onFileFound comes from the
     * storage walk on the UI thread, and onScanComplete comes from onScanFinished on the main
     * thread.
     */
    public interface ScanCallback {
        public void onScanStarted();

        public void onScanComplete(List<Song> songList);

        public void onFileFound(String path);
    }
}
