package com.free.music.mp3.player.data.local.dao;

import android.content.Context;

import com.free.music.mp3.player.data.models.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens local-music-db. An upgrade keeps the stored library and playlists and only creates the
 * tables that are missing.
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {

    public DatabaseUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
