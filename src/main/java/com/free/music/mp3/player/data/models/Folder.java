/*
 * Folder entity stored by greenDAO in the FOLDER table, which can also be written to and read from
 * an Android Parcel. FolderDao builds instances from cursor rows through the full constructor and
 * then attaches its session through __setDaoSession. That session is what lets getSongList load
 * the songs whose folderId equals this id. Parcel writing and reading must keep one field order:
 * id flag and value, name, path, created, exclude. The song list and the session exist only in
 * memory and are never written to a Parcel.
 */
package com.free.music.mp3.player.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Unique;

import java.util.List;

/**
 * A directory holding songs. Folders are rebuilt on every scan; exclude hides the folder's songs.
 */
@Entity
public class Folder implements Parcelable {
    /**
     * Null until the folder is inserted; FolderDao.updateKeyAfterInsert then copies the SQLite row
     * id into this field.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    @Unique
    private String path;
    private long created;
    private boolean exclude;

    /**
     * Joined on Song.folderId against this folder's id, and cached after the first load until
     * resetSongList clears it.
     */
    @ToMany(referencedJoinProperty = "folderId")
    private List<Song> songList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FolderDao myDao;

    /**
     * Leaves id null so an insert gets a new row id, and leaves exclude false.
     */
    @Keep
    public Folder(String name, String path, long created) {
        this.name = name;
        this.path = path;
        this.created = created;
    }

    public Folder(Long id, String name, String path, long created, boolean exclude) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.created = created;
        this.exclude = exclude;
    }

    public Folder() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a leading 0 byte means the id
     * was null, so an unsaved folder comes back with its id still null.
     */
    protected Folder(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        name = in.readString();
        path = in.readString();
        created = in.readLong();
        exclude = in.readByte() != 0;
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte comes first because a Parcel has no null long; the reading constructor
        // checks it before it reads the id.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(created);
        dest.writeByte((byte) (exclude ? 1 : 0));
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public boolean getExclude() {
        return this.exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    /**
     * To-many relationship on Song.folderId, resolved on first access (and after reset). Null for a
     * folder that is not attached to the database, e.g. one read from a Parcel.
     */
    public List<Song> getSongList() {
        if (songList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            SongDao targetDao = daoSession.getSongDao();
            // The query runs outside the lock, so two threads may both query; the synchronized
            // check keeps the first result, and later callers all see that one list.
            List<Song> songListNew = targetDao._queryFolder_SongList(id);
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
        myDao = daoSession != null ? daoSession.getFolderDao() : null;
    }
}
