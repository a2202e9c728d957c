/*
 * Robolectric tests that drive the Playlists tab of MainActivity over three songs written into a
 * temporary Music folder, each file given a different modification time. setUp writes the files,
 * starts the host and the music service, launches the activity through its scan and only then
 * takes the database helper. Each test taps real views through the TestHost helpers and checks
 * both the rows on screen and what the database holds. The private helpers build on one another:
 * create types a name into the FAB dialog, createWith adds songs to that playlist through the
 * database, open enters a playlist's details page, and firsts reduces rows to their titles.
 */
package com.free.music.mp3.player.ui.playlist;

import static com.free.music.mp3.player.TestHost.idle;
import static com.free.music.mp3.player.TestHost.popup;
import static com.free.music.mp3.player.TestHost.row;
import static com.free.music.mp3.player.TestHost.rows;
import static com.free.music.mp3.player.TestHost.tap;
import static com.free.music.mp3.player.TestHost.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.JoinSongWithPlayList;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.ui.album.list.AlbumFragment;
import com.free.music.mp3.player.ui.playlist.addsong.playlist.PlaylistAddSongActivity;
import com.free.music.mp3.player.ui.playlist.addsong.song.SongToPlaylistActivity;
import com.free.music.mp3.player.ui.playlist.list.PlaylistFragment;
import org.robolectric.shadows.ShadowToast;
import com.free.music.mp3.player.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Playlists tab in MainActivity over Song 1, 2 (Artist A, Album A) and Song 3 (Artist B, Album B). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp-hdpi")
public class PlaylistTabTest {

    /**
     * A fresh folder for every test, so files written by one test never reach the next scan.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ActivityController<MainActivity> controller;
    private GreenDAOHelper db;

    @Before
    public void setUp() throws Exception {
        File music = new File(tmp.getRoot(), "Music");
        // One clock reading sets all three times, so their gaps are exact.
        long now = System.currentTimeMillis();
        File[] songs = TestHost.writeTwoAlbums(music);
        // songs[0] is the oldest file (3 min), songs[2] is in the middle (2 min) and songs[1] is
        // the newest (1 min). Sorted newest first this gives songs[1], songs[2], songs[0], which
        // recentlyAddedHoldsTheNewestFilesFirst checks as Song 2, Song 3, Song 1.
        songs[0].setLastModified(now - 180_000);
        songs[1].setLastModified(now - 60_000);
        songs[2].setLastModified(now - 120_000);
        // The host and the service are started before the activity is launched, and the helper is
        // read only after the launch and scan in start().
        TestHost.start(music);
        app = RuntimeEnvironment.getApplication();
        TestHost.startService(app);
        start();
        db = DatabaseManager.getInstance().getHelper();
    }

    /** Starts MainActivity and runs the splash and the scan to their end. */
    private void start() throws Exception {
        // The controller is kept so that tearDown can finish the same activity.
        controller = TestHost.launchAndScan(app);
    }

    @After
    public void tearDown() {
        TestHost.finish(controller);
    }

    private View tab() {
        // With no argument the helper returns the Playlists tab, which almost every test uses.
        return tab(PlaylistFragment.class);
    }

    private View tab(Class<?> type) {
        return TestHost.tab(controller.get(), type);
    }

    private RecyclerView playlists() {
        return tab().findViewById(R.id.rv_playlist);
    }

    /**
     * Leaves the outcome to the caller, because a refused name keeps the dialog open and shows a
     * toast instead.
     */
    private void create(String name) throws Exception {
        tap(controller.get().findViewById(R.id.fab_add_playlist));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        tap(dialog.getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void fabShowsAndHidesTheSmartPlaylists() throws Exception {
        // With no user playlists and the smart playlists hidden, the list has no rows at all, not
        // even headers.
        assertEquals(0, playlists().getChildCount());

        tap(controller.get().findViewById(R.id.fab_smart_playlist));
        // The smart FAB adds a header row per section with counts. Zero takes the singular form,
        // as in "0 song".
        assertEquals(Arrays.asList("System playlists (3)", "Recently played | 0 song", "Most played | 3 songs",
                "Recently added | 3 songs", "My playlists (0)"), rows(playlists()));

        // A second tap on the same FAB hides the smart playlists again.
        tap(controller.get().findViewById(R.id.fab_smart_playlist));
        assertEquals(0, playlists().getChildCount());
    }

    @Test
    public void fabCreatesAPlaylistAndRefusesAnEmptyOrTakenName() throws Exception {
        create("Road");
        assertEquals("Road", db.getPlaylistByName("Road").getPlaylistName());
        assertTrue(rows(playlists()).contains("Road | 0 song"));

        // "Road " is refused as a duplicate of "Road", so the trailing space is trimmed before the
        // name check.
        create("Road ");
        assertEquals("A playlist with this name already exists", ShadowToast.getTextOfLatestToast());
        // The refused dialog is still showing, so it is cancelled before the next create opens a
        // new one.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        // A name of only spaces counts as empty.
        create("  ");
        assertEquals("Please enter a playlist name", ShadowToast.getTextOfLatestToast());
    }

    /** Creates the playlist from the FAB and puts the songs in it as the add-song screens do. */
    private void createWith(String name, String... songs) throws Exception {
        create(name);
        // The joins are written straight to the database rather than through the add-song screens,
        // which keeps these tests short.
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        for (Song song : db.getSongList()) {
            // Only library songs whose title is among the given names are joined, so a title that
            // is missing from the library is skipped without an error.
            if (!Arrays.asList(songs).contains(song.getTitle())) continue;
            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setPlaylistId(db.getPlaylistByName(name).getId());
            join.setSongId(song.getId());
            joins.add(join);
        }
        db.saveJoins(joins);
        // The looper is idled so the tab can pick up the new joins before anything is asserted.
        idle();
    }

    private RecyclerView open(String name) throws Exception {
        // The details list belongs to the activity rather than to the tab, so it is looked up
        // there after the tap.
        tap(row(playlists(), name));
        return controller.get().findViewById(R.id.rv_pl_detail);
    }

    private static List<String> firsts(RecyclerView list) {
        List<String> firsts = new ArrayList<>();
        // Header rows such as "My playlists (1)" are dropped, and each other row keeps the text
        // before " | ". For example, "Road | 0 song" becomes "Road".
        for (String row : rows(list)) if (!row.contains(" playlists (")) firsts.add(row.split(" \\| ")[0]);
        return firsts;
    }

    @Test
    public void playlistsSortByDateAddedAndSearch() throws Exception {
        create("Road");
        // The short sleep gives the two playlists different creation times, so the date sort below
        // has a fixed order.
        Thread.sleep(20);
        create("Alpha");
        // The default order is by name: Alpha comes before Road even though Road was created
        // first.
        assertEquals(Arrays.asList("Alpha", "Road"), firsts(playlists()));

        tap(tab().findViewById(R.id.btn_sort_list));
        tap(popup(R.id.rb_sort_date_added));
        // Sorting by date added puts Road, created earlier, before Alpha.
        assertEquals(Arrays.asList("Road", "Alpha"), firsts(playlists()));

        tap(tab().findViewById(R.id.ib_song_search));
        ((EditText) tab().findViewById(R.id.actv_song_search_track)).setText("alp");
        // Real time passes before the looper is idled, so the typed text has taken effect on the
        // list by the time it is read.
        Thread.sleep(400);
        idle();
        // The lower-case "alp" still matches Alpha, so the search ignores case.
        assertEquals(Arrays.asList("Alpha"), firsts(playlists()));
    }

    @Test
    public void createDialogOfTheAddToPlaylistScreenAddsAPlaylist() throws Exception {
        View albums = tab(AlbumFragment.class);
        tap(row(albums.findViewById(R.id.rv_albums), "Album A").findViewById(R.id.ib_item_album_more_list));
        tap(popup(R.id.pw_add_playlist));
        // Robolectric only records started activities, so the add-to-playlist screen is built by
        // hand from the recorded intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        SongToPlaylistActivity screen = Robolectric.buildActivity(SongToPlaylistActivity.class, intent).setup().get();
        idle();

        tap(screen.findViewById(R.id.fab_create_playlist));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Road");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        // The new playlist shows up at once on the screen that created it, and also in the main
        // Playlists tab.
        assertEquals(Arrays.asList("Road"), firsts(screen.findViewById(R.id.rv_song_to_pl_data)));
        assertTrue(rows(playlists()).contains("Road | 0 song"));
    }

    @Test
    public void openingAPlaylistAndShufflingQueuesExactlyItsSongs() throws Exception {
        createWith("Road", "Song 1", "Song 3");
        // The details page lists exactly the two joined songs, in title order.
        assertEquals(Arrays.asList("Song 1", "Song 3"), firsts(open("Road")));

        tap(controller.get().findViewById(R.id.ib_pl_detail_more));
        tap(popup(R.id.menu_shuffle_all));
        List<String> queue = titles(MusicPlayerManager.getQueue());
        // Shuffle order is random, so the queue is sorted before it is compared.
        queue.sort(null);
        assertEquals(Arrays.asList("Song 1", "Song 3"), queue);
        assertTrue(MusicPlayerManager.isPlayingNow());
    }

    @Test
    public void twoSongsAddedFromTheDetailsPageAreListedThere() throws Exception {
        create("Road");
        RecyclerView songs = open("Road");
        assertEquals(0, songs.getChildCount());

        tap(controller.get().findViewById(R.id.ib_pl_detail_add));
        // The add-song screen is built from the intent that the details page's add button
        // recorded.
        PlaylistAddSongActivity screen = Robolectric.buildActivity(PlaylistAddSongActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView choices = screen.findViewById(R.id.rv_song_to_pl_data);
        // All three library songs are offered, since the playlist holds none yet.
        assertEquals(3, choices.getChildCount());
        tap(row(choices, "Song 1"));
        tap(row(choices, "Song 3"));
        // clickMenuItem returns true only if the save item exists and was clicked.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_save));
        idle();

        // The details list already open from before the save is refreshed in place.
        assertEquals(Arrays.asList("Song 1", "Song 3"), firsts(songs));
        assertEquals(Arrays.asList("Song 1", "Song 3"), titles(db.getPlaylistByName("Road").getSongList()));
    }

    @Test
    public void removeFromPlaylistOnTheDetailsPageTakesTheSongOffBothLists() throws Exception {
        createWith("Road", "Song 1", "Song 3");
        RecyclerView songs = open("Road");
        tap(row(songs, "Song 1").findViewById(R.id.ib_item_song_more));
        // On the details page the song menu's playlist entry reads as removing from the playlist.
        assertEquals(app.getString(R.string.mi_remove_from_playlist), ((TextView) popup(R.id.tv_song_add_playlist)).getText().toString());
        tap(popup(R.id.pw_song_add_playlist));

        assertEquals(app.getString(R.string.msg_remove_song_from_playlist), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Song 3"), firsts(songs));
        // The playlist's row count drops to "1 song" in the Playlists tab as well as on its
        // details page.
        assertTrue(rows(playlists()).contains("Road | 1 song"));
    }

    @Test
    public void saveAsCopyMakesASecondPlaylistWithTheSameSongs() throws Exception {
        createWith("Road", "Song 1", "Song 3");
        open("Road");

        tap(controller.get().findViewById(R.id.ib_pl_detail_more));
        tap(popup(R.id.menu_save_as));
        // The save-as dialog is confirmed without typing anything, and "Copy of Road" is the name
        // it produces.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));

        // Skipping the first two rows skips the "System playlists" and "My playlists" headers, and
        // "Copy of Road" sorts before "Road" by name.
        assertEquals(Arrays.asList("Copy of Road | 2 songs", "Road | 2 songs"), rows(playlists()).subList(2, 4));
        assertEquals(Arrays.asList("Song 1", "Song 3"), titles(db.getPlaylistByName("Copy of Road").getSongList()));
    }

    @Test
    public void renameAndDeleteChangeTheList() throws Exception {
        create("Road");
        tap(row(playlists(), "Road").findViewById(R.id.ib_item_playlist_more));
        tap(popup(R.id.pw_rename));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Trip");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        // The rename keeps the header rows, and "System playlists (0)" is shown even though the
        // smart playlists are hidden.
        assertEquals(Arrays.asList("System playlists (0)", "My playlists (1)", "Trip | 0 song"), rows(playlists()));

        tap(row(playlists(), "Trip").findViewById(R.id.ib_item_playlist_more));
        tap(popup(R.id.pw_delete));
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Once the only user playlist is gone, the headers go too and the list has no children.
        assertEquals(0, playlists().getChildCount());
    }

    @Test
    public void anAlbumAddedToFavoritesAppearsInTheFavoritesPlaylist() throws Exception {
        View albums = tab(AlbumFragment.class);
        tap(row(albums.findViewById(R.id.rv_albums), "Album A").findViewById(R.id.ib_item_album_more_list));
        // Adding an album to favorites creates a Favorites playlist in the Playlists tab.
        tap(popup(R.id.pw_add_favorite));

        assertEquals(Arrays.asList("Favorites"), firsts(playlists()));
        RecyclerView songs = open("Favorites");
        // Only Album A's songs are in Favorites, and Song 3 from Album B is not.
        assertEquals(Arrays.asList("Song 1", "Song 2"), firsts(songs));
    }

    @Test
    public void recentlyAddedHoldsTheNewestFilesFirst() throws Exception {
        // The song sort is set to date modified, newest first, before the smart playlists are
        // shown, because Recently added follows these preferences.
        PreferenceUtils.setSongSort(app, SongSort.DATE_MODIFIED);
        PreferenceUtils.setSongSortAscending(app, false);
        tap(controller.get().findViewById(R.id.fab_smart_playlist));
        assertEquals(Arrays.asList("Song 2", "Song 3", "Song 1"), firsts(open("Recently added")));
    }
}
