/*
 * Loads data for the add-songs screen and saves the user's picks. loadPlaylistSongs reads the
 * playlist id from the bundle and sets the toolbar title. It then works out, on an IO thread,
 * which stored songs are not in that playlist and delivers them to the view on the main thread.
 * addSongsToPlaylist later writes one join row per chosen song against the same playlistId, also
 * off the main thread, and tells the view when it is done. Errors in either stream are only
 * logged.
 */
package com.free.music.mp3.player.ui.playlist.addsong.playlist;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableOnSubscribe;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.JoinSongWithPlayList;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAddSongPresenter extends BasePresenter<PlaylistAddSongView> {
    private Context context;
    private GreenDAOHelper daoHelper;
    /**
     * Set by loadPlaylistSongs and read by addSongsToPlaylist, so a load with a PLAYLIST_ID has to
     * happen before saving.
     */
    private long playlistId;

    public PlaylistAddSongPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getHelper();
    }

    public void loadPlaylistSongs(Bundle bundle) {
        if (bundle != null && bundle.containsKey("PLAYLIST_ID")) {
            playlistId = bundle.getLong("PLAYLIST_ID");
            Playlist playlist = daoHelper.getPlaylist(playlistId);
            // Called before the null check because it skips a null playlist itself; a missing
            // playlist then leaves the title unchanged and shows no songs.
            showPlaylistTitle(playlist);
            if (playlist == null) {
                return;
            }

            // Offer only the songs that are not in the playlist yet
            io.reactivex.Observable.create((ObservableOnSubscribe<List<Song>>) emitter -> {
                playlist.resetSongList();
                java.util.List<Song> targetSongs = new ArrayList<>();

                java.util.List<Song> included = playlist.getSongList();
                java.util.List<Song> all = daoHelper.getSongList();
                // With nothing in the playlist, every stored song is offered. Otherwise a song is
                // kept only if the playlist list does not contain it by equals: all = [A, B, C]
                // and included = [B] gives [A, C]. contains is a linear scan, so the work grows as
                // the two sizes multiplied.
                if (included == null || included.isEmpty()) {
                    targetSongs.addAll(all);
                } else {
                    if (all != null && !all.isEmpty()) {
                        for (Song song : all) {
                            if(!included.contains(song)) {
                                targetSongs.add(song);
                            }
                        }
                    }
                }

                emitter.onNext(targetSongs);
                emitter.onComplete();
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            targetSongs -> {
                                // The screen may be gone by the time the IO work finishes, in
                                // which case the result is dropped.
                                if (getView() != null) {
                                    getView().showSongs(targetSongs);
                                }
                            },
                            throwable -> DebugLog.loge(throwable.getMessage())
                    );

        }
    }

    public void addSongsToPlaylist(List<Song> songs) {
        // An empty selection only shows a toast; nothing is written and the screen stays open.
        if (songs.isEmpty()) {
            MediaUtils.showToastResource(context, R.string.msg_add_at_least_one_song);
        } else {

            io.reactivex.Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                List<JoinSongWithPlayList> joins = new ArrayList<>();
                // Every join carries the same playlistId, so three selected songs yield three rows
                // that differ only in song id.
                for (Song song : songs) {
                    JoinSongWithPlayList join = new JoinSongWithPlayList();
                    join.setPlaylistId(playlistId);
                    join.setSongId(song.getId());
                    joins.add(join);
                }
                DatabaseManager.getInstance().getHelper().saveJoins(joins);
                emitter.onNext(true);
                emitter.onComplete();
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            success -> {
                                if (getView() != null) {
                                    getView().onSongAdded();
                                }
                            },
                            throwable -> DebugLog.loge(throwable.getMessage())
                    );
        }
    }

    private void showPlaylistTitle(Playlist playlist) {
        if (playlist != null && getView() != null) {
            String addToPlaylistText = context.getString(R.string.mi_add_to_playlist);
            String playlistName = playlist.getShowedPlaylistName();
            // Builds the label, a space and the quoted name: a playlist shown as Mix gets the
            // label followed by "Mix" in double quotes.
            getView().setToolbarTitle(addToPlaylistText + " \"" + playlistName + "\"");
        }
    }
}
