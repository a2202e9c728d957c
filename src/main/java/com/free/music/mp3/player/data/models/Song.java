/*
 * Models one audio file as a greenDAO entity stored in the SONG table. Songs are built either from
 * library data with the short constructor, which derives nameFile from the path, or from a
 * database row with the full constructor, which copies every column as stored. Identity in equals
 * and hashCode rests on cursorId and the path only, so a song read from the library and its saved
 * copy with a database id compare equal.
 */
package com.free.music.mp3.player.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Unique;

import java.io.File;

/**
 * One audio file of the library. cursorId is the MediaStore _ID and data the absolute path; a song
 * read from MediaStore has a null id until it is saved.
 */
@Entity
public class Song {
    /**
     * The "nothing loaded" value; its cursorId is -1.
     */
    public static final Song EMPTY_SONG = new Song(-1, "", -1, -1, 0, "", -1, -1, "", -1, "");

    /**
     * Null until the row is inserted; greenDAO then sets it from the SQLite rowid, so a null value
     * means the song is not stored yet.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Part of equals and hashCode, and the key the queue uses in MusicService.replaceSong to find
     * the old copies of an edited song.
     */
    public int cursorId;
    public String title;
    private int trackNumber;
    private int year;
    public long duration;
    @Unique
    public String data;
    public long dateModified;
    public int albumId;
    public String albumName;
    private int artistId;
    public String artistName;
    private Long folderId;
    /**
     * Derived only in the short constructor; setData does not refresh it, so a caller that changes
     * the path must set it too.
     */
    private String nameFile;
    private boolean exclude;
    private boolean excludeOnlySongList;

    /**
     * nameFile is taken from the path, e.g. /music/a.mp3 gives a.mp3.
     */
    @Keep
    public Song(int cursorId, String title, int trackNumber, int year, long duration, String data,
                long dateModified, int albumId, String albumName, int artistId, String artistName) {
        // Leaves id and folderId null and both exclude flags false, which is the state of a song
        // not yet saved.
        this.cursorId = cursorId;
        this.title = title;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.dateModified = dateModified;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
        // A null path gives a null nameFile instead of throwing inside File.
        this.nameFile = data == null ? null : new File(data).getName();
    }

    /**
     * Used by SongDao.readEntity; nameFile is taken as stored rather than derived from data, so it
     * can differ from the path's last segment.
     */
    public Song(Long id, int cursorId, String title, int trackNumber, int year, long duration,
                String data, long dateModified, int albumId, String albumName, int artistId,
                String artistName, Long folderId, String nameFile, boolean exclude,
                boolean excludeOnlySongList) {
        this.id = id;
        this.cursorId = cursorId;
        this.title = title;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.dateModified = dateModified;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
        this.folderId = folderId;
        this.nameFile = nameFile;
        this.exclude = exclude;
        this.excludeOnlySongList = excludeOnlySongList;
    }

    /**
     * Leaves id and folderId null, every number zero and both flags false;
     * SongDao.readEntity(Cursor, Song, int) fills an instance like this through the setters.
     */
    public Song() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCursorId() {
        return this.cursorId;
    }

    public void setCursorId(int cursorId) {
        this.cursorId = cursorId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTrackNumber() {
        return this.trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getDateModified() {
        return this.dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public int getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getArtistId() {
        return this.artistId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public Long getFolderId() {
        return this.folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public String getNameFile() {
        return this.nameFile;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public boolean getExclude() {
        return this.exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    public boolean getExcludeOnlySongList() {
        return this.excludeOnlySongList;
    }

    public void setExcludeOnlySongList(boolean excludeOnlySongList) {
        this.excludeOnlySongList = excludeOnlySongList;
    }

    /**
     * The same file is the same song, whether or not it came from the database.
     */
    @Override
    public boolean equals(Object o) {
        // Songs that differ only in id, title, tags or flags are still equal, which lets
        // List.remove, removeAll, contains and indexOf find a song by any copy of it.
        if (this == o) return true;
        if (!(o instanceof Song)) return false;
        Song song = (Song) o;
        // Compares the path null-safely, so two songs with the same cursorId and a null path are
        // equal.
        return cursorId == song.cursorId && (data == null ? song.data == null : data.equals(song.data));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal songs hash alike; for example cursorId 5
        // with a null path gives 31 * 5 + 0 = 155.
        return 31 * cursorId + (data == null ? 0 : data.hashCode());
    }
}
