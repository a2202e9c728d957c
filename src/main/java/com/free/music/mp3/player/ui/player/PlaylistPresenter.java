/*
 * Presenter for a screen listing playlists over a player background. It registers with EventBus
 * when constructed and unregisters in detachView. It reloads the list whenever a playlist or the
 * playlist list changes and applies posted background changes. updateView does the first load once
 * a view is attached. Playlists are read from the database with the sort key and direction saved
 * in preferences. Adding a song writes a song-playlist join row unless that pair already exists.
 */
package com.free.music.mp3.player.ui.player;

import android.content.Context;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.events.BackgroundEvent;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.events.TypedEvent;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.JoinSongWithPlayList;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistPresenter extends BasePresenter<PlaylistView> {

    /**
     * Used for preference reads and toasts.
     */
    private Context context;
    private GreenDAOHelper daoHelper;

    public PlaylistPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getHelper();
        // Registration starts at construction, before any view is attached, so events can arrive
        // while getView() is still null.
        EventBus.getDefault().register(this);
    }

    /**
     * Expects an attached view, because the list goes straight to getView(). Sort key and
     * direction are read from preferences on every call, so a changed sort applies on the next
     * load.
     */
    private void loadPlaylists() {
        List<Playlist> playlistList = daoHelper.getPlaylistList(
                PreferenceUtils.getPlaylistSort(context),
                PreferenceUtils.isPlaylistSortAscending(context),
                false);
        getView().showPlaylists(playlistList);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing without a view. A stored background of 0 or below falls back to
     * R.drawable.bg14, then the playlists are loaded.
     */
    public void updateView() {
        if (getView() != null) {
            int background = PreferenceUtils.getDefaultBackgroundPlayingPlayer(context);
            if (background <= 0) {
                background = R.drawable.bg14;
            }
            getView().setPlayerBackground(background);
            loadPlaylists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData event) {
        // Both playlist events trigger the same full reload.
        if (event.getType() == EventType.PLAYLIST_LIST_CHANGED) {
            loadPlaylists();
        } else if (event.getType() == EventType.PLAYLIST_CHANGED) {
            loadPlaylists();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSettingEvent(TypedEvent event) {
        if (event.getType() == BackgroundEvent.BACKGROUND_CHANGED) {
            if (getView() == null) {
                return;
            }
            // The first argument must be an Integer drawable id. A value of 0 or below falls back
            // to bg14, as in updateView.
            int background = (Integer) event.getArgs()[0];
            if (background <= 0) {
                background = R.drawable.bg14;
            }
            getView().setPlayerBackground(background);
        }
    }

    /**
     * Returns without feedback when the song, its id, the name, or a matching playlist with an id
     * is missing. Otherwise it shows one of two toasts: added, or already in the playlist.
     */
    public void addSongToPlaylist(Song song, String playlistName) {
        if (song == null || playlistName == null || song.getId() == null) {
            return;
        }

        Playlist playlist = daoHelper.getPlaylistByName(playlistName);
        if (playlist == null || playlist.getId() == null) {
            return;
        }

        // The existence check keeps a song from being joined to the same playlist twice.
        if (!daoHelper.isExistSongInPlayList(song.getId(), playlist.getId())) {
            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setSongId(song.getId());
            join.setPlaylistId(playlist.getId());
            daoHelper.saveJoin(join);
            MediaUtils.showToastResource(context, R.string.msg_added_song_to_playlist);
        } else {
            MediaUtils.showToastResource(context, R.string.msg_song_exist_in_playlist);
        }
    }

    /**
     * Saves a new playlist with created and modified set by two separate clock reads. Name
     * uniqueness is not checked here; playlistExists is the separate lookup.
     */
    public void createPlaylist(String playlistName) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(playlistName);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        daoHelper.savePlayList(playlist);
    }

    /**
     * True when a playlist with this name is stored.
     */
    public boolean playlistExists(String playlistName) {
        return daoHelper.getPlaylistByName(playlistName) != null;
    }
}
