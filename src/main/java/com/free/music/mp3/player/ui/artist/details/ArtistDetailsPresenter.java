/*
 * Loads one artist's songs from the DAO on an io thread, ordered by the saved song sort, and
 * delivers them to the view on the main thread. loadSongs remembers the artist so later EventBus
 * events reload the same one. The presenter registers with EventBus when constructed and
 * unregisters in detachView.
 */
package com.free.music.mp3.player.ui.artist.details;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableOnSubscribe;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Artist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtistDetailsPresenter extends BasePresenter<ArtistDetailsView> {
    private Artist artist;
    private Context context;
    private GreenDAOHelper daoHelper;

    public ArtistDetailsPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData eventData) {
        // Artist, album, song and sort changes all re-run the query for the remembered artist.
        if (eventData.getType() == EventType.ARTIST_CHANGED || eventData.getType() == EventType.ALBUM_DELETED || eventData.getType() == EventType.SONG_SORT) {
            loadSongs(artist);
        } else if (eventData.getType() == EventType.ARTIST_DELETED) {
            // Deleting this artist shows an empty list, which makes the fragment close itself.
            if (eventData.getMessage().equals(artist.getArtistName()) && getView() != null) {
                getView().showSongs(new ArrayList());
            }
        } else if (eventData.getType() == EventType.SONG_DELETED || eventData.getType() == EventType.SONG_LIST_CHANGED) {
            loadSongs(artist);
        }
    }

    /**
     * The artist is remembered even when no view is attached, though nothing loads then. Sort
     * preferences are read on each run, so a sort event picks up the new order.
     */
    public void loadSongs(Artist artist2) {
        artist = artist2;
        if (getView() != null) {
            io.reactivex.Observable.create((ObservableOnSubscribe<List<Song>>) emitter -> {
                try {
                    List<Song> songListOfArtist = daoHelper.getSongListOfArtist(artist2.getArtistName(), PreferenceUtils.getSongSort(context), PreferenceUtils.isSongSortAscending(context));
                    // A null result becomes an empty list, which the fragment treats like a
                    // deleted artist.
                    if (songListOfArtist == null) {
                        songListOfArtist = new ArrayList<>();
                    }
                    emitter.onNext(songListOfArtist);
                } catch (Exception ex) {
                    emitter.onError(ex);
                }
                emitter.onComplete();
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                if (getView() != null) {
                    getView().showSongs(list);
                }
            }, throwable -> {
                DebugLog.loge(throwable.getMessage());
                if (getView() != null) {
                    getView().showSongs(new ArrayList());
                }
            });
        }
    }
}
