/*
 * Exercises the Artists tab of MainActivity, with rows read as "artist | albums, songs" strings.
 * The tests cover sorting, search, delete and opening an artist's song list. setUp writes the two
 * albums, launches the app through the scan and keeps the database helper for checks.
 */
package com.free.music.mp3.player.ui.artist;

import static com.free.music.mp3.player.TestHost.idle;
import static com.free.music.mp3.player.TestHost.popup;
import static com.free.music.mp3.player.TestHost.row;
import static com.free.music.mp3.player.TestHost.rows;
import static com.free.music.mp3.player.TestHost.tap;
import static com.free.music.mp3.player.TestHost.titles;
import static org.junit.Assert.assertEquals;

import android.app.Application;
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
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.ui.artist.list.ArtistFragment;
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

/** The Artists tab in MainActivity over Song 1, 2 (Artist A, Album A) and Song 3 (Artist B, Album B). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp-hdpi")
public class ArtistTabTest {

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
        // The controller set here is the one that tearDown finishes.
        controller = TestHost.launchAndScan(app);
    }

    @After
    public void tearDown() {
        TestHost.finish(controller);
    }

    private View tab() {
        return TestHost.tab(controller.get(), ArtistFragment.class);
    }

    private RecyclerView artists() {
        return tab().findViewById(R.id.rv_artists);
    }

    @Test
    public void artistsSortByTracksSearchAndLeaveTheListWhenDeleted() throws Exception {
        assertEquals(Arrays.asList("Artist A | 1 album, 2 songs", "Artist B | 1 album, 1 song"), rows(artists()));

        tap(tab().findViewById(R.id.btn_sort_list));
        tap(popup(R.id.rb_no_of_tracks_artist));
        // Sorting by number of tracks, ascending, puts Artist B's 1 song before Artist A's 2.
        assertEquals(Arrays.asList("Artist B | 1 album, 1 song", "Artist A | 1 album, 2 songs"), rows(artists()));

        // "t a" occurs in "Artist A" once case is ignored, while "Artist B" only has "t B".
        tap(tab().findViewById(R.id.ib_song_search));
        ((EditText) tab().findViewById(R.id.actv_song_search_track)).setText("t a");
        // The filter's result shows up only after real time passes, so the test sleeps and then
        // idles the main looper.
        Thread.sleep(400);
        idle();
        assertEquals(Arrays.asList("Artist A | 1 album, 2 songs"), rows(artists()));

        tap(row(artists(), "Artist A").findViewById(R.id.ib_item_artist_more));
        tap(popup(R.id.pw_delete));
        // Confirming the delete removes Artist A's two songs from the database.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertEquals(Arrays.asList("Song 3"), titles(db.getSongList()));
        // The list was filtered down to Artist A, so removing it leaves no rows.
        assertEquals(0, artists().getChildCount());
    }

    @Test
    public void openingAnArtistListsItsSongsAndPlaysThem() throws Exception {
        tap(row(artists(), "Artist A"));
        RecyclerView songs = tab().findViewById(R.id.rv_artist_detail);
        assertEquals("Artist A", ((TextView) tab().findViewById(R.id.tv_artist_detail_title)).getText().toString());
        assertEquals(2, songs.getChildCount());

        // Tapping a song queues the artist's songs, Song 1 and Song 2, and starts at the tapped
        // one.
        tap(row(songs, "Song 2"));
        assertEquals(Arrays.asList("Song 1", "Song 2"), titles(MusicPlayerManager.getQueue()));
        assertEquals("Song 2", MusicPlayerManager.getCurrentSong().getTitle());
    }
}
