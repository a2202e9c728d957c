/*
 * Robolectric tests of the launcher screen over a scanned folder of three songs. setUp builds the
 * folder and starts the music service as the system would, and each test launches and waits until
 * the song list shows three rows. Helpers read list rows as joined texts and reach tab titles
 * through the tab strip's first child. They also replay finger drags and frame ticks by hand,
 * since nothing draws, so the pager's scroll animation ends before its page is asserted. tearDown
 * finishes any activity that is still alive, destroys the service and clears
 * MusicPlayerManager.service.
 */
package com.free.music.mp3.player.ui.main;

import static com.free.music.mp3.player.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.ui.player.PlayerActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.utility.SharedPreference;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The launcher screen over a scanned folder of three songs (Song i by Artist i on Album i). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ServiceController<MusicService> service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The folder sits at tmp/Music, and the folders test asserts that exact path.
        TestHost.start(TestHost.makeMusicFolder(new File(tmp.getRoot(), "Music"), 3));
        // The system's part: it creates the service and hands its binder to the activity's bind.
        service = TestHost.startService(app);
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves, so its lifecycle is driven again only while
        // it is still alive.
        if (activity != null && !activity.isDestroyed()) controller.pause().stop().destroy();
        service.destroy();
        MusicPlayerManager.service = null;
    }

    /** Starts the app from its launcher intent and lets the splash and the scan finish. */
    private void launch() throws Exception {
        controller = TestHost.launchMainActivity(app);
        activity = controller.get();
        // Three rows in the song list mark the end of the splash and the scan, so each test starts
        // on a full library.
        waitFor(() -> rows(R.id.rv_songs).size() == 3);
    }

    private static void idle() {
        // Runs every main-looper task already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown texts of each row of a list, joined by " | ". */
    private List<String> rows(int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // The null guard covers a list that is not in the view tree, such as a hidden tab's list,
        // and gives an empty result instead of a crash.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(TestHost.texts(list.getChildAt(i)));
        }
        return rows;
    }

    private TextView tab(int i) {
        // The first child of the tab strip holds one title view per shown tab, so i counts shown
        // tabs, not the fixed tab order.
        return (TextView) ((LinearLayout) activity.pagerTab.getChildAt(0)).getChildAt(i);
    }

    private String miniPlayerTitle() {
        TextView title = activity.findViewById(R.id.tv_playing_song_title);
        // Null when the title is missing or not shown, which lets a test assert that the
        // mini-player is hidden before anything plays.
        return title != null && title.isShown() ? title.getText().toString() : null;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Drags the pager from right to left, as a finger swiping to the next page. */
    private void swipeLeft() {
        View pager = activity.pagerMain;
        long down = SystemClock.uptimeMillis();
        // Starts at 90% of the width, halfway down; ten moves of 8% each end at 10%. With a width
        // of 480 that is 432, down 38.4 px a step, to 48.
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= pager.getWidth() * 0.08f;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts 110 ms after the down, at the last move's position.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
        frames();
    }

    /** A second of frames: each one lets the pager's scroll animation step on, as drawing does. */
    private void frames() {
        // Sixty 16 ms steps, about 960 ms; computeScroll is called by hand because no drawing pass
        // runs it in the test.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.pagerMain.computeScroll();
        }
    }

    @Test
    public void launchEndsTheSplashScansTheLibraryAndListsTheSongs() throws Exception {
        launch();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_splash).getVisibility());
        assertEquals(3, DatabaseManager.getInstance().getHelper().getSongList().size());
        List<String> rows = rows(R.id.rv_songs);
        for (int i = 1; i <= 3; i++) {
            // Rows come in title order, and each starts with its title and artist; the whole list
            // goes into the failure message.
            assertTrue(rows.toString(), rows.get(i - 1).startsWith("Song " + i + " | Artist " + i));
        }
    }

    @Test
    public void tappingATabTitleAndSwipingSwitchPages() throws Exception {
        launch();
        List<String> titles = new ArrayList<>();
        // All six tabs show by default, in this fixed order.
        for (int i = 0; i < 6; i++) titles.add(tab(i).getText().toString());
        assertEquals(Arrays.asList("Songs", "Albums", "Artists", "Playlists", "Folders", "Settings"), titles);
        assertTrue(tab(0).isSelected());

        // Tab 3 is Playlists; clicking its title moves the pager, the selection state and the
        // activity's currentTab together.
        tab(3).performClick();
        frames();
        assertEquals(3, activity.pagerMain.getCurrentItem());
        assertTrue(tab(3).isSelected());
        assertFalse(tab(0).isSelected());
        assertEquals(3, activity.currentTab);

        // A swipe from Playlists moves on one page, to Folders.
        swipeLeft();
        assertEquals(4, activity.pagerMain.getCurrentItem());
        assertTrue(tab(4).isSelected());
    }

    @Test
    public void tappingASongPlaysItAndTheMiniPlayerControlsIt() throws Exception {
        launch();
        assertNull(miniPlayerTitle());
        RecyclerView songs = activity.findViewById(R.id.rv_songs);
        // Row 1 is Song 2, and playback starts asynchronously, so the test waits for it.
        songs.getChildAt(1).performClick();
        waitFor(MusicPlayerManager::isPlayingNow);
        assertEquals("Song 2", miniPlayerTitle());

        // Pauses, then next moves to Song 3 and previous back to Song 2, with the mini-player
        // title following each change.
        click(R.id.iv_playing_play);
        assertFalse(MusicPlayerManager.isPlayingNow());
        click(R.id.iv_playing_next);
        assertEquals("Song 3", miniPlayerTitle());
        click(R.id.iv_playing_prev);
        assertEquals("Song 2", miniPlayerTitle());

        click(R.id.rl_home_player_container);
        // The mini-player opens PlayerActivity for a result, not with a plain start.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitDialogAndExitEndsTheApp() throws Exception {
        launch();
        // The first back shows the exit dialog under the tag dialogExitApp instead of finishing.
        activity.onBackPressed();
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        assertTrue(dialog instanceof DialogExitFragment);
        dialog.getView().findViewById(R.id.tv_exit).performClick();
        // The activity finishes only after a delay, so the clock is moved 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
        // Ended, the app leaves no mini-player listening to the playback events.
        View bar = ((ViewGroup) activity.findViewById(R.id.fr_player_controls)).getChildAt(0);
        assertTrue(EventBus.getDefault().isRegistered(bar));
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(bar));
    }

    @Test
    public void neverShowAgainMakesTheNextBackFinishAtOnce() throws Exception {
        launch();
        activity.onBackPressed();
        idle();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("dialogExitApp").getView();
        // Checking never-show-again and then cancelling closes the dialog without finishing, but
        // the choice is kept.
        dialog.findViewById(R.id.cb_never_show_again).performClick();
        dialog.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialogExitApp"));

        activity.onBackPressed();
        // With the dialog turned off, back finishes at once, without any idle.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hiddenTabsLeaveThePagerWhenTheTabsChange() throws Exception {
        launch();
        // Keeps only Settings and Albums; the strip shows Albums first, so shown tabs follow the
        // fixed tab order, not the order of this array.
        PreferenceUtils.setTabShowed(app, new Integer[]{5, 1});
        // The tab-change event makes the activity rebuild its pager, and the frames let the new
        // page settle.
        EventBus.getDefault().post(EventType.MAIN_TAB_CHANGE);
        frames();
        assertEquals(2, ((LinearLayout) activity.pagerTab.getChildAt(0)).getChildCount());
        assertEquals("Albums", tab(0).getText().toString());
        assertEquals("Settings", tab(1).getText().toString());
        assertTrue(activity.findViewById(R.id.rv_albums).isShown());
        // The Songs page is removed from the pager, so its list is no longer in the view tree.
        assertNull(activity.findViewById(R.id.rv_songs));
    }

    @Test
    public void theGetProPromptStaysOffBehindItsFlag() throws Exception {
        // A count of 2 would become 3 and show the prompt, were the gate open.
        SharedPreference.setInt(app, "com.free.music.mp3.player.mp3.musicplayerproGET_PRO_APP_VERSION", 2);
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // No dialog was shown, and the stored count is still 2, not raised to 3.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, (int) SharedPreference.getInt(app, "com.free.music.mp3.player.mp3.musicplayerproGET_PRO_APP_VERSION", 0));
    }

    @Test
    public void albumsTabListsTheAlbums() throws Exception {
        launch();
        List<String> rows = rows(R.id.rv_albums);
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("Album 1"));
    }

    @Test
    public void artistsTabListsTheArtists() throws Exception {
        launch();
        List<String> rows = rows(R.id.rv_artists);
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("Artist 1"));
    }

    @Test
    public void playlistsTabListsTheUserPlaylistsUnderTheirHeader() throws Exception {
        Playlist road = new Playlist();
        road.setPlaylistName("Road");
        // The playlist is saved before launch so the Playlists tab loads it in its first query.
        DatabaseManager.getInstance().getHelper().savePlayList(road);
        launch();
        List<String> rows = rows(R.id.rv_playlist);
        // Two header rows carry their counts, no system playlists and one user playlist, and are
        // followed by the Road row, for three rows in all.
        assertEquals(Arrays.asList("System playlists (0)", "My playlists (1)"), rows.subList(0, 2));
        assertTrue(rows.toString(), rows.get(2).startsWith("Road"));
        assertEquals(3, rows.size());
    }

    @Test
    public void foldersTabListsTheMusicFolder() throws Exception {
        launch();
        List<String> rows = rows(R.id.rv_folders);
        assertEquals(1, rows.size());
        // One row for the folder, with its name followed by its full path.
        assertTrue(rows.toString(), rows.get(0).startsWith("Music | " + new File(tmp.getRoot(), "Music").getPath()));
    }

    @Test
    public void refusedPermissionShowsASnackbarWhoseGrantRetriesAndScans() throws Exception {
        // Both storage permissions are denied before the activity exists, so its first request
        // fails.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built directly instead of through TestHost, so no launch helper runs and the scan
        // depends on the permission result.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits until the permission request fragment is attached under its tag, so the result can
        // be delivered to it.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("RxPermissionsStandIn") != null);
        // The system's part: the user refuses, then grants in the system settings.
        RxPermissions.RequestFragment request = (RxPermissions.RequestFragment) activity.getFragmentManager().findFragmentByTag("RxPermissionsStandIn");
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Delivers a refusal for both permissions, as the user's answer would.
        request.onRequestPermissionsResult(42, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        TextView message = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.lbl_permission_storage_denied), message.getText().toString());
        // The refusal shows the denied snackbar and leaves the database empty, since no scan ran.
        assertEquals(0, DatabaseManager.getInstance().getHelper().getSongList().size());

        // With both permissions now granted, the snackbar's action asks again, and the scan fills
        // the list.
        shadowOf(app).grantPermissions(asked);
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor(() -> rows(R.id.rv_songs).size() == 3);
    }

    @Test
    public void settingsTabShowsItsRowsWithoutTheProRows() throws Exception {
        launch();
        // Tab 5 is Settings; the fade-volume row shows while both pro rows stay gone.
        tab(5).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_settings_fade_volume).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_settings_get_pro_version).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_settings_gift).getVisibility());
    }
}
