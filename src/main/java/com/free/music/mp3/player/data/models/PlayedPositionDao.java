/*
 * Converts PlayedPosition objects to rows of the PLAYED_POSITION table for greenDAO. The cursor id
 * serves as the _id primary key, and position is the only other column. Unlike the other tables
 * here, the key is supplied by the caller rather than generated, so the same id always addresses
 * the same row. Entities have no relations, so no session is attached.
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
 * DAO for table "PLAYED_POSITION".
*/
public class PlayedPositionDao extends AbstractDao<PlayedPosition, Long> {

    public static final String TABLENAME = "PLAYED_POSITION";

    /**
     * Properties of entity PlayedPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CursorId = new Property(0, Long.class, "cursorId", true, "_id");
        public final static Property Position = new Property(1, long.class, "position", false, "POSITION");
    }

    public PlayedPositionDao(DaoConfig config) {
        super(config);
    }

    public PlayedPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT makes _id the SQLite row id; if a row is
        // inserted with no key, SQLite picks one itself, and freed ids may be reused.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYED_POSITION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: cursorId
                "\"POSITION\" INTEGER NOT NULL);"); // 1: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYED_POSITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayedPosition entity) {
        // Clearing keeps a reused statement from holding on to a previous cursorId when this
        // entity's is null.
        stmt.clearBindings();

        Long cursorId = entity.getCursorId();
        if (cursorId != null) {
            stmt.bindLong(1, cursorId);
        }
        // Position is a primitive long that is always bound, which matches the NOT NULL column.
        stmt.bindLong(2, entity.getPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayedPosition entity) {
        stmt.clearBindings();

        Long cursorId = entity.getCursorId();
        if (cursorId != null) {
            stmt.bindLong(1, cursorId);
        }
        stmt.bindLong(2, entity.getPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayedPosition readEntity(Cursor cursor, int offset) {
        // Position is read without a null check because its column is NOT NULL.
        PlayedPosition entity = new PlayedPosition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cursorId
            cursor.getLong(offset + 1) // position
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayedPosition entity, int offset) {
        entity.setCursorId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.getLong(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(PlayedPosition entity, long rowId) {
        // With a caller-given key the row id equals cursorId, so this write changes nothing; it
        // matters only when SQLite chose the key.
        entity.setCursorId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayedPosition entity) {
        if(entity != null) {
            return entity.getCursorId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayedPosition entity) {
        // An entity with no cursorId counts as new.
        return entity.getCursorId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
