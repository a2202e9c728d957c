/*
 * Row type of the join table that greenDAO uses for Playlist's to-many song relation; each row
 * pairs one songId with one playlistId.
 */
package com.free.music.mp3.player.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * Links one song to one playlist; a song is in a playlist at most once.
 */
@Entity(indexes = {
        @Index(value = "playlistId,songId", unique = true)
})
public class JoinSongWithPlayList {
    @Id(autoincrement = true)
    private Long id;
    // The table stores songId before playlistId, while the unique index lists playlistId first;
    // both ids may be null, and SQLite treats nulls as distinct in that index.
    private Long songId;
    private Long playlistId;

    public JoinSongWithPlayList(Long id, Long songId, Long playlistId) {
        this.id = id;
        this.songId = songId;
        this.playlistId = playlistId;
    }

    public JoinSongWithPlayList() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSongId() {
        return this.songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public Long getPlaylistId() {
        return this.playlistId;
    }

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }
}
