/*
 * Plain greenDAO entity for the HISTORY table, with an auto-assigned id, a song id and a played
 * time; it has no relations, so HistoryDao never attaches a session.
 */
package com.free.music.mp3.player.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * One row per played song (the recently played playlist, id -1), with the time it was last
 * played.
 */
@Entity
public class History {
    @Id(autoincrement = true)
    private Long id;
    /**
     * Unique in the table, so a song can have only one history row; SQLite still allows several
     * rows whose songId is null.
     */
    @Unique
    private Long songId;
    private long playedTime;

    public History(Long id, Long songId, long playedTime) {
        this.id = id;
        this.songId = songId;
        this.playedTime = playedTime;
    }

    public History() {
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

    public long getPlayedTime() {
        return this.playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }
}
