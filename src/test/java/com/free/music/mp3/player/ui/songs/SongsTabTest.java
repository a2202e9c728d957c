/*
 * Drives the main screen's Songs tab under Robolectric against three songs written into a
 * temporary Music folder. It covers the listing and its count, pull-to-refresh after a file is
 * deleted, tapping rows to queue and play, search with and without accents, deleting from search
 * results, duration sorting that survives an activity restart, and shuffle-all. Every test first
 * calls launch, which writes the files, hands the folder to TestHost, starts the player service
 * and builds MainActivity, then waits for three titles and a finished scan. Popups are found as
 * the newest window view, and the list is read back as titles through TestHost.songTitles.
 */
package com.free.music.mp3.player.ui.songs;

import static com.free.music.mp3.player.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.scan.MediaScanner;
import com.free.music.mp3.player.ui.main.MainActivity;
import com.free.music.mp3.player.ui.player.PlayerActivity;

import org.junit.After;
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
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * A fixed 360 by 640 dp hdpi screen gives the list room to lay out the first rows, which the tests
 * reach through getChildAt by index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp-hdpi")
public class SongsTabTest {

    /**
     * Each test gets a fresh root folder, so files written or deleted in one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File music;
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // In the sort test this destroys the second activity, because start has replaced
        // controller by then.
        controller.pause().stop().destroy();
        // The service is held in a static field of MusicPlayerManager, so it is cleared here to
        // keep the next test from picking up this test's player.
        MusicPlayerManager.service = null;
    }

    /** Bolero 6 s, Café 3 s, Rumba 9 s; the app started on them until the Songs tab shows them. */
    private void launch() throws Exception {
        music = new File(tmp.getRoot(), "Music");
        TestHost.writeSong(music, "Bolero", "Artist A", "Album A", 1, 6);
        TestHost.writeSong(music, "Café", "Artist B", "Album B", 1, 3);
        TestHost.writeSong(music, "Rumba", "Artist C", "Album C", 1, 9);
        TestHost.start(music);
        Application app = RuntimeEnvironment.getApplication();
        TestHost.startService(app);
        start();
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The wait below also requires that this scanner reports no scan running, so a late scan
        // cannot change the list while a test asserts on it.
        MediaScanner scanner = new MediaScanner(activity, null);
        waitFor(() -> titles().size() == 3 && !scanner.isScanning());
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the handlers the click posted before the caller asserts
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> titles() {
        return TestHost.songTitles(activity);
    }

    /** The content of the newest window: the popup just opened. */
    private static View popup() {
        // Windows are listed in the order they were added, so the last view belongs to the popup
        // opened most recently; if no popup is open, it is the activity's own window.
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    private void search(String query, String expected) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.actv_song_search_track)).setText(query);
        waitFor(() -> titles().toString().equals(expected));
        // Repeats the check as an assertion, so a failure message shows the titles that are
        // actually listed.
        assertEquals(expected, titles().toString());
    }

    @Test
    public void showsTheScannedSongsAndPullToRefreshDropsADeletedFile() throws Exception {
        launch();
        assertEquals("[Bolero, Café, Rumba]", titles().toString());
        // The title shows the search hint followed by the song count in brackets: " (3)" for the
        // three songs written by launch.
        assertEquals(activity.getString(R.string.tab_song_search_hint) + " (3)",
                ((TextView) activity.findViewById(R.id.txt_search_title)).getText().toString());

        assertTrue(new File(music, "Rumba.mp3").delete());
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_songs);
        // SwipeRefreshLayout has no public call that fires its refresh listener, so reflection
        // reads the private mListener field and calls onRefresh directly. Calling
        // setRefreshing(true) first puts up the spinner that a real pull would show, so the wait
        // can check that the refresh turns it off again.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> titles().size() == 2 && !swipe.isRefreshing());

        assertEquals("[Bolero, Café]", titles().toString());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tappingASongQueuesTheShownListFromThatRowAndTappingItAgainOpensThePlayer() throws Exception {
        launch();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        // In the default order, row 1 is Café. The queue should hold the whole list shown, with
        // the tapped song as the current one.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[Bolero, Café, Rumba]", TestHost.titles(MusicPlayerManager.getQueue()).toString());
        assertEquals("Café", MusicPlayerManager.getCurrentSong().getTitle());
        assertTrue(MusicPlayerManager.isPlayingNow());
        Thread.sleep(450);
        // A second tap on the row that is already playing should start PlayerActivity for a result
        // rather than queue the list again.
        list.getChildAt(1).performClick();
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void searchKeepsOnlyMatchingTitlesWithOrWithoutAccents() throws Exception {
        launch();
        tap(R.id.ib_song_search);
        // "bo" matches Bolero although the case differs, and "CAFE" matches "Café", so the filter
        // ignores both case and accents.
        search("bo", "[Bolero]");
        search("CAFE", "[Café]");
        tap(R.id.btn_clear_search_text);
        waitFor(() -> titles().size() == 3);
        assertEquals("[Bolero, Café, Rumba]", titles().toString());
    }

    @Test
    public void deletingAFoundSongKeepsTheSearch() throws Exception {
        launch();
        tap(R.id.ib_song_search);
        // "r" matches Bolero and Rumba but not Café. Row 1 of the filtered list is therefore
        // Rumba, whose more button opens the popup with the delete item.
        search("r", "[Bolero, Rumba]");
        ((RecyclerView) activity.findViewById(R.id.rv_songs)).getChildAt(1).findViewById(R.id.ib_item_song_more).performClick();
        popup().findViewById(R.id.pw_song_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !titles().contains("Rumba"));
        // Café stays hidden after the delete, which shows that the "r" filter is still applied to
        // the reloaded list.
        assertEquals("[Bolero]", titles().toString());
    }

    @Test
    public void sortingByDurationDescendingPutsTheLongestFirstAndIsKeptAfterARestart() throws Exception {
        launch();
        tap(R.id.btn_sort_list);
        popup().findViewById(R.id.rb_sort_duration).performClick();
        // idleFor also advances the looper clock by 100 ms, so work posted with a short delay runs
        // before the order is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The durations are Café 3 s, Bolero 6 s and Rumba 9 s, so sorting by duration ascending
        // gives Café, Bolero, Rumba.
        assertEquals("[Café, Bolero, Rumba]", titles().toString());
        tap(R.id.btn_sort_list);
        CheckBox ascending = popup().findViewById(R.id.chk_ascending);
        // The ascending box starts out checked. Unchecking it reverses the order to Rumba, Bolero,
        // Café.
        assertTrue(ascending.isChecked());
        ascending.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[Rumba, Bolero, Café]", titles().toString());

        // Only the activity is rebuilt here: the files and service stay as they are, so the order
        // seen afterwards has to come from wherever the app kept the sort choice.
        controller.pause().stop().destroy();
        start();
        assertEquals("[Rumba, Bolero, Café]", titles().toString());
    }

    @Test
    public void shuffleAllPlaysEverySongInShuffleMode() throws Exception {
        launch();
        tap(R.id.btn_shuft_list);

        List<String> queue = TestHost.titles(MusicPlayerManager.getQueue());
        // Sorting the queue makes the check independent of the shuffled order.
        Collections.sort(queue);
        assertEquals("[Bolero, Café, Rumba]", queue.toString());
        assertEquals(1, MusicPlayerManager.getShuffleMode());
        assertTrue(MusicPlayerManager.isPlayingNow());
        assertEquals(MusicPlayerManager.getQueue().get(0), MusicPlayerManager.getCurrentSong());
    }
}
