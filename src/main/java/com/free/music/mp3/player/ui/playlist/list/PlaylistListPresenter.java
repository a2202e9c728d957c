/*
 * Loads playlists from the database for a view, keeps the full list, and hands the view a filtered
 * copy while a search query is set. Search keywords go through a debounced subject into
 * filterPlaylists, which filters on an io thread and delivers on the main thread only if the query
 * is still current. EventBus events about playlists, songs or sorting trigger loadPlaylists again.
 * The constructor registers with the bus and detachView unregisters it.
 */
package com.free.music.mp3.player.ui.playlist.list;

import android.content.Context;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.subjects.PublishSubject;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistListPresenter extends BasePresenter<PlaylistView> {

    /**
     * Carries raw keywords from search; only values that survive the 300 ms debounce reach
     * filterPlaylists.
     */
    private PublishSubject<String> searchSubject;
    private Context context;
    private GreenDAOHelper daoHelper;
    /**
     * Last full, unfiltered result of loadPlaylists; filterPlaylists reads it from an io thread.
     */
    private List<Playlist> playlists;

    /**
     * Query that last passed the debounce; empty means the unfiltered list is shown, and result
     * handlers compare against it to drop stale filters.
     */
    private String searchQuery = "";

    public PlaylistListPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getHelper();
        setupSearch();
        EventBus.getDefault().register(this);
    }

    private void setupSearch() {
        searchSubject = PublishSubject.create();
        // Typing "r", "ro", "roc" within 300 ms of each other yields a single filter run for
        // "roc".
        searchSubject.debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(searchText -> {
                    // Stored before filtering so the result handlers see this query as current.
                    searchQuery = searchText;
                    filterPlaylists(searchText);
                });
    }

    private void filterPlaylists(String filterText) {
        io.reactivex.Observable.create((ObservableOnSubscribe<List<Playlist>>) emitter -> {
            List<Playlist> filter = new ArrayList<>();
            if (null != playlists && !playlists.isEmpty()) {
                for (Playlist playlist : playlists) {
                    // A playlist matches if either its name passed through UtilsLib.removeAccents
                    // or its plain name contains the query, both lowercased; an empty query
                    // matches every playlist.
                    if (UtilsLib.removeAccents(playlist.getShowedPlaylistName()).toLowerCase().contains(filterText.toLowerCase())
                            || playlist.getShowedPlaylistName().toLowerCase().contains(filterText.toLowerCase())) {
                        filter.add(playlist);
                    }
                }
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(filter);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<List<Playlist>>() {
            @Override
            public void accept(List<Playlist> playlists) {
                // Drops the result when the view is gone or a newer query has replaced this one
                // meanwhile.
                if (null != getView() && filterText.equals(searchQuery)) {
                    getView().onPlaylistsLoaded(playlists);
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                DebugLog.loge(throwable.getMessage());
                // On failure the view gets an empty list, under the same staleness check.
                if (null != getView() && filterText.equals(searchQuery)) {
                    getView().onPlaylistsLoaded(new ArrayList<>());
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadPlaylists() {
        // Without a view nothing is queried and the kept list stays as it was.
        if (null == getView()) {
            return;
        }
        // Sort field, direction and whether smart playlists appear all come from preferences.
        List<Playlist> playlists = daoHelper.getPlaylistList(
                PreferenceUtils.getPlaylistSort(context),
                PreferenceUtils.isPlaylistSortAscending(context),
                PreferenceUtils.isSmartPlaylistShow(context));

        if (null != playlists && !playlists.isEmpty()) {
            for (Playlist playlist : playlists) {
                // Each playlist's song list is reset and a per-playlist query sets its avatar
                // songs, so cost grows with the playlist count.
                playlist.resetSongList();
                playlist.setSongAvatar(daoHelper.getASongListOfPlaylist(playlist.getId()));
            }
        }
        this.playlists = playlists;
        // With no query the list goes straight to the view; otherwise it is refiltered
        // asynchronously against the new data.
        if (searchQuery.isEmpty()) {
            getView().onPlaylistsLoaded(playlists);
        } else {
            filterPlaylists(searchQuery);
        }
    }

    /**
     * Saves the playlist without reloading the list itself.
     */
    public void createPlaylist(String name) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        daoHelper.savePlayList(playlist);
    }

    /**
     * Delivered on the main thread because loadPlaylists calls the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData event) {
        if (event.getType() == EventType.PLAYLIST_CHANGED
                || event.getType() == EventType.SONG_DELETED
                || event.getType() == EventType.PLAYLIST_LIST_CHANGED
                || event.getType() == EventType.PLAYLIST_SORT
                || event.getType() == EventType.SONG_LIST_CHANGED) {
            loadPlaylists();
        }
    }

    public void search(String keyword) {
        searchSubject.onNext(keyword);
    }

    /**
     * True only when a playlist with this name exists and its favorite flag is false, so the
     * favorite playlist's name does not count as taken.
     */
    public boolean isPlaylistNameTaken(String s) {
        Playlist playlist = daoHelper.getPlaylistByName(s);
        return playlist != null && !playlist.getFavorite();
    }
}
