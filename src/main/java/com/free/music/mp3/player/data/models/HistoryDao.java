/*
 * Converts History objects to and from rows of the HISTORY table for greenDAO. The three columns
 * keep one order across Properties, CREATE TABLE, the bind indices and the cursor offsets: id,
 * song id, played time. Unlike the Folder and Playlist DAOs, it keeps no session and does not
 * override attachEntity, since History has no relations to resolve.
 */
package com.free.music.mp3.player.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "HISTORY".
*/
public class HistoryDao extends AbstractDao<History, Long> {

    public static final String TABLENAME = "HISTORY";

    /**
     * Properties of entity History.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SongId = new Property(1, Long.class, "songId", false, "SONG_ID");
        public final static Property PlayedTime = new Property(2, long.class, "playedTime", false, "PLAYED_TIME");
    }

    public HistoryDao(DaoConfig config) {
        super(config);
    }

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SONG_ID carries a UNIQUE constraint, so inserting a second row for the same song fails
        // unless the insert replaces on conflict, which deletes the older row first. PLAYED_TIME
        // is NOT NULL because it is a primitive long and is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SONG_ID\" INTEGER UNIQUE," + // 1: songId
                "\"PLAYED_TIME\" INTEGER NOT NULL);"); // 2: playedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, History entity) {
        // Reused statements keep old values unless cleared, and a null id or songId is left
        // unbound so that it goes in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With no id bound, the AUTOINCREMENT key makes SQLite pick a row id greater than any
            // used before in this table.
            stmt.bindLong(1, id);
        }

        Long songId = entity.getSongId();
        if (songId != null) {
            stmt.bindLong(2, songId);
        }
        stmt.bindLong(3, entity.getPlayedTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, History entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long songId = entity.getSongId();
        if (songId != null) {
            stmt.bindLong(2, songId);
        }
        stmt.bindLong(3, entity.getPlayedTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public History readEntity(Cursor cursor, int offset) {
        // The song id column may be NULL, so it is checked before reading; playedTime is read
        // directly because its column is NOT NULL.
        History entity = new History( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // songId
            cursor.getLong(offset + 2) // playedTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, History entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPlayedTime(cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(History entity, long rowId) {
        // Copies the new row id into the entity so that a later update or delete of the same
        // object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(History entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(History entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
