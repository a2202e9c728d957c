/*
 * Loads songs through the GreenDAO helper in the sort order stored in preferences, shows them on
 * the attached SongsView, and narrows them by a typed search query. The songs list and the query
 * field are shared state: a refresh, a deletion event or a finished filter each show either the
 * full list or, while the query is non-empty, a fresh filter of it. Filtering and deletion run on
 * an IO thread and deliver on the main thread. The constructor registers with EventBus and
 * detachView unregisters and ends the search stream, so submitQuery works only between the two.
 */
package com.free.music.mp3.player.ui.songs;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.schedulers.Schedulers;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.scan.MediaScanner;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongsPresenter extends BasePresenter<SongsView> implements MediaScanner.ScanCallback {
    private Context context;
    private MediaScanner songLoader;
    private GreenDAOHelper greenDaoHelper;
    private PublishSubject<String> searchSubject;
    /**
     * Full list in the current sort order, replaced by refreshSongs and removeSong and only read
     * by filterSongs.
     */
    private List<Song> songs;
    /**
     * Latest debounced query; empty means no filter, and filterSongs drops results for any other
     * query.
     */
    private String query = "";

    public SongsPresenter(Context context) {
        this.context = context;
        this.greenDaoHelper = DatabaseManager.getInstance().getHelper();
        setupSearchSubject();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on an IO thread; a song matches when its lowercased title, either after
     * UtilsLib.removeAccents or as is, contains the lowercased query, e.g. "LOVE" matches "Love
     * Song".
     */
    private void filterSongs(String query) {
        Observable.<List<Song>>create(emitter -> {
            List<Song> songsFiltered = new ArrayList<>();
            // With no songs loaded nothing is emitted, so the view keeps whatever it last showed.
            if (songs != null && !songs.isEmpty()) {
                for (Song item : songs) {
                    if (UtilsLib.removeAccents(item.getTitle()).toLowerCase().contains(query.toLowerCase())) {
                        songsFiltered.add(item);
                    } else if (item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                        songsFiltered.add(item);
                    }
                }

                if (!emitter.isDisposed()) {
                    emitter.onNext(songsFiltered);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(filtered -> {
            // Results show only while their query is still the latest, so a slow filter for "lo"
            // cannot overwrite the list for "love".
            if (getView() != null && query.equals(this.query)) {
                getView()
                        .showSongs(filtered);
            }

        }, throwable -> {
            DebugLog.loge(throwable.getMessage());
            // A failed filter shows an empty list, again only for the latest query.
            if (getView() != null && query.equals(this.query)) {
                getView()
                        .showSongs(new ArrayList<>());
            }

        });
    }

    private void setupSearchSubject() {
        searchSubject = PublishSubject.create();
        // Typed queries are debounced before filtering
        searchSubject.debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((query) -> {
                    // Setting the field before filtering lets the result pass the latest-query
                    // check; typing "r", "ro", "roc" less than 300 ms apart arrives here only as
                    // "roc".
                    this.query = query;
                    filterSongs(query);
                });

    }

    @Override
    public void detachView() {
        super.detachView();
        // Completing the subject ends the debounced subscription; afterwards submitQuery has no
        // subject to push into.
        searchSubject.onComplete();
        searchSubject = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads synchronously on the caller's thread, the main thread when triggered by
     * onMessageEvent, and does nothing while no view is attached.
     */
    public void refreshSongs() {
        if (getView() != null) {
            songs = greenDaoHelper.getSongList(PreferenceUtils.getSongSort(context), PreferenceUtils.isSongSortAscending(context));
            showCurrentSongs();
        }

    }

    /**
     * Shows the loaded songs, or, while a search is active, those that match it.
     */
    private void showCurrentSongs() {
        // Callers check getView() first, since it is used here without a null check.
        if (query.isEmpty()) {
            getView().showSongs(songs);
        } else {
            filterSongs(query);
        }
    }

    public void loadSongs() {
        // A call while a scan is still running is ignored; otherwise each scan gets a new
        // MediaScanner.
        if (songLoader == null || !songLoader.isScanning()) {
            songLoader = new MediaScanner(context, this);
            songLoader.startScan();
        }

    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanComplete(List<Song> songList) {
        if (getView() != null) {
            // The empty state is shown first; refreshSongs then replaces it with the loaded or
            // filtered list.
            getView().showEmptyState();
            refreshSongs();
        }

    }

    @Override
    public void onFileFound(String path) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData event) {
        // A list change or sort change reloads from the database, a deletion removes one song by
        // path without reloading, and other event types are ignored.
        if (event.getType() != EventType.SONG_LIST_CHANGED && event.getType() != EventType.SONG_SORT) {
            if (event.getType() == EventType.SONG_DELETED) {
                removeSong(event.getPath());
            }
        } else {
            refreshSongs();
        }

    }

    private void removeSong(final String path) {
        Observable.<List<Song>>create(emitter -> {
            if (songs != null && !songs.isEmpty()) {
                // Works on a copy, so the shared list is replaced only on the main thread once the
                // copy is ready.
                List<Song> remainingSongs = new ArrayList<>(songs);
                for (Song item : remainingSongs) {
                    if (item.getData().equals(path)) {
                        // Stopping right after the removal ends the for-each before it can touch
                        // the changed list and throw ConcurrentModificationException; only the
                        // first song with that path goes.
                        remainingSongs.remove(item);
                        break;
                    }
                }

                if (!emitter.isDisposed()) {
                    emitter.onNext(remainingSongs);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(remaining -> {
            // If no song matched, the copy equals the old list and is simply shown again.
            songs = remaining;
            if (getView() != null) {
                showCurrentSongs();
            }

        }, throwable -> {
            DebugLog.loge(throwable.getMessage());
            if (getView() != null) {
                getView().showSongs(new ArrayList<>());
            }

        });
    }

    /**
     * Filtering starts only after 300 ms without a newer query.
     */
    public void submitQuery(String query) {
        searchSubject.onNext(query);
    }
}
