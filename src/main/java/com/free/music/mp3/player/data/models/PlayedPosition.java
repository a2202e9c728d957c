/*
 * Entity that maps a MediaStore cursor id to a saved playback position; the caller supplies the
 * key, so there is one row per id.
 */
package com.free.music.mp3.player.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The last played position (ms) of a song, keyed by its MediaStore cursor id.
 */
@Entity
public class PlayedPosition {
    /**
     * No autoincrement: the key is the external cursor id, and storing again with the same id
     * through an insert-or-replace overwrites that row.
     */
    @Id
    private Long cursorId;
    private long position;

    public PlayedPosition(Long cursorId, long position) {
        this.cursorId = cursorId;
        this.position = position;
    }

    public PlayedPosition() {
    }

    public Long getCursorId() {
        return this.cursorId;
    }

    public void setCursorId(Long cursorId) {
        this.cursorId = cursorId;
    }

    public long getPosition() {
        return this.position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
