/*
 * Loads an album's songs from the database on an io thread, sorted by the saved sort preferences,
 * and delivers them to the attached view on the main thread. The constructor registers with the
 * default EventBus, and detachView unregisters it. Album, sort and song events reload the album
 * from the last loadSongs call. A deletion event for that album sends an empty list instead, which
 * the fragment treats as a cue to close.
 */
package com.free.music.mp3.player.ui.album.details;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Album;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumDetailsPresenter extends BasePresenter<AlbumDetailsView> {

    private Context context;
    private GreenDAOHelper database;
    /**
     * Remembered from the last loadSongs call so that event-driven reloads reuse it.
     */
    private Album album;

    public AlbumDetailsPresenter(Context context) {
        this.context = context;
        database = DatabaseManager.getInstance().getHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData event) {
        if (event.getType() == EventType.ALBUM_CHANGED || event.getType() == EventType.SONG_SORT) {
            loadSongs(album);
        } else if (event.getType() == EventType.ALBUM_DELETED) {
            // The deleted album is matched by name only.
            if (event.getTitle().equals(album.getAlbumName()) && getView() != null) {
                getView().showSongs(new ArrayList<>());
            }
        } else if (event.getType() == EventType.SONG_DELETED
                || event.getType() == EventType.SONG_LIST_CHANGED) {
            loadSongs(album);
        }
    }

    public void loadSongs(Album album) {
        // Stored before the view check, so later events reload this album even if this call
        // returns early.
        this.album = album;

        if (getView() == null) {
            return;
        }

        Observable.create((ObservableOnSubscribe<List>) e -> {
            try {
                List<Song> list = database.getSongListInAlbum(album.getAlbumName(),
                        PreferenceUtils.getSongSort(context),
                        PreferenceUtils.isSongSortAscending(context));
                // RxJava 2 rejects null from onNext, so a null result becomes an empty list.
                if (list == null) {
                    list = new ArrayList<>();
                }
                e.onNext(list);
            } catch (Exception exception) {
                e.onError(exception);
            }
            // Ends the stream after a successful emit; after onError the stream has already ended.
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The view may have detached while the query ran on the io thread.
                    if (getView() != null) {
                        getView().showSongs(list);
                    }
                }, e -> {
                    // A failed load shows an empty list, which closes the screen just as a deleted
                    // album does.
                    DebugLog.loge(e.getMessage());
                    if (getView() != null) {
                        getView().showSongs(new ArrayList<>());
                    }
                });
    }
}
