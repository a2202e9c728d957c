/*
 * Wraps one DaoSession to read and change the music library: songs, folders, playlists and their
 * song joins, play history and saved play positions. Most song reads start from shownSongs, which
 * drops excluded songs and, when the preference is on, short ones; callers then add a filter or a
 * join and pass the builder to sorted for ordering. Many writes that change what screens show post
 * an EventData on the default EventBus after the database change. Bulk deletes remove dependent
 * join and history rows before the songs or the playlist, then clear the session's identity scopes
 * so cached entities of deleted rows are not handed out again.
 */
package com.free.music.mp3.player.data.local.dao;

import android.content.Context;

import com.free.music.mp3.player.data.models.DaoSession;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.FolderDao;
import com.free.music.mp3.player.data.models.History;
import com.free.music.mp3.player.data.models.HistoryDao;
import com.free.music.mp3.player.data.models.JoinSongWithPlayList;
import com.free.music.mp3.player.data.models.JoinSongWithPlayListDao;
import com.free.music.mp3.player.data.models.PlayedPosition;
import com.free.music.mp3.player.data.models.PlayedPositionDao;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.data.models.PlaylistDao;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.SongDao;
import com.free.music.mp3.player.data.models.sorts.PlaylistSort;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.scan.ExcludedFolders;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The one entry point to the library database. Song lists leave out excluded songs and, while
 * hide-short-songs is on, songs not longer than the chosen duration.
 */
public class GreenDAOHelper {
    /**
     * Used for the hide-short-songs preferences, the string resources of built-in playlist names
     * and the saved excluded folders.
     */
    private final Context context;
    /**
     * Kept for clear(), which empties the identity scopes of every DAO after bulk deletes.
     */
    private final DaoSession daoSession;
    private final SongDao songDao;
    private final PlaylistDao playlistDao;
    private final FolderDao folderDao;
    private final JoinSongWithPlayListDao joinDao;
    private final HistoryDao historyDao;
    private final PlayedPositionDao playedPositionDao;

    /**
     * All DAOs come from the same session, so they share its identity scopes and are all reset by
     * its clear().
     */
    public GreenDAOHelper(Context context, DaoSession daoSession) {
        this.context = context;
        this.daoSession = daoSession;
        this.songDao = daoSession.getSongDao();
        this.playlistDao = daoSession.getPlaylistDao();
        this.folderDao = daoSession.getFolderDao();
        this.joinDao = daoSession.getJoinSongWithPlayListDao();
        this.historyDao = daoSession.getHistoryDao();
        this.playedPositionDao = daoSession.getPlayedPositionDao();
    }

    /**
     * Base query for song lists. Callers add more where clauses, which greenDAO combines with AND,
     * so every extra filter narrows this set further.
     */
    private QueryBuilder<Song> shownSongs() {
        QueryBuilder<Song> builder = songDao.queryBuilder();
        builder.where(SongDao.Properties.Exclude.eq(false));
        hideShortSongs(builder);
        return builder;
    }

    /**
     * Reads the preference on every call, so a change applies to the next query. Only songs whose
     * duration is strictly greater than the stored value pass: with 30000 stored, a song of
     * exactly 30000 is hidden.
     */
    private void hideShortSongs(QueryBuilder<Song> builder) {
        if (PreferenceUtils.isOnOffHideSong(context)) {
            builder.where(SongDao.Properties.Duration.gt(PreferenceUtils.getDurationHideSong(context)));
        }
    }

    /**
     * Maps the sort to one column and runs the query. DURATION and HIDE_DURATION both sort by
     * duration, and any value not listed sorts by title. For example ARTIST with asc false orders
     * by artist name descending.
     */
    private List<Song> sorted(QueryBuilder<Song> builder, SongSort sort, boolean asc) {
        Property property;
        switch (sort) {
            case ALBUM:
                property = SongDao.Properties.AlbumName;
                break;
            case ARTIST:
                property = SongDao.Properties.ArtistName;
                break;
            case DURATION:
            case HIDE_DURATION:
                property = SongDao.Properties.Duration;
                break;
            case DATE_MODIFIED:
                property = SongDao.Properties.DateModified;
                break;
            default:
                property = SongDao.Properties.Title;
                break;
        }
        if (asc) {
            builder.orderAsc(property);
        } else {
            builder.orderDesc(property);
        }
        return builder.list();
    }

    // ---------------------------------------------------------------- songs

    /**
     * Every shown song, songs hidden only from the song list included (albums and artists are
     * grouped from it).
     */
    public List<Song> getSongList() {
        // No order is set, so rows come back in whatever order the database returns them.
        return shownSongs().list();
    }

    /**
     * The song list tab: shown songs without those hidden from the song list.
     */
    public List<Song> getSongList(SongSort sort, boolean asc) {
        QueryBuilder<Song> builder = shownSongs();
        builder.where(SongDao.Properties.ExcludeOnlySongList.eq(false));
        return sorted(builder, sort, asc);
    }

    public Song getSong(long id) {
        return songDao.load(id);
    }

    public Song getSongByPath(String path) {
        // If several rows share a path, only one is returned, with no order chosen between them.
        List<Song> songs = songDao.queryBuilder().where(SongDao.Properties.Data.eq(path)).limit(1).list();
        return songs.isEmpty() ? null : songs.get(0);
    }

    /**
     * A song already stored under the same path keeps its id and flags, so playlists still find
     * it; a new one takes its folder from the parent directory.
     */
    public void saveSong(Song song) {
        // Matching is by path, not id, so a fresh object built from a rescanned file still maps to
        // its stored row.
        Song existing = getSongByPath(song.getData());
        if (existing != null) {
            // Taking the stored id makes insertOrReplace below overwrite that row instead of
            // adding a second one, so joins and history keyed by song id stay valid.
            song.setId(existing.getId());
            song.setFolderId(existing.getFolderId());
            song.setExclude(existing.getExclude());
            song.setExcludeOnlySongList(existing.getExcludeOnlySongList());
        } else if (song.getData() != null) {
            // The parent of "/music/a.mp3" is "/music"; the folder row must be stored under
            // exactly that string to match.
            Folder folder = getFolderByPath(new File(song.getData()).getParent());
            if (folder != null) {
                song.setFolderId(folder.getId());
                // A new song found in an excluded folder starts excluded.
                song.setExclude(folder.getExclude());
            }
        }
        songDao.insertOrReplace(song);
    }

    /**
     * Saves a fresh scan. Songs already stored under the same path keep their id and their
     * song-list exclusion; the scan decides the folder and the folder exclusion.
     */
    public void saveSongs(List<Song> songs) {
        // Loads the whole song table once and indexes it by path instead of running one query per
        // scanned song; if two stored rows share a path, the one loaded last wins.
        Map<String, Song> stored = new HashMap<>();
        for (Song song : songDao.loadAll()) {
            stored.put(song.getData(), song);
        }
        for (Song song : songs) {
            // HashMap accepts a null key, so a scanned song without a path can match a stored song
            // without a path.
            Song existing = stored.get(song.getData());
            if (existing != null) {
                song.setId(existing.getId());
                // Only the id and the song-list exclusion are carried over; the scanned Exclude
                // and FolderId replace the stored values.
                song.setExcludeOnlySongList(existing.getExcludeOnlySongList());
            }
        }
        // Writes all rows in one transaction. Stored songs absent from the scan are not removed
        // here; scanAndDeleteSongsDoestNotExist removes rows whose file is gone.
        songDao.insertOrReplaceInTx(songs);
    }

    public void updateSong(Song song) {
        // A song never saved has no id; saveSong then matches it by path or inserts it as new.
        if (song.getId() == null) {
            saveSong(song);
        } else {
            // Unlike updateSongs, no event is posted here.
            songDao.update(song);
        }
    }

    public void updateSongs(List<Song> songs) {
        // One transaction for the whole list, followed by a single SONG_LIST_CHANGED event.
        songDao.updateInTx(songs);
        EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
    }

    /**
     * Also drops the song from every playlist and from the history.
     */
    public void deleteSong(Song song) {
        // A song with an id is deleted by that id as is; without one it is looked up by path, and
        // a song that is not stored leaves everything unchanged.
        Song stored = song.getId() != null ? song : getSongByPath(song.getData());
        if (stored == null) {
            return;
        }
        List<Song> songs = new ArrayList<>();
        songs.add(stored);
        deleteSongs(songs);
    }

    /**
     * Join and history rows are removed before the songs so no playlist or history row is left
     * pointing at a removed song id. An empty list returns before any IN clause is built.
     */
    private void deleteSongs(List<Song> songs) {
        if (songs.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (Song song : songs) {
            ids.add(song.getId());
        }
        joinDao.queryBuilder().where(JoinSongWithPlayListDao.Properties.SongId.in(ids))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        historyDao.queryBuilder().where(HistoryDao.Properties.SongId.in(ids))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The bulk deletes bypass the identity scope, so load could still return cached entities
        // of the deleted rows; clearing every scope forces fresh reads.
        daoSession.clear();
        songDao.deleteByKeyInTx(ids);
    }

    /**
     * With onlySongList the songs leave the song list only; otherwise they leave every list.
     */
    public void excludeSongs(List<Song> songs, boolean onlySongList) {
        // Only sets a flag and keeps the row; the two flags are separate, so a song can carry
        // both.
        for (Song song : songs) {
            if (onlySongList) {
                song.setExcludeOnlySongList(true);
            } else {
                song.setExclude(true);
            }
        }
        // Writes the changed songs in one transaction and posts SONG_LIST_CHANGED.
        updateSongs(songs);
    }

    /**
     * Walks every stored song, excluded ones too, and checks its file on disk; a song with no path
     * counts as missing. The missing songs go through deleteSongs, so their joins and history go
     * too, and no event is posted.
     */
    public void scanAndDeleteSongsDoestNotExist() {
        List<Song> missing = new ArrayList<>();
        for (Song song : songDao.loadAll()) {
            if (song.getData() == null || !new File(song.getData()).exists()) {
                missing.add(song);
            }
        }
        deleteSongs(missing);
    }

    // ---------------------------------------------------------------- song queries

    public List<Song> getSongListInAlbum(String albumName, SongSort sort, boolean asc) {
        // Albums are matched by name alone, so two albums sharing a name come back as one list.
        QueryBuilder<Song> builder = shownSongs();
        builder.where(SongDao.Properties.AlbumName.eq(albumName));
        return sorted(builder, sort, asc);
    }

    public List<Song> getSongListOfArtist(String artistName, SongSort sort, boolean asc) {
        QueryBuilder<Song> builder = shownSongs();
        builder.where(SongDao.Properties.ArtistName.eq(artistName));
        return sorted(builder, sort, asc);
    }

    /**
     * Excluded songs are kept here: a folder shows all of its songs.
     */
    public List<Song> getSongListInFolder(Long folderId, SongSort sort, boolean asc) {
        // Starts from the raw table, not shownSongs, so excluded songs stay; the short-song filter
        // still applies.
        QueryBuilder<Song> builder = songDao.queryBuilder();
        builder.where(SongDao.Properties.FolderId.eq(folderId));
        hideShortSongs(builder);
        return sorted(builder, sort, asc);
    }

    public List<Song> getSongListOfPlaylist(long playlistId, SongSort sort, boolean asc) {
        QueryBuilder<Song> builder = shownSongs();
        // Joins the song primary key with the join table's song id and keeps only joins of this
        // playlist, so a song joined twice to it would appear twice.
        builder.join(JoinSongWithPlayList.class, JoinSongWithPlayListDao.Properties.SongId)
                .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId));
        return sorted(builder, sort, asc);
    }

    /**
     * The recently played playlist (id -1).
     */
    public List<Song> getSongListInHistory(SongSort sort, boolean asc) {
        QueryBuilder<Song> builder = shownSongs();
        // Keeps songs that have a history row; the order comes from sort, not from the played
        // time.
        builder.join(History.class, HistoryDao.Properties.SongId);
        return sorted(builder, sort, asc);
    }

    public long getSongCountInHistory() {
        QueryBuilder<Song> builder = shownSongs();
        builder.join(History.class, HistoryDao.Properties.SongId);
        // Counts the same rows getSongListInHistory returns, without loading them.
        return builder.count();
    }

    /**
     * Records that a song was just played; a song already in the history only gets the new time.
     */
    public void addSongInHistory(Song song) {
        // A song not yet stored has no id to record, so nothing is written.
        if (song == null || song.getId() == null) {
            return;
        }
        List<History> rows = historyDao.queryBuilder().where(HistoryDao.Properties.SongId.eq(song.getId())).list();
        // The song's first history row is reused, keeping its row id; otherwise a new row with no
        // id is inserted.
        History history = rows.isEmpty() ? new History(null, song.getId(), 0) : rows.get(0);
        // Sets the time for both the reused and the new row, replacing the 0 given to the
        // constructor.
        history.setPlayedTime(System.currentTimeMillis());
        historyDao.insertOrReplace(history);
    }

    // ---------------------------------------------------------------- albums and artists

    /**
     * Removes the album's songs from the library (not the files).
     */
    public boolean deleteAlbum(String albumName) {
        // Queries the raw table, so excluded and short songs of the album are removed too, with
        // their joins and history. Always returns true.
        deleteSongs(songDao.queryBuilder().where(SongDao.Properties.AlbumName.eq(albumName)).list());
        EventData event = new EventData(EventType.ALBUM_DELETED);
        event.setTitle(albumName);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
        return true;
    }

    public boolean deleteArtist(String artistName) {
        // Works as deleteAlbum does, but the event carries the artist name in its message rather
        // than its title.
        deleteSongs(songDao.queryBuilder().where(SongDao.Properties.ArtistName.eq(artistName)).list());
        EventData event = new EventData(EventType.ARTIST_DELETED);
        event.setMessage(artistName);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
        return true;
    }

    // ---------------------------------------------------------------- playlists

    /**
     * Favorites first, then the built-in playlists when asked for (-1 recently played, -2 most
     * played, -3 recently added), then the user playlists in the given order.
     */
    public List<Playlist> getPlaylistList(PlaylistSort sort, boolean asc, boolean includeSmartPlaylists) {
        // The built-in playlists are made in memory on each call and are not stored; their names
        // come from string resources.
        List<Playlist> playlists = new ArrayList<>();
        Playlist favorites = getFavoritesPlaylist();
        if (favorites != null) {
            playlists.add(favorites);
        }
        if (includeSmartPlaylists) {
            playlists.add(new Playlist(-1L, context.getString(R.string.s_recently_played), false, 0, 0));
            playlists.add(new Playlist(-2L, context.getString(R.string.s_most_played), false, 0, 0));
            playlists.add(new Playlist(-3L, context.getString(R.string.s_recently_added), false, 0, 0));
        }
        // For example DATE_ADDED with asc true lists user playlists oldest created first; any
        // other sort orders them by name.
        Property property;
        switch (sort) {
            case DATE_ADDED:
                property = PlaylistDao.Properties.Created;
                break;
            case DATE_MODIFIED:
                property = PlaylistDao.Properties.Modified;
                break;
            default:
                property = PlaylistDao.Properties.PlaylistName;
                break;
        }
        // Favorite playlists are filtered out here because the favorites playlist was already
        // placed first.
        QueryBuilder<Playlist> builder = playlistDao.queryBuilder().where(PlaylistDao.Properties.Favorite.eq(false));
        if (asc) {
            builder.orderAsc(property);
        } else {
            builder.orderDesc(property);
        }
        playlists.addAll(builder.list());
        return playlists;
    }

    public Playlist getPlaylist(long id) {
        return playlistDao.load(id);
    }

    public Playlist getPlaylistByName(String name) {
        List<Playlist> playlists = playlistDao.queryBuilder().where(PlaylistDao.Properties.PlaylistName.eq(name)).limit(1).list();
        return playlists.isEmpty() ? null : playlists.get(0);
    }

    public void savePlayList(Playlist playlist) {
        // greenDAO's save inserts a playlist without an id and updates one that has an id.
        playlistDao.save(playlist);
        EventBus.getDefault().post(new EventData(EventType.PLAYLIST_LIST_CHANGED));
    }

    public boolean updatePlayList(Playlist playlist) {
        // Any exception is swallowed and reported as false, with no event posted.
        try {
            playlistDao.update(playlist);
            EventBus.getDefault().post(new EventData(EventType.PLAYLIST_LIST_CHANGED));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean deletePlayList(Playlist playlist) {
        try {
            // Joins go before the playlist row; clear then drops the cached join entities the bulk
            // delete left behind.
            joinDao.queryBuilder().where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlist.getId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.clear();
            playlistDao.deleteByKey(playlist.getId());
            EventBus.getDefault().post(new EventData(EventType.PLAYLIST_LIST_CHANGED));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The first shown song of a playlist (or of the history for -1), whose artwork stands for it;
     * null when there is none.
     */
    public Song getASongListOfPlaylist(long playlistId) {
        // Starts from shownSongs, so the song chosen for artwork is never an excluded or hidden
        // short song.
        QueryBuilder<Song> builder = shownSongs();
        // -1 reads the history; every other id, the other negative ones included, goes through the
        // join table.
        if (playlistId == -1L) {
            builder.join(History.class, HistoryDao.Properties.SongId);
        } else {
            builder.join(JoinSongWithPlayList.class, JoinSongWithPlayListDao.Properties.SongId)
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId));
        }
        // No order is set, so the first song is whichever row the database returns first.
        List<Song> songs = builder.limit(1).list();
        return songs.isEmpty() ? null : songs.get(0);
    }

    // ---------------------------------------------------------------- favorites

    public Playlist getFavoritesPlaylist() {
        // Found by the Favorite flag, not by name; if several playlists carry the flag, only one
        // is returned.
        List<Playlist> playlists = playlistDao.queryBuilder().where(PlaylistDao.Properties.Favorite.eq(true)).limit(1).list();
        return playlists.isEmpty() ? null : playlists.get(0);
    }

    public void saveFavoritesPlaylist() {
        long now = System.currentTimeMillis();
        // Created and modified get the same instant; savePlayList then posts
        // PLAYLIST_LIST_CHANGED.
        savePlayList(new Playlist(null, context.getString(R.string.s_favorites), true, now, now));
    }

    public boolean isExistSongInFavorites(Long songId) {
        Playlist favorites = getFavoritesPlaylist();
        // False when no favorites playlist exists.
        return favorites != null && isExistSongInPlayList(songId, favorites.getId());
    }

    public void removeSongOutFavorite(Long songId) {
        Playlist favorites = getFavoritesPlaylist();
        if (favorites != null) {
            // Without a favorites playlist nothing is removed and no event is posted.
            removeSongOutPlaylist(songId, favorites.getId());
        }
    }

    // ---------------------------------------------------------------- joins

    /**
     * A join that already exists is replaced, so a song is in a playlist at most once.
     */
    public void saveJoin(JoinSongWithPlayList join) {
        // After writing, PLAYLIST_CHANGED is posted with the join's playlist id.
        joinDao.insertOrReplace(join);
        postPlaylistChanged(join.getPlaylistId());
    }

    public void saveJoins(List<JoinSongWithPlayList> joins) {
        // All joins are written in one transaction and a single event is posted for the batch.
        joinDao.insertOrReplaceInTx(joins);
        postPlaylistChanged(101);
    }

    private void postPlaylistChanged(long playlistId) {
        // Listeners learn which playlist changed from the id set on the event.
        EventData event = new EventData(EventType.PLAYLIST_CHANGED);
        event.setPlaylistId(playlistId);
        EventBus.getDefault().post(event);
    }

    public boolean isExistSongInPlayList(Long songId, long playlistId) {
        // Counts matching joins without loading them; any count above zero means present.
        return joinDao.queryBuilder().where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),
                JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId)).count() > 0;
    }

    public void removeSongOutPlaylist(Long songId, long playlistId) {
        // Deletes every join of this song and playlist pair, duplicates included; clear then drops
        // the cached join entities.
        joinDao.queryBuilder().where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),
                JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.clear();
        postPlaylistChanged(playlistId);
    }

    // ---------------------------------------------------------------- folders

    public List<Folder> getFoldersList() {
        // All folders, excluded ones included, sorted by name ascending.
        return folderDao.queryBuilder().orderAsc(FolderDao.Properties.Name).list();
    }

    public Folder getFolder(long id) {
        return folderDao.load(id);
    }

    public Folder getFolderByPath(String path) {
        // Exact path match; only the first matching row is returned.
        List<Folder> folders = folderDao.queryBuilder().where(FolderDao.Properties.Path.eq(path)).limit(1).list();
        return folders.isEmpty() ? null : folders.get(0);
    }

    /**
     * The new folder is excluded when its path is in the saved excluded folders.
     */
    public void saveFolder(Folder folder) {
        // The exclusion is an exact string match of the path against the saved excluded folders.
        folder.setExclude(ExcludedFolders.getExcludedFolders(context).contains(folder.getPath()));
        // A plain insert, and no event is posted.
        folderDao.insert(folder);
    }

    public void updateFolder(Folder folder) {
        // Only the folder row changes; its songs keep their flags, unlike in excludeFolder.
        folderDao.update(folder);
        EventBus.getDefault().post(new EventData(EventType.FOLDER_CHANGED));
    }

    public void deleteFolder(Folder folder) {
        // The folder's songs, with their joins and history, are removed before the folder row.
        deleteSongs(songDao.queryBuilder().where(SongDao.Properties.FolderId.eq(folder.getId())).list());
        folderDao.deleteByKey(folder.getId());
        EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
    }

    public void deleteAllFolders() {
        // Only folder rows are removed; songs keep their folder ids.
        folderDao.deleteAll();
    }

    public List<Folder> getExcludeFolder() {
        return folderDao.queryBuilder().where(FolderDao.Properties.Exclude.eq(true))
                .orderAsc(FolderDao.Properties.Name).list();
    }

    public List<Folder> getIncludeFolder() {
        return folderDao.queryBuilder().where(FolderDao.Properties.Exclude.eq(false))
                .orderAsc(FolderDao.Properties.Name).list();
    }

    public boolean isExcludeFolder(Long folderId) {
        // An id with no stored folder gives false.
        Folder folder = folderDao.load(folderId);
        return folder != null && folder.getExclude();
    }

    /**
     * The folder's songs follow its flag.
     */
    public void excludeFolder(Folder folder, boolean exclude) {
        // The folder and its songs are written in two separate steps, not in one transaction.
        folder.setExclude(exclude);
        folderDao.update(folder);
        List<Song> songs = songDao.queryBuilder().where(SongDao.Properties.FolderId.eq(folder.getId())).list();
        // Each song's Exclude is overwritten with the folder's flag; the song-list-only flag is
        // left as it is.
        for (Song song : songs) {
            song.setExclude(exclude);
        }
        songDao.updateInTx(songs);
        EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
    }

    public void excludeFolders(List<Folder> folders, boolean exclude) {
        for (Folder folder : folders) {
            // Each folder is handled on its own, so one SONG_LIST_CHANGED event is posted per
            // folder.
            excludeFolder(folder, exclude);
        }
    }

    // ---------------------------------------------------------------- played positions

    public void addSongInPlayedPosition(int cursorId, long position) {
        // The cursor id is widened to long and used as the primary key, so a new position replaces
        // any older one for the same id.
        playedPositionDao.insertOrReplace(new PlayedPosition((long) cursorId, position));
    }

    /**
     * 0 when no position is stored for the song.
     */
    public long getSongInPlayedPosition(int cursorId) {
        PlayedPosition playedPosition = playedPositionDao.load((long) cursorId);
        return playedPosition == null ? 0 : playedPosition.getPosition();
    }

    public void clearSongInPlayedPosition() {
        // Removes every stored position at once.
        playedPositionDao.deleteAll();
    }
}
