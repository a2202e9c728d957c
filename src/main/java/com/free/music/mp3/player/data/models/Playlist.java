package com.free.music.mp3.player.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinEntity;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Transient;

import java.util.ArrayList;
import java.util.List;

/**
 * A user playlist, or the favorites playlist when favorite is set. Ids -1, -2 and -3 are the
 * built-in playlists, which are never stored.
 */
@Entity
public class Playlist {
    @Id(autoincrement = true)
    private Long id;
    private String playlistName;
    private boolean favorite;
    private long created;
    private long modified;

    @ToMany
    @JoinEntity(entity = JoinSongWithPlayList.class, sourceProperty = "playlistId", targetProperty = "songId")
    private List<Song> songList;

    /**
     * The song whose artwork stands for the playlist in lists; not stored.
     */
    @Transient
    private Song songAvatar;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlaylistDao myDao;

    public Playlist(Long id, String playlistName, boolean favorite, long created, long modified) {
        this.id = id;
        this.playlistName = playlistName;
        this.favorite = favorite;
        this.created = created;
        this.modified = modified;
    }

    public Playlist() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaylistName() {
        return this.playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getShowedPlaylistName() {
        return this.playlistName;
    }

    public boolean getFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getModified() {
        return this.modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public Song getSongAvatar() {
        return songAvatar;
    }

    public void setSongAvatar(Song songAvatar) {
        this.songAvatar = songAvatar;
    }

    /**
     * The playlist's songs without the excluded ones.
     */
    public List<Song> getSongShowInPlaylist() {
        List<Song> songs = new ArrayList<>();
        List<Song> all = getSongList();
        if (all != null) {
            for (Song song : all) {
                if (!song.getExclude()) {
                    songs.add(song);
                }
            }
        }
        return songs;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Null for a playlist that
     * was never stored, such as the built-in ones.
     */
    public List<Song> getSongList() {
        if (songList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            SongDao targetDao = daoSession.getSongDao();
            List<Song> songListNew = targetDao._queryPlaylist_SongList(id);
            synchronized (this) {
                if (songList == null) {
                    songList = songListNew;
                }
            }
        }
        return songList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSongList() {
        songList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlaylistDao() : null;
    }
}
