/*
 * Checks that starting BaseApplication under Robolectric sets its static context, builds the
 * DatabaseManager helper and creates the "local-music-db" file, with the library still empty.
 */
package com.free.music.mp3.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.free.music.mp3.player.storage.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

    @Test
    public void startOpensTheLibraryDatabase() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, BaseApplication.context);
        assertNotNull(DatabaseManager.getInstance().getHelper());
        assertTrue(app.getDatabasePath("local-music-db").exists());
        // Nothing in this test scans or registers a music folder, so the freshly created database
        // holds zero songs.
        assertEquals(0, DatabaseManager.getInstance().getHelper().getSongList().size());
    }
}
