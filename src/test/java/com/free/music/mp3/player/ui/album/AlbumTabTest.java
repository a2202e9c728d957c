/*
 * Exercises the Albums tab of MainActivity through TestHost helpers. Rows are read as "album |
 * artist | track count" strings, and tap, popup and idle drive the views and their popup windows.
 * setUp writes the two albums, starts the app, the service and the activity, and keeps the shared
 * database helper for checking results. start() can run again mid-test to relaunch the activity.
 */
package com.free.music.mp3.player.ui.album;

import static com.free.music.mp3.player.TestHost.idle;
import static com.free.music.mp3.player.TestHost.popup;
import static com.free.music.mp3.player.TestHost.row;
import static com.free.music.mp3.player.TestHost.rows;
import static com.free.music.mp3.player.TestHost.tap;
import static com.free.music.mp3.player.TestHost.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.ui.album.list.AlbumFragment;
import com.free.music.mp3.player.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The Albums tab in MainActivity over Song 1, 2 (Artist A, Album A) and Song 3 (Artist B, Album B). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp-hdpi")
public class AlbumTabTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ActivityController<MainActivity> controller;
    private GreenDAOHelper db;

    @Before
    public void setUp() throws Exception {
        File music = new File(tmp.getRoot(), "Music");
        TestHost.writeTwoAlbums(music);
        TestHost.start(music);
        app = RuntimeEnvironment.getApplication();
        TestHost.startService(app);
        start();
        db = DatabaseManager.getInstance().getHelper();
    }

    /** Starts MainActivity and runs the splash and the scan to their end. */
    private void start() throws Exception {
        // Reassigns controller, so after a restart mid-test, tearDown finishes the new activity.
        controller = TestHost.launchAndScan(app);
    }

    @After
    public void tearDown() {
        TestHost.finish(controller);
    }

    private View tab() {
        return TestHost.tab(controller.get(), AlbumFragment.class);
    }

    private RecyclerView albums() {
        return tab().findViewById(R.id.rv_albums);
    }

    @Test
    public void albumsShowTheirTrackCountsAndSortByTracksAndSearch() throws Exception {
        assertEquals(Arrays.asList("Album A | Artist A | 2", "Album B | Artist B | 1"), rows(albums()));

        tap(tab().findViewById(R.id.btn_sort_list));
        tap(popup(R.id.rb_sort_no_tracks_albums));
        // Sorting by number of tracks, ascending, puts Album B with 1 track before Album A with 2.
        assertEquals(Arrays.asList("Album B | Artist B | 1", "Album A | Artist A | 2"), rows(albums()));

        // "m a" occurs in "Album A" once case is ignored, but not in "Album B" or either artist
        // name.
        tap(tab().findViewById(R.id.ib_song_search));
        ((EditText) tab().findViewById(R.id.actv_song_search_track)).setText("m a");
        // The filter's result shows up only after real time passes, so the test sleeps and then
        // idles the main looper.
        Thread.sleep(400);
        idle();
        assertEquals(Arrays.asList("Album A | Artist A | 2"), rows(albums()));
    }

    @Test
    public void gridOrListSurvivesARestart() throws Exception {
        // The tab starts as a list.
        assertTrue(!(albums().getLayoutManager() instanceof GridLayoutManager));

        tap(tab().findViewById(R.id.btn_view_type));
        assertTrue(albums().getLayoutManager() instanceof GridLayoutManager);

        // The whole lifecycle is torn down and a new activity is launched, so the grid choice must
        // come from stored state.
        controller.pause().stop().destroy();
        start();
        assertTrue(albums().getLayoutManager() instanceof GridLayoutManager);
        // Both albums are still laid out in the grid.
        assertEquals(2, albums().getChildCount());
    }

    @Test
    public void openingAnAlbumListsItsSongsAndShufflePlaysOnlyThem() throws Exception {
        tap(row(albums(), "Album A"));
        RecyclerView songs = tab().findViewById(R.id.rv_album_detail);
        assertEquals("Album A", ((TextView) tab().findViewById(R.id.tv_album_detail_title)).getText().toString());
        assertEquals(2, songs.getChildCount());
        assertTrue(rows(songs).get(0).startsWith("Song 1"));
        assertTrue(rows(songs).get(1).startsWith("Song 2"));

        tap(tab().findViewById(R.id.btn_shuft_list));
        List<String> queue = titles(MusicPlayerManager.getQueue());
        // Shuffle order varies, so the queue is sorted before comparing, and only its members are
        // checked.
        queue.sort(null);
        assertEquals(Arrays.asList("Song 1", "Song 2"), queue);
        assertTrue(MusicPlayerManager.isPlayingNow());
    }

    @Test
    public void renamingAnAlbumMovesItsSongsAndDeletingRemovesThem() throws Exception {
        tap(row(albums(), "Album A").findViewById(R.id.ib_item_album_more_list));
        tap(popup(R.id.pw_rename));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Album C");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        // Renaming rewrites the album of both songs, which are now found under the new name.
        assertEquals(2, db.getSongListInAlbum("Album C", SongSort.NAME, true).size());
        // Rows stay sorted by album name, so Album C now comes after Album B.
        assertEquals(Arrays.asList("Album B | Artist B | 1", "Album C | Artist A | 2"), rows(albums()));

        tap(row(albums(), "Album C").findViewById(R.id.ib_item_album_more_list));
        tap(popup(R.id.pw_delete));
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Deleting the album deletes its songs, leaving only Song 3.
        assertEquals(Arrays.asList("Song 3"), titles(db.getSongList()));
        assertEquals(Arrays.asList("Album B | Artist B | 1"), rows(albums()));
    }

    @Test
    public void playNextOnAnAlbumQueuesItsSongsAfterTheCurrentSong() throws Exception {
        // Starting at index 0 of the name-sorted list makes Song 1 current, in the queue [Song 1,
        // Song 2, Song 3].
        MusicPlayerManager.playQueue(db.getSongList(SongSort.NAME, true), 0, true);
        idle();

        tap(row(albums(), "Album B").findViewById(R.id.ib_item_album_more_list));
        tap(popup(R.id.pw_play_next));

        // Album B's one song is placed right after the current song, which pushes Song 2 back.
        assertEquals(Arrays.asList("Song 1", "Song 3", "Song 2"), titles(MusicPlayerManager.getQueue()));
        assertEquals("Song 1", MusicPlayerManager.getCurrentSong().getTitle());
    }
}
