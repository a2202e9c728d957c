/*
 * Carries out list-menu actions on albums, artists, playlists and folders. runAction sends delete
 * and rename to confirmation or input dialogs and every other action to a per-type handler, which
 * gathers the item's songs in the user's saved song sort and passes them to performSongAction for
 * playback, queueing, favorites, exclusion or sharing. Database and storage work for deletes,
 * renames, favorites and album or artist loading runs on Schedulers.io, with results handled on
 * the Android main thread and reported by toasts. A delete that needs write access is stored on
 * the BaseActivity as a MediaOperation whose execute calls deleteItem.
 */
package com.free.music.mp3.player.scan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.data.models.Album;
import com.free.music.mp3.player.data.models.Artist;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.JoinSongWithPlayList;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.loader.LastAddedPlaylistLoader;
import com.free.music.mp3.player.pservices.loader.RecentlyAddedHelper;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.ui.playlist.addsong.song.SongToPlaylistActivity;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.media.MediaStoreUtils;
import com.free.music.mp3.player.utils.media.RenameResult;
import com.free.music.mp3.player.utils.media.StorageUtils;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaActions {
    private final RingtoneSetter store;
    final Context context;
    /**
     * Indeterminate progress dialog shown by renameItem while a rename runs; showWaitDialog and
     * hideWaitDialog share it, and it is reset to null once dismissed.
     */
    MaterialDialog waitDialog;

    public MediaActions(Context context) {
        this.context = context;
        this.store = new RingtoneSetter(context);
    }

    /**
     * Delete and rename are tested before the item's type, so they open their dialogs for any
     * item; every other action is routed by runtime type to the matching applyTo handler, and an
     * item of none of the four types is ignored.
     */
    public void runAction(Object item, ItemAction action) {
        if (action == ItemAction.DELETE) {
            showDeleteDialog(item);

        } else if (action == ItemAction.RENAME) {
            showRenameDialog(item);

        } else if (item instanceof Album) {
            applyToAlbum((Album) item, action);

        } else if (item instanceof Artist) {
            applyToArtist((Artist) item, action);

        } else if (item instanceof Playlist) {
            applyToPlaylist((Playlist) item, action);

        } else if (item instanceof Folder) {
            applyToFolder((Folder) item, action);
        }
    }

    /**
     * Add-to-playlist opens SongToPlaylistActivity keyed by album name; any other action loads the
     * album's songs on an io thread in the saved song sort and order, then runs performSongAction
     * on the main thread.
     */
    private void applyToAlbum(final Album album, final ItemAction action) {
        if (action == ItemAction.ADD_TO_PLAY_LIST) {
            Intent i = new Intent(context, SongToPlaylistActivity.class);
            i.putExtra("ALBUM_NAME", album.getAlbumName());
            context.startActivity(i);
        } else {
            Observable.create((ObservableOnSubscribe<Object>) subscriber -> {
                try {
                    List<Song> songList = DatabaseManager.getInstance().getHelper().getSongListInAlbum(album.getAlbumName(),
                            PreferenceUtils.getSongSort(context), PreferenceUtils.isSongSortAscending(context));
                    // A null query result becomes an empty list so performSongAction, which
                    // dereferences the list, always gets a non-null value and PLAY can show its
                    // no-song toast.
                    if (songList == null) {
                        songList = new ArrayList<>();
                    }

                    subscriber.onNext(songList);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                // After onError the RxJava 2 emitter is already disposed, so this onComplete has
                // no effect on the failure path.
                subscriber.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data != null) {
                            performSongAction((List<Song>) data, action, "");
                        }
                    }, error -> {
                        // Query failures are only logged; the user gets no message and no action
                        // runs.
                        DebugLog.loge(error.getMessage());
                    });
        }
    }

    /**
     * Builds a delete confirmation whose message depends on the item type, with an empty message
     * for any other type; the delete runs only when the positive button is pressed.
     */
    private void showDeleteDialog(final Object mediaData) {

        String content = "";
        if (mediaData instanceof Album) {
            content = context.getString(R.string.confirm_delete_album);
        } else if (mediaData instanceof Artist) {
            content = context.getString(R.string.confirm_delete_artist);
        } else if (mediaData instanceof Playlist) {
            content = context.getString(R.string.confirm_delete_playlist);
        } else if (mediaData instanceof Folder) {
            content = context.getString(R.string.confirm_delete_folder);
        }
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        final String finalContent = content;
        builder.content(finalContent);
        builder.negativeText(R.string.msg_cancel);
        builder.positiveText(R.string.mi_delete);
        builder.onPositive((dialog, which) -> {
            // When storage write permission is needed, the delete is parked on the activity as a
            // DELETE MediaOperation and access is requested instead of deleting now; if the
            // context is not a BaseActivity, this branch does nothing.
            if (StorageUtils.needsWriteAccess(context, mediaData)) {
                if (context instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) this.context;
                    baseActivity.setFileOperation(new MediaOperation(MediaOperation.Kind.DELETE, mediaData));
                    StorageUtils.requestWriteAccess(context);
                }

            } else {
                deleteItem(mediaData);
            }
        });
        final MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Mirrors applyToAlbum keyed by artist name: add-to-playlist opens SongToPlaylistActivity with
     * ARTIST_NAME, other actions load the artist's songs on an io thread and hand them to
     * performSongAction on the main thread.
     */
    private void applyToArtist(final Artist artist, final ItemAction action) {
        if (action == ItemAction.ADD_TO_PLAY_LIST) {
            Intent i = new Intent(context, SongToPlaylistActivity.class);
            i.putExtra("ARTIST_NAME", artist.getArtistName());
            context.startActivity(i);
        } else {
            Observable.create((ObservableOnSubscribe<Object>) subscriber -> {
                try {
                    List<Song> songList = DatabaseManager.getInstance().getHelper().getSongListOfArtist(artist.getArtistName(),
                            PreferenceUtils.getSongSort(context), PreferenceUtils.isSongSortAscending(context));
                    if (songList == null) {
                        songList = new ArrayList<>();
                    }

                    subscriber.onNext(songList);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data != null) {
                            performSongAction((List<Song>) data, action, "");
                        }
                    }, error -> {
                        DebugLog.loge(error.getMessage());
                    });
        }
    }

    /**
     * Returns early while a wait dialog is already visible, so repeated renames never stack
     * dialogs.
     */
    private void showWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            return;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.lbl_please_wait);
        builder.widgetColor(ContextCompat.getColor(context, R.color.main_color));

        // Passing true selects an indeterminate spinner, so no progress value is ever set on it.
        builder.progress(true, 100);
        waitDialog = builder.build();

        waitDialog.show();
    }

    /**
     * Unlike the album and artist handlers, this one queries synchronously on the calling thread.
     * Fixed ids pick special sources: -1 reads the history list from the database, -2 uses
     * LastAddedPlaylistLoader and -3 uses RecentlyAddedHelper.
     */
    private void applyToPlaylist(final Playlist playlist, final ItemAction action) {
        if (action == ItemAction.ADD_TO_PLAY_LIST) {
            Intent i = new Intent(context, SongToPlaylistActivity.class);
            i.putExtra("PLAYLIST_ID", playlist.getId());
            context.startActivity(i);
        } else {
            List<Song> songList = null;
            playlist.resetSongList();

            // built-in playlists use negative ids
            if (playlist.getId() == -1L) {
                songList = DatabaseManager.getInstance().getHelper().getSongListInHistory(PreferenceUtils.getSongSort(context),
                        PreferenceUtils.isSongSortAscending(context));
            } else if (playlist.getId() == -2L) {
                songList = LastAddedPlaylistLoader.getSongs(context);
            } else if (playlist.getId() == -3L) {
                songList = RecentlyAddedHelper.getSongs(context);
            } else if (playlist.getSongList() != null) {
                // A user playlist is queried by its id in the saved song sort only when its song
                // list is non-null after resetSongList.
                songList = DatabaseManager
                        .getInstance()
                        .getHelper()
                        .getSongListOfPlaylist(playlist.getId(), PreferenceUtils
                                .getSongSort(context), PreferenceUtils.isSongSortAscending(context));
            }
            performSongAction(songList, action, playlist.getShowedPlaylistName());
        }
    }

    /**
     * Add-to-playlist opens SongToPlaylistActivity with the folder id; other actions re-query the
     * folder's songs by id in the saved sort on the calling thread, and only when the folder's own
     * list is non-null, otherwise no action runs.
     */
    private void applyToFolder(final Folder folder, final ItemAction action) {
        if (action == ItemAction.ADD_TO_PLAY_LIST) {
            Intent i = new Intent(context, SongToPlaylistActivity.class);
            i.putExtra("FOLDER_ID", folder.getId());
            context.startActivity(i);
        } else {
            if (folder.getSongList() != null) {
                List<Song> songList = DatabaseManager
                        .getInstance()
                        .getHelper()
                        .getSongListInFolder(folder.getId(),
                                PreferenceUtils.getSongSort(context),
                                PreferenceUtils.isSongSortAscending(context));
                performSongAction(songList, action, "");
            }
        }
    }

    /**
     * Opens a name-input dialog titled for the item type and prefilled with its current name;
     * RenameInputCallback receives the old name and the item so it can act on the typed value.
     */
    private void showRenameDialog(final Object mediaData) {

        String title = "";
        String dataRawName = "";

        if (mediaData instanceof Album) {
            title = context.getString(R.string.lbl_rename_album);

            dataRawName = ((Album) mediaData).getAlbumName();

        } else if (mediaData instanceof Artist) {
            title = context.getString(R.string.lbl_rename_artist);
            dataRawName = ((Artist) mediaData).getArtistName();

        } else if (mediaData instanceof Playlist) {
            title = context.getString(R.string.rename_playlist);
            dataRawName = ((Playlist) mediaData).getShowedPlaylistName();

        } else if (mediaData instanceof Folder) {
            title = context.getString(R.string.lbl_rename_folder);
            dataRawName = ((Folder) mediaData).getName();
        }

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        // Back-press and outside taps cannot close it, and with autoDismiss off the buttons do not
        // close it by themselves either; the callbacks decide when it goes away.
        builder.cancelable(false);
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        builder.input(context.getString(R.string.lbl_name), dataRawName, new EmptyInputCallback(this));
        builder.negativeText(R.string.msg_cancel);
        builder.onNegative(new InputDismissCallback(this));
        builder.autoDismiss(false);
        builder.positiveText(R.string.lbl_change);
        builder.onPositive(new RenameInputCallback(this, dataRawName, mediaData));

        final MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Playlist names must be unique: an existing playlist with the new name stops the rename with
     * a toast before the wait dialog appears. The rename itself runs on an io thread and emits
     * true or false, which picks a success or failure toast by item type on the main thread; an
     * item of another type yields true and no toast.
     */
    public void renameItem(Object mediaData, String newName) {
        if ((mediaData instanceof Playlist)) {
            Playlist playlistFound = DatabaseManager
                    .getInstance()
                    .getHelper()
                    .getPlaylistByName(newName);
            if (playlistFound != null) {
                MediaUtils.showToastResource(context, R.string.msg_playlist_name_exist);
                return;
            }
        }

        showWaitDialog();

        Observable.create((ObservableOnSubscribe<Object>) subscriber -> {
            boolean result = true;
            if (mediaData instanceof Album) {
                result = renameAlbum((Album) mediaData, newName);
            } else if (mediaData instanceof Artist) {
                result = renameArtist((Artist) mediaData, newName);
            } else if (mediaData instanceof Playlist) {
                ((Playlist) mediaData).setPlaylistName(newName);
                // The in-memory playlist takes the new name before the database update, so it
                // keeps that name even when updatePlayList returns false.
                result = DatabaseManager.getInstance().getHelper().updatePlayList((Playlist) mediaData);

            } else if (mediaData instanceof Folder) {
                result = renameFolder((Folder) mediaData, newName);
            }

            subscriber.onNext(result);
            subscriber.onComplete();

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) (event) -> {
                    // The wait dialog is closed before the toast whatever the outcome.
                    hideWaitDialog();
                    boolean result = (Boolean) event;
                    if (result) {
                        if (mediaData instanceof Album) {
                            MediaUtils.showToastResource(context, R.string.msg_rename_album_ok);
                        } else if (mediaData instanceof Artist) {
                            MediaUtils.showToastResource(context, R.string.msg_rename_artist_ok);
                        } else if (mediaData instanceof Playlist) {
                            MediaUtils.showToastResource(context, R.string.msg_rename_playlist_success);
                        } else if (mediaData instanceof Folder) {
                            MediaUtils.showToastResource(context, R.string.msg_rename_folder_success);
                        }
                    } else {
                        if (mediaData instanceof Album) {
                            MediaUtils.showToastResource(context, R.string.msg_rename_album_failure);
                        } else if (mediaData instanceof Artist) {
                            MediaUtils.showToastResource(context, R.string.msg_rename_artist_failure);
                        } else if (mediaData instanceof Playlist) {
                            MediaUtils.showToastResource(context, R.string.msg_rename_playlist_failure);
                        } else if (mediaData instanceof Folder) {
                            MediaUtils.showToastResource(context, R.string.msg_rename_folder_failure);
                        }
                    }
                });

    }

    /**
     * Finds the album's songs by its old name (sort order is irrelevant here), sets the new album
     * name on each and writes it to the MediaStore; only songs whose MediaStore update succeeded
     * are saved in the database. Returns true in every case, including a null album or an album
     * with no songs.
     */
    private boolean renameAlbum(Album album, String newAlbum) {
        if (album != null) {
            List<Song> songList = DatabaseManager.getInstance().getHelper().getSongListInAlbum(album.getAlbumName(), SongSort.NAME, true);
            if (songList != null && !songList.isEmpty()) {
                List<Song> songsupdate = new ArrayList<>();
                for (Song songTemp : songList) {
                    songTemp.setAlbumName(newAlbum);
                    boolean b = MediaStoreUtils.updateSongInMediaStore(context, songTemp);
                    if (b) {
                        songsupdate.add(songTemp);
                    }
                }

                DatabaseManager.getInstance().getHelper().updateSongs(songsupdate);
            }
        }

        return true;
    }

    /**
     * Same steps as renameAlbum with the artist name: songs are found by the old artist name, each
     * is written to the MediaStore, accepted ones are saved to the database, and true is returned
     * in every case.
     */
    private boolean renameArtist(Artist artist, String newArtist) {

        if (artist != null) {
            List<Song> songList = DatabaseManager.getInstance().getHelper().getSongListOfArtist(artist.getArtistName(), SongSort.NAME, true);
            if (songList != null && !songList.isEmpty()) {
                List<Song> songsupdate = new ArrayList<>();
                for (Song songTemp : songList) {
                    songTemp.setArtistName(newArtist);
                    boolean b = MediaStoreUtils.updateSongInMediaStore(context, songTemp);
                    if (b) {
                        songsupdate.add(songTemp);
                    }
                }

                DatabaseManager.getInstance().getHelper().updateSongs(songsupdate);
            }
        }

        return true;
    }

    /**
     * Renames the folder on storage first; the in-memory folder, its songs' paths, the MediaStore,
     * the database and the play queue change only if that storage rename succeeded. Returns the
     * storage result, or false for a null folder.
     */
    private boolean renameFolder(Folder folder, String newFolderName) {

        if (folder != null) {
            // The new path keeps everything up to and including the last slash: for
            // /storage/music/Rock and Jazz, lastIndexOf gives 14, substring(0, 15) is
            // /storage/music/ and npath is /storage/music/Jazz; a path with no slash yields just
            // the new name.
            String npath = folder.getPath().substring(0, folder.getPath().lastIndexOf("/") + 1) + newFolderName;
            RenameResult renameResult = StorageUtils.rename(context, newFolderName, folder.getPath());
            if (renameResult.isSuccess()) {

                folder.setName(newFolderName);
                folder.setPath(npath);


                List<Song> songList = folder.getSongList();


                // Each song's data path is rebuilt from the new folder path and its file name,
                // such as /storage/music/Jazz/track.mp3, and MediaStore results are not checked.
                // The folder row, the songs and the play queue are written only in this branch,
                // when the folder holds songs, and the queue is replaced by this folder's songs.
                if (songList != null && !songList.isEmpty()) {
                    for (Song song : songList) {
                        String nameFile = song.getNameFile();
                        String newpath = npath + File.separator + nameFile;

                        song.setData(newpath);
                        MediaStoreUtils.updateSongInMediaStore(context, song);
                    }
                    DatabaseManager.getInstance().getHelper().updateFolder(folder);
                    DatabaseManager.getInstance().getHelper().updateSongs(songList);
                    MusicPlayerManager.setQueue(songList);
                }
            }

            return renameResult.isSuccess();
        } else {
            return false;
        }
    }

    /**
     * Also reached from MediaOperation.execute. Shows a please-wait message on a BaseActivity,
     * deletes on an io thread, then on the main thread dismisses the message and picks a toast by
     * item type and result; an item of another type counts as success with no toast.
     */
    public void deleteItem(final Object mediaData) {
        if (context != null && context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) this.context;
            activity.showMessage(context.getString(R.string.lbl_please_wait));
        }
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            boolean result = true;
            if (mediaData instanceof Album) {
                Album album = (Album) mediaData;
                result = DatabaseManager.getInstance().getHelper().deleteAlbum(album.getAlbumName());
            } else if (mediaData instanceof Artist) {
                Artist artist = (Artist) mediaData;
                result = DatabaseManager.getInstance().getHelper().deleteArtist(artist.getArtistName());

            } else if (mediaData instanceof Playlist) {
                Playlist playlist = (Playlist) mediaData;
                result = DatabaseManager.getInstance().getHelper().deletePlayList(playlist);

            } else if (mediaData instanceof Folder) {

                Folder folder = (Folder) mediaData;
                // Folder files are removed from storage first, and the database row is dropped
                // only when that succeeds, so a failed storage delete leaves the folder listed.
                RenameResult renameResult = new StorageUtils().delete(context, new File(folder.getPath()));
                if (renameResult.isSuccess()) {
                    DatabaseManager.getInstance().getHelper().deleteFolder(folder);
                }

                result = renameResult.isSuccess();
            }
            e.onNext(result);
            e.onComplete();


        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) (data) -> {

                    if (context != null && context instanceof BaseActivity) {
                        ((BaseActivity) this.context).dismissMessageDialog();
                    }
                    boolean result = (Boolean) data;
                    if (result) {
                        if (mediaData instanceof Album) {
                            MediaUtils.showToastResource(context, R.string.msg_delete_album_ok);
                        } else if (mediaData instanceof Artist) {
                            MediaUtils.showToastResource(context, R.string.msg_delete_artist_ok);
                        } else if (mediaData instanceof Playlist) {
                            MediaUtils.showToastResource(context, R.string.msg_delete_playlist_ok);
                        } else if (mediaData instanceof Folder) {
                            MediaUtils.showToastResource(context, R.string.msg_delete_folder_success);
                        }

                    } else {
                        if (mediaData instanceof Album) {
                            MediaUtils.showToastResource(context, R.string.msg_delete_album_failed);
                        } else if (mediaData instanceof Artist) {
                            MediaUtils.showToastResource(context, R.string.msg_delete_artist_failed);
                        } else if (mediaData instanceof Playlist) {
                            MediaUtils.showToastResource(context, R.string.msg_delete_playlist_failed);
                        } else if (mediaData instanceof Folder) {
                            MediaUtils.showToastResource(context, R.string.msg_delete_folder_failed);
                        }
                    }
                });

    }

    /**
     * songList must be non-null because it is dereferenced before any action. PLAY starts the list
     * from index 0, or shows a toast when it is empty; the queue, shuffle, favorites, exclude and
     * share actions pass the list on as it is, and actions not listed here do nothing.
     */
    private void performSongAction(List<Song> songList, ItemAction action, String playlistName) {

        if (!songList.isEmpty()) {
            Song song = songList.get(0);
        }
        if (action == ItemAction.PLAY) {
            if (songList.isEmpty()) {
                MediaUtils.showToastResource(context, R.string.s_no_song_to_play);
            } else {
                MusicPlayerManager.playQueue(songList, 0, true);
            }

        } else if (action == ItemAction.PLAY_NEXT) {
            MusicPlayerManager.appendSongsToQueue(songList);

        } else if (action == ItemAction.ADD_TO_QUEUE) {
            MusicPlayerManager.addSongsNext(songList);
        } else if (action == ItemAction.SHUFFLE_ALL) {
            MusicPlayerManager.playShuffled(songList, true);
        } else if (action == ItemAction.ADD_TO_FAVORITES) {
            addSongsToFavorites(songList);
        } else if (action == ItemAction.EXCLUDE) {
            DatabaseManager.getInstance().getHelper().excludeSongs(songList, false);
        } else if (action == ItemAction.SHARE) {
            MediaUtils.shareSongs(context, songList);
        }
    }

    /**
     * Adds the songs to the favorites playlist on an io thread, creating that playlist on first
     * use by saving it and reading it back. Songs already linked to it are skipped, so repeat
     * calls add no duplicates. The success toast appears whenever no exception was thrown,
     * including for an empty list; errors are printed and logged with no toast.
     */
    private void addSongsToFavorites(final List<Song> songList) {
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            boolean result = true;
            try {
                Playlist playlist = DatabaseManager.getInstance().getHelper().getFavoritesPlaylist();
                if (playlist == null) {
                    DatabaseManager.getInstance().getHelper().saveFavoritesPlaylist();
                    playlist = DatabaseManager.getInstance().getHelper().getFavoritesPlaylist();
                }
                if (songList != null && !songList.isEmpty()) {
                    for (Song song : songList) {
                        if (!DatabaseManager.getInstance().getHelper().isExistSongInPlayList(song.getId(), playlist.getId())) {
                            JoinSongWithPlayList joinSongWithPlayList = new JoinSongWithPlayList();
                            joinSongWithPlayList.setPlaylistId(playlist.getId());
                            joinSongWithPlayList.setSongId(song.getId());
                            DatabaseManager.getInstance().getHelper().saveJoin(joinSongWithPlayList);
                        }
                    }
                    // The change event goes out only when songs were given.
                    EventData eventData = new EventData(EventType.PLAYLIST_CHANGED);
                    eventData.setPlaylistId(playlist.getId());
                    EventBus.getDefault().post(eventData);

                }
                e.onNext(result);


            } catch (Exception ex) {
                ex.printStackTrace();
                e.onError(ex);
            }

            e.onComplete();

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((status) -> MediaUtils.showToastResource(context, R.string.msg_add_song_to_playlist_ok), (error) -> {
                    DebugLog.loge(error.getMessage());
                });
    }

    /**
     * Dismisses and clears waitDialog only if it is showing, so the next showWaitDialog builds a
     * new one; with no visible dialog this does nothing.
     */
    private void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }


}
