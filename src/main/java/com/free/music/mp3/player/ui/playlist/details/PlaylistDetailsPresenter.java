/*
 * Loads one playlist for a details screen and copies its songs into a newly created playlist. The
 * constructor registers the presenter on the default EventBus and detachView unregisters it, so
 * each instance receives change events from creation until it is detached. loadPlaylist records
 * the id and hands the playlist to the view, and onMessageEvent reloads it when related events
 * arrive. createPlaylist saves a new playlist, then copies the songs of the last loaded playlist
 * into it on a background thread. Built-in playlists use negative ids and are built in memory;
 * other ids are read through the GreenDAO helper.
 */
package com.free.music.mp3.player.ui.playlist.details;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.JoinSongWithPlayList;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.loader.LastAddedPlaylistLoader;
import com.free.music.mp3.player.pservices.loader.RecentlyAddedHelper;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistDetailsPresenter extends BasePresenter<PlaylistDetailsView> {

    /**
     * Last id passed to loadPlaylist, negative for the built-in playlists; event handling reuses
     * it to reload.
     */
    private long playlistId;
    private GreenDAOHelper dataHelper;
    /**
     * Playlist last loaded and the source for addSongsToPlaylist; while it is null, nothing is
     * copied.
     */
    private Playlist playlist;
    
    private Context context;

    public PlaylistDetailsPresenter(Context context) {
        this.context = context;
        dataHelper = DatabaseManager.getInstance().getHelper();

        // Must be matched by a detachView call, otherwise the bus keeps this presenter registered
        // and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves a playlist with creation and modification times set to now, then fills it from the
     * loaded playlist, so loadPlaylist must have succeeded first or the new playlist stays empty.
     */
    public void createPlaylist(String name) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        dataHelper.savePlayList(playlist);
        addSongsToPlaylist(playlist);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData eventData) {
        // update play list info
        if (eventData.getType() == EventType.PLAYLIST_LIST_CHANGED) {
            // Whole-list changes reload only when a built-in playlist (negative id) is shown.
            if (playlistId < 0) {
                loadPlaylist(playlistId);// update playlist
            }
        } else if (eventData.getType() == EventType.SONG_LIST_CHANGED
                || eventData.getType() == EventType.SONG_DELETED
                || eventData.getType() == EventType.SONG_SORT) {
            loadPlaylist(playlistId);// update song list
        } else if (eventData.getType() == EventType.PLAYLIST_CHANGED) {
            // Reloads for events carrying this playlist's id or the id 101.
            if (eventData.getPlaylistId() == playlistId || eventData.getPlaylistId() == 101) {
                loadPlaylist(playlistId);
            }
        }
    }

    public void loadPlaylist(long playlistId) {
        // Stored before the view check, so an event arriving after a view attaches reloads this
        // id.
        this.playlistId = playlistId;
        if (getView() == null) {
            return;
        }
        // negative ids are the built-in playlists: -1 recently played, -2 most played, -3 recently added
        if (playlistId == -1L || playlistId == -2L || playlistId == -3L) {
            if (playlistId == -3L)
                playlist = new Playlist(-3L , context.getString(R.string.s_recently_added), false, 0, 0);
            if (playlistId == -2L)
                playlist = new Playlist(-2L , context.getString(R.string.s_most_played), false, 0, 0);
            if (playlistId == -1L)
                playlist = new Playlist(-1L , context.getString(R.string.s_recently_played), false, 0, 0);
            getView().onPlaylistLoaded(playlist);
        } else {
            playlist = dataHelper.getPlaylist(playlistId);
            // An id with no stored playlist leaves both the previous playlist field and the view
            // unchanged.
            if (playlist == null) {
                return;
            }
            playlist.resetSongList();
            getView().onPlaylistLoaded(playlist);
        }
    }

    private void addSongsToPlaylist(Playlist playlist) {
        Observable.create(emitter -> {
            if (this.playlist != null) {
                List<Song> temps;
                // The song source depends on the loaded playlist's id: history sorted by the saved
                // song-sort preferences for -1, the two loader helpers for -2 and -3, and the
                // stored song list otherwise.
                if (this.playlist.getId() == -1L) {
                    temps = DatabaseManager.getInstance().getHelper().getSongListInHistory(PreferenceUtils.getSongSort(context), PreferenceUtils.isSongSortAscending(context));
                }else if (this.playlist.getId() == -2L){
                    temps = LastAddedPlaylistLoader.getSongs(context);
                }else if (this.playlist.getId() == -3L){
                    temps = RecentlyAddedHelper.getSongs(context);
                }else {
                    temps = this.playlist.getSongList();
                }
                if (temps != null && !temps.isEmpty()) {
                    // Joins target the new playlist passed in, while the songs come from
                    // this.playlist.
                    long id = playlist.getId();
                    List<JoinSongWithPlayList> joins = new ArrayList<>();
                    for (Song song : temps) {
                        // Songs already joined to the target are skipped, so copying the same
                        // source twice adds no duplicate rows.
                        boolean exist = DatabaseManager.getInstance().getHelper().isExistSongInPlayList(song.getId(), id);
                        if (!exist) {
                            JoinSongWithPlayList join = new JoinSongWithPlayList();
                            join.setPlaylistId(id);
                            join.setSongId(song.getId());
                            joins.add(join);
                        }
                    }
                    // All new joins are written in one call after the loop.
                    dataHelper.saveJoins(joins);
                }
            }
            // Work runs on the io scheduler and the callback on the main thread. On error the
            // message is only logged and onPlaylistCopied is not called.
            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // The view may have detached while the copy ran on the io thread.
                    if (getView() != null) {
                        getView().onPlaylistCopied();
                    }
                }, throwable -> DebugLog.loge(throwable.getMessage()));
    }

    /**
     * True when the helper finds a stored playlist with this name.
     */
    public boolean isPlaylistNameTaken(String playListName) {
        return dataHelper.getPlaylistByName(playListName) != null;
    }
}
