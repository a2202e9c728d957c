/*
 * Robolectric tests of hiding and showing library folders through the two folder presenters. setUp
 * swaps RxJava's io scheduler for trampoline, so presenter work runs on the calling thread. It
 * then starts TestHost on a music folder of three songs and scans them into the database.
 * IncludeFoldersPresenter.excludeFolders moves folders into the exclude list, and
 * ExcludeFoldersPresenter.excludeFolders moves them back. The tests then check song counts from
 * both song queries. tearDown resets the RxJava plugins so later tests get the normal schedulers.
 */
package com.free.music.mp3.player.ui.exclude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.ui.exclude.item.exclude.ExcludeFoldersPresenter;
import com.free.music.mp3.player.ui.exclude.item.include.IncludeFoldersPresenter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FolderExclusionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private GreenDAOHelper db;

    @Before
    public void setUp() throws Exception {
        // Must be set before any presenter subscribes, since the handler is consulted when
        // Schedulers.io is looked up.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        context = RuntimeEnvironment.getApplication();
        TestHost.start(TestHost.makeMusicFolder(new File(tmp.getRoot(), "Music"), 3));
        db = DatabaseManager.getInstance().getHelper();
        TestHost.scan(context);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void excludingAFolderHidesItsSongsAndIncludingShowsThem() throws Exception {
        // Passing every included folder hides all three songs. Both the plain and the sorted song
        // queries must drop them, and exactly one folder ends up excluded.
        new IncludeFoldersPresenter(context).excludeFolders(db.getIncludeFolder());
        TestHost.settle();
        assertEquals(0, db.getSongList().size());
        assertEquals(0, db.getSongList(SongSort.NAME, true).size());
        assertEquals(1, db.getExcludeFolder().size());

        // Handing the whole exclude list back restores all three songs and empties the list.
        new ExcludeFoldersPresenter(context).excludeFolders(db.getExcludeFolder());
        TestHost.settle();
        assertEquals(3, db.getSongList().size());
        assertEquals(3, db.getSongList(SongSort.NAME, true).size());
        assertTrue(db.getExcludeFolder().isEmpty());
    }

    @Test
    public void aRescanKeepsAnExcludedFolderHidden() throws Exception {
        new IncludeFoldersPresenter(context).excludeFolders(db.getIncludeFolder());
        TestHost.settle();

        // A second scan after the exclusion must not add the hidden songs again.
        TestHost.scan(context);

        assertEquals(0, db.getSongList().size());
    }
}
