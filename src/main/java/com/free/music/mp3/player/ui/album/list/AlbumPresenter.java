/*
 * Loads albums built from the stored songs, sorts them by the saved album sort and pushes them to
 * the attached view, filtered by the current search text when there is one. reloadAlbums reads all
 * songs from the DAO, groups them into albums on an io thread, and hands the result to sortAlbums
 * on the main thread, which sorts, keeps the list and either shows it or re-runs the filter.
 * Search text goes through a debounced subject into searchQuery and filterAlbums. The presenter
 * registers with EventBus in its constructor and unregisters in detachView, so album and song
 * events trigger reloads while it is alive.
 */
package com.free.music.mp3.player.ui.album.list;

import android.content.Context;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.subjects.PublishSubject;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Album;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.AlbumSort;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.scan.SongGrouper;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumPresenter extends BasePresenter<AlbumView> {
    /**
     * Last sorted list, sorted in place and kept as given; filterAlbums reads from it, and it
     * stays null until the first load finishes.
     */
    private List<Album> albums;
    private final Context context;
    private final GreenDAOHelper daoHelper;
    /**
     * Guards reloadAlbums: an event that arrives while a build is running is dropped, not queued.
     */
    private volatile boolean loading = false;
    /**
     * Empty means no filter; filter results for any other query are discarded.
     */
    private String searchQuery = "";
    private PublishSubject<String> searchSubject;

    public AlbumPresenter(Context context) {
        this.context = context;
        this.daoHelper = DatabaseManager.getInstance().getHelper();
        setupSearch();
        EventBus.getDefault().register(this);
    }

    /**
     * Typing "a", "ab", "abc" with under 300 ms between keys filters only once, for "abc".
     */
    private void setupSearch() {
        searchSubject = PublishSubject.create();
        // Search input is debounced before the album list is filtered
        searchSubject
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(query -> {
                searchQuery = query;
                filterAlbums(query);
            });
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Other sorts compare every pair as equal, so the stable sort keeps the grouper's order and
     * descending just reverses it. By tracks, counts 5, 2, 9 become 2, 5, 9, or 9, 5, 2 when
     * descending.
     */
    public synchronized void sortAlbums(List<Album> list) {
        if (list == null) {
            return;
        }
        AlbumSort albumSort = PreferenceUtils.getAlbumSort(context);
        boolean isAlbumSortAscending = PreferenceUtils.isAlbumSortAscending(context);
        Collections.sort(list, (obj, obj2) -> {
            if (albumSort == AlbumSort.NAME) {
                return Collator.getInstance().compare(obj.getAlbumName(), obj2.getAlbumName());
            }
            if (albumSort == AlbumSort.NO_OF_TRACKS) {
                if (obj.getNoOfTracks() < obj2.getNoOfTracks()) {
                    return -1;
                }
                if (obj.getNoOfTracks() != obj2.getNoOfTracks()) {
                    return 1;
                }
            }
            return 0;
        });
        if (!isAlbumSortAscending) {
            Collections.reverse(list);
        }
        this.albums = list;
        // With a search active the new data is re-filtered, so a reload does not replace the
        // filtered rows with the full list.
        if (getView() != null) {
            if (searchQuery.isEmpty()) {
                getView().showAlbums(list);
            } else {
                filterAlbums(searchQuery);
            }
        }
    }

    /**
     * Any change to albums, songs or the album sort rebuilds the whole list; the grid event passes
     * the grid preference to the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData eventData) {
        if (eventData.getType() == EventType.ALBUM_LIST_CHANGED ||
            eventData.getType() == EventType.ALBUM_CHANGED ||
            eventData.getType() == EventType.ALBUM_SORT ||
            eventData.getType() == EventType.SONG_LIST_CHANGED ||
            eventData.getType() == EventType.SONG_DELETED) {
            reloadAlbums();
        } else if (eventData.getType() == EventType.GRID_VIEWS) {
            getView().setLoading(PreferenceUtils.isGridAlbum(context));
        }
    }

    public void search(String query) {
        searchSubject.onNext(query);
    }

    /**
     * Needs an attached view. The song list is read on the calling thread; only the grouping runs
     * on io.
     */
    public void reloadAlbums() {
        if (getView() != null && !loading) {
            List<Song> songList = daoHelper.getSongList();
            loading = true;
            SongGrouper.buildAlbums(songList)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(albums -> {
                    loading = false;
                    sortAlbums(albums);
                }, throwable -> {
                    loading = false;
                    DebugLog.loge(throwable.getMessage());
                    getView();
                });
        }
    }

    /**
     * Both name and query are lower-cased, so "rock" matches "Classic Rock"; an empty query
     * matches every album. A name matches if either its plain form or the form returned by
     * removeAccents contains the query.
     */
    private void filterAlbums(String query) {
        if (albums == null || albums.isEmpty()) {
            return;
        }
        io.reactivex.Observable
            .create((ObservableOnSubscribe<List<Album>>) emitter -> {
                if (albums == null || albums.isEmpty()) {
                    return;
                }
                List<Album> filtered = new ArrayList<>();
                for (Album album : albums) {
                    String albumName = album.getAlbumName();
                    if (UtilsLib.removeAccents(albumName).toLowerCase().contains(query.toLowerCase()) ||
                        albumName.toLowerCase().contains(query.toLowerCase())) {
                        filtered.add(album);
                    }
                }
                if (!emitter.isDisposed()) {
                    emitter.onNext(filtered);
                }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(filteredAlbums -> {
                // Drops results of a query that was superseded while this one was filtering.
                if (getView() != null && query.equals(searchQuery)) {
                    getView().showAlbums(filteredAlbums);
                }
            }, throwable -> {
                DebugLog.loge(throwable.getMessage());
                if (getView() != null && query.equals(searchQuery)) {
                    getView().showAlbums(new ArrayList<>());
                }
            });
    }
}
