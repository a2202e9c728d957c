/*
 * Collects the songs to add from one source named in the intent bundle, builds the screen title,
 * and supplies the sorted playlists to the view. Saving writes one song-playlist join for each
 * chosen playlist and each song, skipping pairs already stored. The presenter registers with the
 * event bus when created and unregisters in detachView; playlist change events reload the list
 * while a view is attached. prepareSongs fills the song list that saveSongsToPlaylists later
 * reads, so it must run first.
 */
package com.free.music.mp3.player.ui.playlist.addsong.song;

import android.content.Context;
import android.os.Bundle;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.JoinSongWithPlayList;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.loader.LastAddedPlaylistLoader;
import com.free.music.mp3.player.pservices.loader.RecentlyAddedHelper;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongToPlaylistPresenter extends BasePresenter<SongToPlaylistView> {

    private GreenDAOHelper daoHelper;
    /**
     * Only appended to, by prepareSongs; save uses whatever it holds, so an unmatched bundle
     * leaves nothing to save.
     */
    private List<Song> songs = new ArrayList<>();
    private Context context;

    public SongToPlaylistPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getHelper();
        // Paired with the unregister in detachView; without that call the bus keeps this presenter
        // reachable.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void reloadPlaylists() {
        // No view is attached before attachView or after detachView, so nothing is loaded then.
        if (getView() == null) {
            return;
        }

        // Sort field and direction come from the user's saved playlist preferences.
        List<Playlist> playlists = daoHelper
                .getPlaylistList(PreferenceUtils.getPlaylistSort(context),
                        PreferenceUtils.isPlaylistSortAscending(context), false);

        if (playlists != null && !playlists.isEmpty()) {
            for (Playlist playlist : playlists) {
                playlist.resetSongList();
            }
        }

        // May pass null; the activity treats that as an empty list.
        getView().showPlaylists(playlists);
    }

    /**
     * Delivered on the main thread, so reloading can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData eventData) {
        if (eventData.getType() == EventType.PLAYLIST_LIST_CHANGED) {
            reloadPlaylists();
        } else if (eventData.getType() == EventType.PLAYLIST_CHANGED) {
            reloadPlaylists();
        }
    }

    public void prepareSongs(Bundle bundle) {
        // Without a view nothing happens: no playlists, no title and no songs.
        if (getView() == null) {
            return;
        }

        // Load playlists
        reloadPlaylists();

        // Builds the title as the add string, a quoted source name, then the to-playlist string;
        // with names A and B and source Rock it reads A "Rock" B, and trim removes outer spaces.
        StringBuilder titleBuffer = new StringBuilder();
        titleBuffer.append(context.getString(R.string.msg_add)).append(" \"");

        // Only the first key present is used, checked in this order: SONG_ID, ALBUM_NAME,
        // ARTIST_NAME, PLAYLIST_ID, FOLDER_ID. A bundle with both SONG_ID and PLAYLIST_ID adds
        // only that song, while the activity still excludes the playlist. With no key the title
        // shows empty quotes.
        if (bundle.containsKey("SONG_ID")) {
            Song song = daoHelper.getSong(bundle.getLong("SONG_ID"));
            titleBuffer.append(song.getTitle());
            songs.add(song);
        } else if (bundle.containsKey("ALBUM_NAME")) {
            String albumName = bundle.getString("ALBUM_NAME");
            titleBuffer.append(albumName);
            List<Song> songList = daoHelper.getSongListInAlbum(albumName, SongSort.NAME, true);
            // A null result from the helper becomes an empty list before being added.
            songs.addAll(songList == null ? new ArrayList<>() : songList);
        } else if (bundle.containsKey("ARTIST_NAME")) {
            String artistName = bundle.getString("ARTIST_NAME");
            titleBuffer.append(artistName);
            List<Song> songList = daoHelper.getSongListOfArtist(artistName, SongSort.NAME, true);
            songs.addAll(songList == null ? new ArrayList<>() : songList);
        } else if (bundle.containsKey("PLAYLIST_ID")) {
            long playlistId = bundle.getLong("PLAYLIST_ID");
            List<Song> songList;
            // negative ids stand for the built-in playlists
            if (playlistId == -3L) {
                songList = RecentlyAddedHelper.getSongs(context);
                titleBuffer.append(LocaleContextWrapper.wrapWithSavedLocale(BaseApplication.context)
                        .getString(R.string.s_recently_added));
            } else if (playlistId == -2L) {
                songList = LastAddedPlaylistLoader.getSongs(context);
                titleBuffer.append(LocaleContextWrapper.wrapWithSavedLocale(BaseApplication.context)
                        .getString(R.string.s_most_played));
            } else if (playlistId == -1L) {
                songList = DatabaseManager.getInstance().getHelper()
                        .getSongListInHistory(PreferenceUtils.getSongSort(context),
                                PreferenceUtils.isSongSortAscending(context));
                titleBuffer.append(LocaleContextWrapper.wrapWithSavedLocale(BaseApplication.context)
                        .getString(R.string.s_recently_played));
            } else {
                // Any other id is looked up as a stored playlist, and its name and songs are used.
                Playlist playlist = daoHelper.getPlaylist(playlistId);
                titleBuffer.append(playlist.getShowedPlaylistName());
                songList = playlist.getSongList();
            }
            // Shared by every PLAYLIST_ID branch; a null song list adds nothing.
            songs.addAll(songList == null ? new ArrayList<>() : songList);
        } else if (bundle.containsKey("FOLDER_ID")) {
            Folder folder = daoHelper.getFolder(bundle.getLong("FOLDER_ID"));
            titleBuffer.append(folder.getName());
            List<Song> songList = folder.getSongList();
            songs.addAll(songList == null ? new ArrayList<>() : songList);
        }
        titleBuffer.append("\" ").append(context.getString(R.string.lbl_to_playlist));

        getView().showTitle(titleBuffer.toString().trim());
    }

    /**
     * Saves an empty playlist with created and modified set to the current time; it does not
     * reload the list itself.
     */
    public void createPlaylist(String name) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        daoHelper.savePlayList(playlist);
    }

    public void saveSongsToPlaylists(List<Long> playlistIds) {
        // With no playlist chosen, only a toast is shown and the view is not told to close.
        if (playlistIds.isEmpty()) {
            MediaUtils.showToastResource(context, R.string.msg_add_at_least_one_playlist);
            return;
        }

        List<JoinSongWithPlayList> joins = new ArrayList<>();

        // should not insert if the song is already in the selected playlist
        for (Long playlistId : playlistIds) {
            for (Song song : songs) {
                if (!DatabaseManager.getInstance().getHelper()
                        .isExistSongInPlayList(song.getId(), playlistId)) {
                    JoinSongWithPlayList join = new JoinSongWithPlayList();
                    join.setPlaylistId(playlistId);
                    join.setSongId(song.getId());
                    joins.add(join);
                }
            }
        }

        // Save joins
        DatabaseManager.getInstance().getHelper().saveJoins(joins);

        // Success is reported even when every pair already existed and no join was written.
        if (getView() != null) {
            getView().onAddSuccess();
        }
    }

    public boolean playlistExists(String name) {
        // A name counts as taken when the helper's name lookup returns a playlist.
        return daoHelper.getPlaylistByName(name) != null;
    }
}
