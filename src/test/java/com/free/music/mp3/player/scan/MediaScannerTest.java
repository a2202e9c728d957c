/*
 * Checks the scanner against a temporary Music folder of three generated MP3 files. The tests
 * cover what one scan stores, how the saved song-sort preferences order the stored rows, and what
 * a second scan does after a file is deleted. setUp builds the files, starts the app on them and
 * takes the shared database helper. Each test then calls TestHost.scan and reads the rows back
 * through that helper.
 */
package com.free.music.mp3.player.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;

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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MediaScannerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private File music;
    private GreenDAOHelper db;

    @Before
    public void setUp() throws Exception {
        // Routing Schedulers.io() to the trampoline runs the scan's background work on the calling
        // thread, so its rows are in the database before scan returns and no test has to wait.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        context = RuntimeEnvironment.getApplication();
        music = TestHost.makeMusicFolder(new File(tmp.getRoot(), "Music"), 3);
        TestHost.start(music);
        db = DatabaseManager.getInstance().getHelper();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the trampoline does not carry over into later test
        // classes.
        RxJavaPlugins.reset();
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void scanStoresEachSongWithItsTagsDurationAndFolder() throws Exception {
        // The scan's result has one entry per file found, which is three here.
        assertEquals(3, TestHost.scan(context).size());

        List<Song> songs = db.getSongList(SongSort.NAME, true);
        assertEquals(3, songs.size());
        List<Folder> folders = db.getFoldersList();
        assertEquals(1, folders.size());
        assertEquals(music.getPath(), folders.get(0).getPath());
        assertEquals("Music", folders.get(0).getName());
        // The list is sorted by name, ascending, so index i - 1 holds "Song i". For example, index
        // 1 must show Artist 2, Album 2, duration 6000 and the path Music/Song 2.mp3.
        for (int i = 1; i <= 3; i++) {
            Song song = songs.get(i - 1);
            assertEquals("Song " + i, song.getTitle());
            assertEquals("Artist " + i, song.getArtistName());
            assertEquals("Album " + i, song.getAlbumName());
            assertEquals(3000L * i, song.getDuration());
            assertEquals(new File(music, "Song " + i + ".mp3").getPath(), song.getData());
            assertEquals(folders.get(0).getId(), song.getFolderId());
        }
        // Checks the link from the folder's side as well: its own song list holds all three songs.
        assertEquals(3, folders.get(0).getSongList().size());
    }

    @Test
    public void titleSortDescendingReversesTheSongList() throws Exception {
        TestHost.scan(context);
        PreferenceUtils.setSongSort(context, SongSort.NAME);
        PreferenceUtils.setSongSortAscending(context, true);
        List<String> ascending = titles(db.getSongList(PreferenceUtils.getSongSort(context),
                PreferenceUtils.isSongSortAscending(context)));
        PreferenceUtils.setSongSortAscending(context, false);
        List<String> descending = titles(db.getSongList(PreferenceUtils.getSongSort(context),
                PreferenceUtils.isSongSortAscending(context)));

        // The ascending case is compared with a direct query rather than a literal, so only the
        // preference round trip is under test.
        assertEquals(titles(db.getSongList(SongSort.NAME, true)), ascending);
        List<String> expected = new ArrayList<>();
        expected.add("Song 3");
        expected.add("Song 2");
        expected.add("Song 1");
        assertEquals(expected, descending);
    }

    @Test
    public void rescanDropsTheSongOfADeletedFileAndKeepsTheOthersIds() throws Exception {
        TestHost.scan(context);
        File second = new File(music, "Song 2.mp3");
        // The id is read before the file is deleted so it can be compared with the row's id after
        // the rescan.
        Long firstId = db.getSongByPath(new File(music, "Song 1.mp3").getPath()).getId();
        // Asserting that the delete succeeded keeps a failed delete from passing itself off as a
        // scanner result.
        assertTrue(second.delete());

        TestHost.scan(context);

        assertEquals(2, db.getSongList().size());
        assertNull(db.getSongByPath(second.getPath()));
        // An unchanged id shows that the rescan keeps the existing row of a surviving file instead
        // of rebuilding it.
        assertEquals(firstId, db.getSongByPath(new File(music, "Song 1.mp3").getPath()).getId());
        assertEquals(2, db.getFoldersList().get(0).getSongList().size());
    }
}
