/*
 * Loads the artist list, sorts it according to the saved preferences and hands it to the view,
 * with an optional text filter on top. Loading reads all songs from the database helper, groups
 * them into artists on the io scheduler, then sorts them on the main thread. Search text goes
 * through a debounced subject into filterArtists, which runs on io and shows its result only if
 * its query is still the current searchText. The presenter registers with EventBus when it is
 * built and unregisters in detachView, and change events trigger a fresh load.
 */
package com.free.music.mp3.player.ui.artist.list;

import android.content.Context;

import io.reactivex.ObservableOnSubscribe;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.scan.SongGrouper;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Artist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.ArtistSort;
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

public class ArtistListPresenter extends BasePresenter<ArtistListView>{
    /**
     * Latest debounced query. When it is empty, sortArtists shows the full list; when it is not,
     * results are compared against it so that output for an older query is dropped.
     */
    private String searchText = "";
    private Context context;
    private GreenDAOHelper greenDAOHelper;
    /**
     * Last sorted list and the source for every filter pass. It stays null until the first load
     * completes.
     */
    private List<Artist> artists;
    private io.reactivex.subjects.PublishSubject<String> searchSubject;
    /**
     * Set before the grouping job starts and cleared in both the success and the error callback,
     * so a burst of change events starts at most one load at a time.
     */
    private volatile boolean loading = false;

    public ArtistListPresenter(Context context){
        this.context = context;
        greenDAOHelper = DatabaseManager.getInstance().getHelper();
        setupSearch();
        // Events are delivered from construction onward until detachView unregisters.
        EventBus.getDefault().register(this);
    }

    // Debounces search input before filtering the artist list
    private void setupSearch(){
        searchSubject = io.reactivex.subjects.PublishSubject.create();
        // Typing "a", "ab" and "abc" with less than 300 ms between keys filters only "abc", 300 ms
        // after the last key.
        searchSubject.debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(query -> {
                    searchText = query;
                    filterArtists(query);
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Synchronized, and reads the sort key and the direction from preferences on every call, so an
     * ARTIST_SORT event followed by a reload picks up the new order.
     */
    public synchronized void sortArtists(List<Artist> artistList) {
        if (artistList == null)
            return;
        ArtistSort sort = PreferenceUtils.getArtistSort(context);
        boolean isSortAscending = PreferenceUtils.isArtistSortAscending(context);

        // Names are compared with a locale-aware Collator and the counts numerically. Any other
        // sort value returns 0 for every pair, and because Collections.sort is stable the incoming
        // order is kept.
        Collections.sort(artistList, (artist, t1) -> {
            int result = 0;
            if (sort == ArtistSort.NAME) {
                result = Collator.getInstance().compare(artist.getArtistName(), t1.getArtistName());
            } else if (sort == ArtistSort.NO_OF_TRACKS) {
                if (artist.getNoOfTracks() < t1.getNoOfTracks())
                    result = -1;
                else if (artist.getNoOfTracks() == t1.getNoOfTracks())
                    result = 0;
                else
                    result = 1;
            } else if (sort == ArtistSort.NO_OF_ALBUMS) {
                if (artist.getNoOfAlbums() < t1.getNoOfAlbums())
                    result = -1;
                else if (artist.getNoOfAlbums() == t1.getNoOfAlbums())
                    result = 0;
                else
                    result = 1;
            }
            return result;
        });

        // Descending order is made by reversing the ascending result, so artists with equal keys
        // also come out in reverse order.
        if (!isSortAscending) {
            Collections.reverse(artistList);
        }
        this.artists = artistList;
        if(getView() != null){
            // While a query is active, the filter is applied again so that a reload keeps the list
            // narrowed.
            if(searchText.isEmpty()){
                getView().showArtists(artistList);
            }else{
                filterArtists(searchText);
            }
        }
    }

    public void loadArtists(){
        if(getView() == null || loading) return;
        // The songs are fetched on the calling thread, and only the grouping moves to the io
        // scheduler.
        List<Song> songList = greenDAOHelper.getSongList();
        loading = true;
        SongGrouper.buildArtists(songList)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(artists -> {
                    loading = false;
                    sortArtists(artists);
                }, throwable -> {
                    loading = false;
                    DebugLog.loge(throwable.getMessage());
                    if(getView() == null) return;

                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData event) {
        // Any change to artists, songs or the sort order triggers a reload, which loadArtists
        // skips if one is already running.
        if (event.getType() == EventType.ARTIST_LIST_CHANGED ||
                event.getType() == EventType.ARTIST_CHANGED ||
                event.getType() == EventType.ARTIST_SORT ||
                event.getType() == EventType.SONG_LIST_CHANGED ||
                event.getType() == EventType.SONG_DELETED) {
            loadArtists();
        } else if (event.getType() == EventType.ARTIST_GRID_VIEWS) {
            // The grid toggle does not reload anything; it only passes the grid-or-list preference
            // to showLoading.
            boolean isGridViewArtist = PreferenceUtils.isGridArtist(context);
            getView().showLoading(isGridViewArtist);
        }
    }
    private void filterArtists(String text){
        io.reactivex.Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // With no artists loaded, an empty list is shown.
            List<Artist> includedArtists = new ArrayList<>();
            if(artists != null){
                for(Artist artist : artists){
                    // An artist matches when its lowercased name, either as returned by
                    // UtilsLib.removeAccents or unchanged, contains the lowercased query. For
                    // example, "bea" matches "The Beatles".
                    if(UtilsLib.removeAccents(artist.getArtistName()).toLowerCase().contains(text.toLowerCase()) || artist.getArtistName().toLowerCase().contains(text.toLowerCase())){
                        includedArtists.add(artist);
                    }
                }
            }
            if(!emitter.isDisposed()){
                emitter.onNext(includedArtists);
            }
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(includedArtists -> {
            if (getView() == null)
                return;
            // The captured query is compared with the current searchText, so if "ab" finishes
            // after "abc" has been typed, the "ab" result is discarded.
            if (text.equals(searchText)) {
                getView().showArtists((List<Artist>) includedArtists);
            }
        }, throwable -> {
            DebugLog.loge(throwable.getMessage());
            if (getView() == null)
                return;
            if (text.equals(searchText)) {
                // On error the current query shows an empty list rather than a stale one.
                getView().showArtists(new ArrayList<>());
            }
        });
    }

    public void setSearchQuery(String query){
        // Queries are ignored until a non-empty artist list has been loaded.
        if(artists == null || artists.isEmpty())
            return;

        searchSubject.onNext(query);
    }
}
