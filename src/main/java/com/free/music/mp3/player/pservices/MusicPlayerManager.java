/*
 * Static entry point the UI uses to reach the playback service. bindToService starts and binds
 * MusicService and, on connection, stores the service in the static field service. Most playback
 * methods test that field and either forward to the service or return a neutral value (-1, 0,
 * false, an empty list or Song.EMPTY_SONG) while unbound. Queue helpers compare or edit the
 * service's queue and show a toast. playFromUri resolves a URI to songs through MediaStore or the
 * file's own tags, and the rename, delete and favorites helpers act on files and the app database.
 */
package com.free.music.mp3.player.pservices;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.pservices.loader.SongQueryHelper;
import com.free.music.mp3.player.scan.MediaOperation;
import com.free.music.mp3.player.data.models.JoinSongWithPlayList;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.media.MediaStoreUtils;
import com.free.music.mp3.player.utils.media.StorageUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class MusicPlayerManager {
    /**
     * Log tag used by getDataPathFromUri.
     */
    public static final String TAG = "o";
    /**
     * Set by ServiceConnectionWrapper on connect and cleared on disconnect or when the last
     * binding is removed. null means unbound, and the methods below test it before forwarding.
     */
    public static MusicService service;
    /**
     * Keyed by the ContextWrapper that bindToService creates and that its ServiceToken also holds,
     * so unbind finds the connection through that same object. Weak keys let an entry drop once
     * its wrapper is no longer referenced.
     */
    private static final WeakHashMap<Context, ServiceConnectionWrapper> connections
            = new WeakHashMap();
    /**
     * Handle returned by bindToService. Pass it back to unbindFromService to release that binding.
     */
    public static final class ServiceToken {
        public ContextWrapper wrapper;
        public ServiceToken(final ContextWrapper context) {
            wrapper = context;
        }
    }

    /**
     * Wraps the caller's connection so the static service field is updated around the caller's own
     * callbacks.
     */
    public static final class ServiceConnectionWrapper implements ServiceConnection {
        private final ServiceConnection delegate;

        public ServiceConnectionWrapper(final ServiceConnection inner) {
            delegate = inner;
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            // The field is set before delegating, so the caller's onServiceConnected can already
            // use the static methods.
            MusicPlayerManager.service = ((MusicService.MusicBinder) service).getService();
            if (delegate != null) {
                delegate.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            if (delegate != null) {
                delegate.onServiceDisconnected(name);
            }
            // Cleared after delegating, so the caller's onServiceDisconnected still sees the old
            // service.
            MusicPlayerManager.service = null;
        }
    }

    public static ServiceToken bindToService(final Context context,
            final ServiceConnection callback) {
        // For a child activity its parent is used instead, so the binding belongs to the outer
        // activity. A top-level activity has no parent and is used itself.
        Context realActivity = context;
        if (context instanceof Activity) {
            realActivity = ((Activity) context).getParent();
            if (realActivity == null) {
                realActivity = context;
            }
        }
        // A new wrapper is made on every call, so each binding has its own key in connections,
        // even for the same activity.
        final ContextWrapper contextWrapper = new ContextWrapper(realActivity);
        // Starting the service before binding keeps it running after every binding is released,
        // not only while something is bound.
        contextWrapper.startService(new Intent(contextWrapper, MusicService.class));
        final ServiceConnectionWrapper binder =
                new ServiceConnectionWrapper(callback);
        // A failed bind returns null, and unbindFromService accepts null.
        if (contextWrapper.bindService(
                new Intent().setClass(contextWrapper, MusicService.class), binder, Context.BIND_AUTO_CREATE)) {
            connections.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }
        return null;
    }

    public static void unbindFromService(final ServiceToken token) {
        if (token == null) {
            return;
        }
        final ContextWrapper contextWrapper = token.wrapper;
        // Removing the entry first means a second unbind with the same token finds nothing and
        // returns without calling unbindService again.
        final ServiceConnectionWrapper binder = connections.remove(contextWrapper);
        if (binder == null) {
            return;
        }
        contextWrapper.unbindService(binder);
        // The static reference is dropped only when no binding remains; other contexts still bound
        // keep using it.
        if (connections.isEmpty()) {
            service = null;
        }
    }

    public static int getAudioSessionId() {
        if (service != null) {
            return service.getAudioSessionId();
        }
        // -1 signals that no service is bound.
        return -1;
    }

    /**
     * Plays from the existing queue only when it has the same length and holds the very same Song
     * objects in the same order. Comparison is by reference, not equals, so a list rebuilt from
     * new but equal Song objects does not match, and the caller opens a new queue. force selects
     * playSongAt; otherwise skipToQueueItem is used.
     */
    private static boolean playIfQueueMatches(final List<Song> songs,
            final int position, final boolean force) {
        boolean matching;
        // While unbound getQueue is empty, so an empty songs list counts as matching; the
        // forwarded call then does nothing because no service is bound.
        if (getQueue().size() == songs.size()) {
            matching = true;
            for (int i = 0; i < getQueue().size(); i++) {
                if (getQueue().get(i) != songs.get(i)) {
                    matching = false;
                    break;
                }
            }
        } else {
            matching = false;
        }

        if (matching) {
            if (force) {
                playSongAt(position);
            } else {
                skipToQueueItem(position);
            }
            return true;
        }
        return false;
    }

    public static void playSongAt(int position) {
        if (service != null) {
            service.playSongAt(position);
        }
    }

    public static void setQueue(List<Song> songs) {
        if (service != null) {
            service.updateSongs(songs);
        }
    }

    public static void playQueue(final List<Song> songs, final int position,
            final boolean force) {
        // Reuses the current queue when it matches. Otherwise openQueue replaces it with songs,
        // starting at position.
        if (!playIfQueueMatches(songs, position, force)) {
            if (service != null) {
                service.openQueue(songs, position, force);
            }
        }
    }

    public static void playSong(Song song) {
        if (service != null && service.getQueue() != null) {
            for (int i = 0; i < service.getQueue().size(); i++) {
                // Matching is by data path, so the first queue entry with the same path plays.
                // Nothing happens if the song is not queued or no service is bound.
                if (service.getQueue().get(i).getData().equals(song.getData())) {
                    playSongAt(i);
                    return;
                }
            }
        }
    }

    public static void playShuffled(List<Song> songs, boolean playNow) {
        // An empty list gives position 0; otherwise the index is random in [0, size). For example,
        // 5 songs give 0 to 4.
        final int position = songs.isEmpty() ? 0 : new Random().nextInt(songs.size());
        setShuffleMode(1);
        if (!playIfQueueMatches(songs, position, playNow)) {
            if (service != null) {
                playQueue(songs, position, playNow);
            }
        }
    }

    public static List<Song> getPlaylist() {
        // While unbound a fresh empty list is returned, so callers can iterate without a null
        // check, but changes to it go nowhere.
        return service != null ? service.getPlaylist() : new ArrayList<>();
    }

    public static List<Song> getQueue() {
        return service != null ? service.getQueue() : new ArrayList<>();
    }

    public static int getQueuePosition() {
        return service != null ? service.getQueuePosition() : -1;
    }

    public static int getRepeatMode() {
        return service != null ? service.getRepeatMode() : 0;
    }

    public static int getShuffleMode() {
        return service != null ? service.getShuffleMode() : 0;
    }

    public static int getSongDurationMillis() {
        return service != null ? service.getSongDurationMillis() : -1;
    }

    public static int getSongProgressMillis() {
        return service != null ? service.getSongProgressMillis() : -1;
    }

    public static boolean isFirstTrack() {
        // Any position below 1 counts as the first track; while unbound this is always false.
        return service != null && service.getQueuePosition() < 1;
    }

    public static boolean isLastTrack() {
        return service != null && service.isLastTrack();
    }

    public static boolean isPlayingNow() {
        return service != null && service.isPlaying();
    }

    public static boolean isServiceBound() {
        return service != null;
    }

    public static void startPlayback() {
        if (service != null) {
            service.startPlayback();
        }
    }

    public static void playNext() {
        if (service != null) {
            service.playNext(true);
        }
    }

    public static void playPrevious() {
        if (service != null) {
            service.playPrevious(true);
        }
    }

    public static void pausePlayback() {
        if (service != null) {
            service.pausePlayback();
        }
    }

    public static boolean toggleShuffleMode() {
        if (service != null) {
            // true only reports that a service was present, not which shuffle mode is now active.
            service.toggleShuffleMode();
            return true;
        } else {
            return false;
        }
    }

    public static void skipToQueueItem(int index) {
        if (service != null) {
            service.skipToQueueItem(index);
        }
    }

    public static boolean enqueueSong(Song song) {
        // The current song is matched by cursorId, not by object or path.
        if (song.cursorId == getCurrentSong().cursorId) {
            MediaUtils.showToastResource(service, R.string.msg_cannot_enqueue_the_playing_song);
            return false;
        }
        if (service != null) {

            // With a non-empty queue the song is removed first, so it appears once, wherever
            // addSong places it. With an empty queue it becomes a one-song queue opened at 0
            // without force.
            if (getQueue().size() > 0) {
                service.removeSong(song);
                service.addSong(song);
            } else {
                List<Song> songs = new ArrayList<>();
                songs.add(song);
                playQueue(songs, 0, false);
            }
            MediaUtils.showToastResource(service, R.string.added_title_to_playing_queue);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes the song out of the queue and pauses. deleteSong calls this before removing the file.
     */
    public static boolean playNextSong(Song song) {
        if (service != null) {
            service.removeSong(song);
            service.pausePlayback();
            return true;
        }
        return false;
    }

    public static boolean addSongsNext(List<Song> songs) {
        // The caller's list is changed in place: the current song is taken out of it, using
        // Song.equals, before anything is queued.
        if (songs.contains(getCurrentSong())) {
            songs.remove(getCurrentSong());
        }
        if (songs.size() > 0) {
            if (service != null) {
                // Existing copies are removed before adding, so songs already in the queue are
                // moved rather than duplicated.
                if (getQueue().size() > 0) {
                    service.removeSongs(songs);
                    service.addSongs(songs);
                } else {
                    playQueue(songs, 0, false);
                }
                String msg;
                StringBuilder sb = new StringBuilder();
                // The plural message is the "added" string, a space, the count, a space, then the
                // titles string. For example, 3 songs give added, " 3 ", and the titles text. A
                // single song uses its own string instead.
                sb.append(LocaleContextWrapper.wrapWithSavedLocale(service).getString(R.string.added)).
                        append(" ").append(songs.size()).append(" ").append(
                                LocaleContextWrapper.wrapWithSavedLocale(service).
                                        getString(R.string.added_x_titles_to_playing_queue));

                if (songs.size() == 1) {
                    msg = LocaleContextWrapper.wrapWithSavedLocale(service).
                            getString(R.string.added_title_to_playing_queue);
                } else {
                    msg = sb.toString();
                }
                MediaUtils.showToast(service, msg);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Like addSongsNext, but inserts the songs right after the current one. This also removes the
     * current song from the caller's list in place; remove is a no-op when the song is absent.
     */
    public static boolean appendSongsToQueue(List<Song> songs) {
        if (service != null) {
            if (getQueue().size() > 0) {
                songs.remove(getCurrentSong());
                service.removeSongs(songs);
                // getQueuePosition is read after removeSongs, so it reflects the queue without the
                // moved songs. The insert index is position + 1, or the position itself when
                // getCurrentSong is Song.EMPTY_SONG. For example, while playing index 4 the songs
                // go in at 5.
                service.addSongs(getQueuePosition() + ((getCurrentSong() == Song.EMPTY_SONG)? 0 : 1), songs);
            } else {
                playQueue(songs, 0, false);
            }
            String msg;
            StringBuilder sb = new StringBuilder();
            sb.append(LocaleContextWrapper.wrapWithSavedLocale(service).getString(R.string.added)).
                    append(" ").append(songs.size()).append(" ").append(
                            LocaleContextWrapper.wrapWithSavedLocale(service).
                                    getString(R.string.added_x_titles_to_playing_queue));

            // The count is taken after the current song was dropped from the list.
            if (songs.size() == 1) {
                msg = LocaleContextWrapper.wrapWithSavedLocale(service).
                        getString(R.string.added_title_to_playing_queue);
            } else {
                msg = sb.toString();
            }
            MediaUtils.showToast(service, msg);
            return true;
        } else {
            return false;
        }
    }

    public static boolean appendSongToQueue(Song song) {
        if (service != null) {
            if (getQueue().size() > 0) {
                // If this is the current song the queue is left unchanged, and the toast below
                // still shows.
                if (getCurrentSong().cursorId != song.cursorId) {
                    service.removeSong(song);
                    // Remove-then-insert puts the song directly after the current one; the
                    // position is read after the removal.
                    service.addSong(getQueuePosition() + 1, song);
                }
            } else {
                List<Song> songs = new ArrayList<>();
                songs.add(song);
                playQueue(songs, 0, false);
            }
            MediaUtils.showToastResource(service, R.string.added_title_to_playing_queue);
            return true;
        } else {
            return false;
        }
    }

    public static Song getCurrentSong() {
        if (service != null) {
            return service.getCurrentSong();
        }
        // Callers always get a non-null song; Song.EMPTY_SONG stands for no song.
        return Song.EMPTY_SONG;
    }

    public static int seekTo(int millis) {
        if (service != null) {
            return service.seekTo(millis);
        } else {
            return -1;
        }
    }

    public static boolean cycleRepeatMode() {
        if (service != null) {
            service.cycleRepeatMode();
            return true;
        } else {
            return false;
        }
    }

    public static boolean setShuffleMode(int shuffleMode) {
        DebugLog.loge("shuffleMode: " + shuffleMode);
        if (service != null) {
            service.setShuffleMode(shuffleMode);
            return true;
        } else {
            return false;
        }
    }

    public static void setRepeat(boolean repeatMode) {
        if (service != null) {
            service.setRepeat(repeatMode);
        }
    }

    public static void setShakeEnabled(boolean enabled) {
        if (service != null) {
            service.setShakeEnabled(enabled);
        }
    }

    /**
     * Resolves the URI to songs in stages and plays the first result from index 0 with force. A
     * content URI yields a MediaStore _id. If that leaves songs null, a file path is found from an
     * external-storage document path, the provider's _data column, or the raw path, and is queried
     * by _data. Failing that, tags are read from the file under /storage/emulated/0. An empty
     * result shows a toast, and nothing happens while unbound.
     */
    public static void playFromUri(final Uri uri) {
        if (service != null) {
            List<Song> songs = null;
            String mid = null;
    
            if (uri.getScheme() != null && uri.getAuthority() != null &&
                    uri.getScheme().equals( ContentResolver.SCHEME_CONTENT)) {
                //from MediaStore
                //content://media/external/audio/media/760"
                if (uri.getAuthority().equals("com.android.providers.media.documents")) {
                    // The part of the document id after ':' is used as the MediaStore _id.
                    mid = extractDocumentId(uri);
                } else if (uri.getAuthority().equals(MediaStore.AUTHORITY)) {
                    // For a MediaStore URI the last path segment is taken as the _id.
                    mid = uri.getLastPathSegment();
                }
                if (mid != null) {
                    songs = SongQueryHelper.readSongs(
                            SongQueryHelper.query(service, "_id=?", new String[]{mid}));
                }
            }
            if (songs == null) {
                File file = null;
                if (uri.getAuthority() != null &&
                        uri.getAuthority().equals("com.android.externalstorage.documents")) {
                    // A path like "/document/primary:Music/a.mp3" keeps "Music/a.mp3" under the
                    // external storage directory; another volume, such as "1234-5678", is looked up
                    // under /storage.
                    String[] parts = uri.getPath().split(":", 2);
                    String volume = parts[0].substring(parts[0].lastIndexOf('/') + 1);
                    file = "primary".equalsIgnoreCase(volume)
                            ? new File(Environment.getExternalStorageDirectory(), parts[1])
                            : new File("/storage/" + volume, parts[1]);
                }
                //从文件系统
                if (file == null) {
                    // Asks the URI's provider for its _data column; a failed query is logged and
                    // gives null.
                    String dataPath = getDataPathFromUri(service, uri);
                    if (dataPath != null) {
                        file = new File(dataPath);
                    }
                }
                //检查是否路径
                if (file == null && uri.getPath() != null) {
                    // Last resort: the URI's own path is treated as a file path.
                    file = new File(uri.getPath());
                }
                if (file != null) {
                    //从MediaStore
                    songs = SongQueryHelper.readSongs(
                            SongQueryHelper.query(service, "_data=?", new String[]{file.getAbsolutePath()}));
                    //检查是否获取到了媒体
                    if ((songs == null || songs.isEmpty()) && file.getAbsolutePath().startsWith("/external_files/")) {
                        // A path under /external_files/ is remapped to /storage/emulated/0/, and
                        // if that file exists its tags are read directly.
                        String originalFilePath = file.getAbsolutePath().replaceFirst("/external_files/", "/storage/emulated/0/");
                        if (new File(originalFilePath).exists()) {
                            Song song = null;
                            try {
                                AudioFile f = AudioFileIO.read(new File(originalFilePath));
                                Tag tag = f.getTag();
                                // A song is built only when the TRACK tag is non-empty; a track
                                // such as "3/12" keeps the number before the slash. Any exception,
                                // including a track number that does not parse, is caught and
                                // leaves song null.
                                if (!tag.getFirst(FieldKey.TRACK).isEmpty()) {
                                    // jaudiotagger reports track length in seconds, so it is
                                    // multiplied by 1000 for milliseconds; for example, 215 s
                                    // becomes 215000.
                                    song = new Song(-1, tag.getFirst(FieldKey.TITLE), Integer.parseInt(tag.getFirst(FieldKey.TRACK).split("/")[0].trim()),
                                            -1, f.getAudioHeader().getTrackLength() * 1000, originalFilePath, -1, -1,
                                            tag.getFirst(FieldKey.ALBUM), -1, tag.getFirst(FieldKey.ARTIST));
                                    // The song built from tags is saved to the app database before
                                    // it is played.
                                    DatabaseManager.getInstance().getHelper().saveSong(song);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (song != null) {
                                songs = new ArrayList<>(Arrays.asList(song));
                            }
                        }
                    }
                }
            }

            if (songs == null || songs.isEmpty()) {
                //没有歌曲
                MediaUtils.showToastResource(BaseApplication.context,
                        R.string.s_no_song_to_play);
            } else {
                // With force true, a matching queue goes through playSongAt and a new one through
                // openQueue with force.
                playQueue(songs, 0, true);
            }
        }
    }

    /**
     * Returns the segment of the document id after the first ':' and before any second ':'. An id
     * with no ':' throws ArrayIndexOutOfBoundsException. DocumentsContract needs API 19.
     */
    @TargetApi(19)
    private static String extractDocumentId(final Uri uri) {
        return DocumentsContract.getDocumentId(uri).split(":")[1];
    }

    /**
     * 从Uri中获取路径
     */
    private static String getDataPathFromUri(Context context, Uri uri) {
        // The cursor is closed in finally on both the success and the exception path.
        Cursor c = null;
        try {
            String[] projection = new String[]{MediaStore.Audio.Media.DATA};
            c = context.getContentResolver().query(uri, projection, null, null, null);
            if (c != null && c.moveToFirst()) {
                return c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    public static boolean releasePlayer() {
        if (service != null) {
            service.releasePlayer();
            return true;
        }
        return false;
    }

    /**
     * Shows a non-cancelable rename dialog prefilled with the title. autoDismiss is off, so the
     * positive handler decides when to close. An empty name or one over 50 characters shows a
     * toast and keeps the dialog open, and an unchanged name just closes it. Otherwise the file is
     * renamed directly, or, when SD card permission is needed and the context is a BaseActivity,
     * the operation is stored and access is requested.
     */
    public static void showRenameDialog(Context context, Song song) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.rename_song);
        builder.cancelable(false);
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The input callback is empty because the name is read from the edit text in onPositive.
        builder.input(context.getString(R.string.lbl_name), song.getTitle(), (dialog, input) -> {
        });
        builder.negativeText(R.string.msg_cancel);
        builder.autoDismiss(false);
        builder.onNegative((dialog, which) -> {
            UtilsLib.hideKeyboard(context, dialog.getInputEditText());
            dialog.dismiss();
        });
        builder.positiveText(R.string.lbl_change);
        builder.onPositive((dialog, which) -> {
            String newSongName = dialog.getInputEditText().getText().toString().trim();

            if (newSongName.isEmpty()) {
                MediaUtils.showToastResource(context, R.string.msg_song_name_empty);
                return;
            }

            // Length is counted after trim, in UTF-16 chars; exactly 50 is still allowed.
            if(newSongName.length() > 50) {
                MediaUtils.showToast(context, context.getString(R.string.lbl_alert_name_too_long));
                return;
            }

            if (newSongName.equals(song.getTitle())) {
                dialog.dismiss();
                return;
            }

            File mFile = new File(song.data);
            String fileName = mFile.getName();
            // The new file keeps the old parent directory and the old extension (from the last
            // '.'), so a song file that already has the typed name is found.
            File newFile = new File(mFile.getParent() + File.separator + newSongName
                    + (fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.'))));

            // When a file with the target name already exists, no rename is tried; the clash toast
            // shows and the dialog closes below.
            if (!newFile.exists()) {
                try {
                    String oldFileName = song.getNameFile();
                    // The extension is taken from the last '.'. A name without one throws, and the
                    // catch below shows the failure message.
                    String ext = oldFileName.substring(oldFileName.lastIndexOf("."));

                    //重命名
                    if (StorageUtils.needsSdCardPermission(context, song) && context instanceof BaseActivity) {
                        //需要SD卡权限
                        ((BaseActivity) context).setFileOperation(
                                new MediaOperation(MediaOperation.Kind.RENAME, song, newSongName, ext));
                        // No rename happens on this path: the MediaOperation stored just above
                        // holds the song, new name and extension while SD card access is
                        // requested.
                        StorageUtils.requestSdCardAccess(context);
                    } else {
                        renameSong(context, song, newSongName, ext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MediaUtils.showToastResource(context, R.string.msg_rename_song_failed);
                }
            } else {
                MediaUtils.showToastResource(context, R.string.msg_song_name_exist);
            }
            // Reached after a rename, a failure or a name clash; in each case the keyboard is
            // hidden and the dialog closed.
            UtilsLib.hideKeyboard(context, dialog.getInputEditText());
            dialog.dismiss();
        });
        builder.build().show();
    }

    public static void deleteSong(Context context, Song song) {
        // The song leaves the queue and playback pauses before the file is deleted, even if the
        // deletion then fails.
        playNextSong(song);
        // The database removal, the SONG_DELETED event carrying the path, and the success toast
        // all happen only after the file is deleted.
        if (MediaStoreUtils.deleteSongFile(context, song.getData())) {
            DatabaseManager.getInstance().getHelper().deleteSong(song);
            EventData event = new EventData(EventType.SONG_DELETED);
            event.setPath(song.getData());
            EventBus.getDefault().post(event);
            MediaUtils.showToastResource(context, R.string.msg_delete_song_ok);
        } else {
            MediaUtils.showToastResource(context, R.string.msg_delete_song_failed);
        }
    }

    /**
     * 添加线收藏
     */
    public static void addToFavorites(Song song) {
        if (song == null) {
            return;
        }
        Playlist favoritesPlaylist = DatabaseManager.getInstance().getHelper().getFavoritesPlaylist();
        // The favorites playlist is created on first use and read back so its id is available.
        if (favoritesPlaylist == null) {
            DatabaseManager.getInstance().getHelper().saveFavoritesPlaylist();
            favoritesPlaylist = DatabaseManager.getInstance().getHelper().getFavoritesPlaylist();
        }

        // Membership is checked by song and playlist id, so a song is joined to favorites at most
        // once through this method.
        boolean isExistSong = DatabaseManager.getInstance().getHelper().isExistSongInPlayList(song.getId(), favoritesPlaylist.getId());
        if (!isExistSong) {
            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setPlaylistId(favoritesPlaylist.getId());
            join.setSongId(song.getId());
            DatabaseManager.getInstance().getHelper().saveJoin(join);
            MediaUtils.showToastResource(service, R.string.msg_added_song_to_favorite);
        } else {
            MediaUtils.showToastResource(service, R.string.msg_song_exist_in_playlist);
        }
    }

    public static void removeFromPlaylist(Song song, long playlistsId) {
        if (song == null) {
            return;
        }
        DatabaseManager.getInstance().getHelper().removeSongOutPlaylist(song.getId(), playlistsId);
        MediaUtils.showToastResource(service, R.string.msg_remove_song_from_playlist);
    }

    public static void renameSong(Context context, Song song, String newSongName, String ext) {
        // Only after MediaStoreUtils reports success are the song saved to the database, passed to
        // the service through setQueue, and the storage info refreshed; a failure only shows a
        // toast.
        if (MediaStoreUtils.renameSong(context, song, newSongName, ext)) {
            DatabaseManager.getInstance().getHelper().updateSong(song);
            List<Song> songs = new ArrayList<>();
            songs.add(song);
            setQueue(songs);
            StorageUtils.updateStorageInfo(song);
            MediaUtils.showToastResource(context, R.string.msg_rename_song_ok);
        } else {
            MediaUtils.showToastResource(context, R.string.msg_rename_song_failed);
        }
    }
}
