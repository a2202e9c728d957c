/*
 * Owns the one greenDAO database connection for the app and hands out the GreenDAOHelper built on
 * it. getInstance creates the shared object lazily. init must run before getHelper returns
 * anything but null. release undoes init, after which the helper getters return null again.
 */
package com.free.music.mp3.player.storage;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.free.music.mp3.player.data.local.dao.DatabaseUpgradeHelper;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.DaoMaster;
import com.free.music.mp3.player.data.models.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {

    private static DatabaseManager instance = null;
    private GreenDAOHelper greenDaoHelper;
    private Context context;
    private DatabaseUpgradeHelper upgradeHelper;
    private Database writableDb;
    private DaoSession daoSession;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * Calling init twice is allowed: release first closes the previous helper, session and
     * database, and then a new set is opened on the database named local-music-db.
     */
    public void init(Context context) {
        release();
        this.context = context;
        upgradeHelper = new DatabaseUpgradeHelper(context.getApplicationContext(), "local-music-db");
        writableDb = upgradeHelper.getWritableDb();
        daoSession = new DaoMaster(writableDb).newSession();
        greenDaoHelper = new GreenDAOHelper(context.getApplicationContext(), daoSession);
    }

    public GreenDAOHelper getHelper() {
        return greenDaoHelper;
    }

    /**
     * getDbHelper, getDaoHelper and getGreenDAOHelper all return the same object as getHelper.
     */
    public GreenDAOHelper getDbHelper() {
        return getHelper();
    }

    public GreenDAOHelper getDaoHelper() {
        return getHelper();
    }

    public GreenDAOHelper getGreenDAOHelper() {
        return getHelper();
    }

    public void release() {
        // context marks whether init has run, so calling release before init, or calling it twice,
        // does nothing.
        if (context != null) {
            context = null;
            SQLiteOpenHelper helper = upgradeHelper;
            if (helper != null) {
                helper.close();
                upgradeHelper = null;
            }
            if (daoSession != null) {
                daoSession.clear();
                daoSession = null;
            }
            if (writableDb != null) {
                writableDb.close();
                writableDb = null;
            }
            greenDaoHelper = null;
        }
    }
}
