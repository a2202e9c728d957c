/*
 * Robolectric tests that drive the player shown over the lock screen from start to finish. setUp
 * scans songs into a temporary folder, starts and binds the music service, and allows overlays.
 * Each test applies the setting through the same helper calls the app makes and fakes a screen-off
 * broadcast. It then builds by hand whichever LockScreenService the app asked the system to start,
 * and reads that service's window by reflection. tearDown destroys any lock service first, undoes
 * the registration, unbinds and destroys the music service, and clears the static
 * MusicPlayerManager.service so the next test starts unbound.
 */
package com.free.music.mp3.player.ui.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.ui.main.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Job 70 and the lock-screen part of job 54: the player shown over the lock screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LockScreenTest {

    /**
     * Each test gets a fresh root for the scanned songs, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ServiceController<MusicService> music;
    private MusicPlayerManager.ServiceToken token;
    /**
     * Set only by screenOff when the app asked for the service, and reset to null by a test that
     * destroys it itself; tearDown destroys it only when non-null.
     */
    private ServiceController<LockScreenService> lock;
    private List<Song> songs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        songs = TestHost.scanSongs(tmp.getRoot());
        // Clears any Rx scheduler hooks that an earlier test in the same JVM left installed.
        RxJavaPlugins.reset();
        music = TestHost.startService(app);
        // The callback is null, so the test learns of the connection only through the manager;
        // idle(0) runs the posted connection before any test calls into it.
        token = MusicPlayerManager.bindToService(app, null);
        idle(0);
        // Overlays are granted by default; the permission test revokes this before anything else.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        if (lock != null) lock.destroy();
        LockScreenHelper.unregisterLockScreen(app);
        MusicPlayerManager.unbindFromService(token);
        music.destroy();
        MusicPlayerManager.service = null;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given time and runs every task due by
        // then; with 0 it runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The setting as the app applies it (BaseApplication.onCreate / the settings switch). */
    private void setting(boolean on) {
        // The preference is stored before registering, so anything the registration reads already
        // sees the new value.
        PreferenceUtils.setOnOffPlayLockscreen(app, on);
        if (on) {
            LockScreenHelper.registerLockScreen(app);
        } else {
            LockScreenHelper.unregisterLockScreen(app);
        }
    }

    /** The screen turns off; the system starts the lock-screen service if it was asked to. */
    private LockScreenService screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent started = null;
        // Drains the whole started-service queue and keeps the last LockScreenService intent, so
        // intents from other services are ignored and none are left over for a later call.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (new ComponentName(app, LockScreenService.class).equals(next.getComponent())) started = next;
        }
        // A null return means the app did not ask for the lock screen, which is what the negative
        // tests assert.
        if (started == null) return null;
        // Robolectric only records the start request, so the test creates the service and delivers
        // the command itself, with flags 0 and start id 1.
        lock = Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
        // the music panel after 250 ms, its binding 500 ms later
        idle(1000);
        return lock.get();
    }

    private List<View> windows() {
        ShadowWindowManagerImpl manager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Lists every view added through the window manager; the lock window belongs here exactly
        // while it is shown.
        return manager.getViews();
    }

    /** The music panel inside the lock screen window. */
    private static View panel(LockScreenService service) {
        return root(service).findViewById(R.id.fr_lock_screen);
    }

    /** The lock screen window. */
    private static View root(LockScreenService service) {
        // Reads the private field by name, so renaming lockView in the service breaks these
        // helpers.
        return ReflectionHelpers.getField(service, "lockView");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void screenOffWhilePlayingShowsThePlayerAndItsButtonsControlTheMusic() throws Exception {
        setting(true);
        // Back → Exit: MainActivity, the last activity bound, unbinds as on a device; the started service plays on.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ActivityController<MainActivity> main = TestHost.launchAndScan(app);
        // The test's own binding goes first, which leaves MainActivity as the only binder, and the
        // assertion below shows that nothing stays bound.
        MusicPlayerManager.unbindFromService(token);
        MusicPlayerManager.playQueue(songs, 0, true);
        idle(0);
        main.pause().stop().destroy();
        assertFalse(MusicPlayerManager.isServiceBound());

        LockScreenService service = screenOff();
        assertNotNull(service);
        assertTrue(windows().contains(root(service)));
        View panel = panel(service);
        assertEquals("Song 1", text(panel, R.id.tv_song_title));
        assertEquals("Artist 1", text(panel, R.id.tv_author));
        // The first song lasts three seconds, shown as mm:ss.
        assertEquals("00:03", text(panel, R.id.endTime));
        // The list holds the whole queue of three songs.
        assertEquals(3, ((RecyclerView) panel.findViewById(R.id.rv_list_song)).getAdapter().getItemCount());

        tap(panel, R.id.iv_next);
        assertEquals("Song 2", MusicPlayerManager.getCurrentSong().title);
        assertEquals("Song 2", text(panel, R.id.tv_song_title));
        // The song is playing, so this tap pauses it.
        tap(panel, R.id.iv_play);
        assertFalse(MusicPlayerManager.isPlayingNow());

        // Tapping the panel itself stops the service and then opens the app.
        tap(panel, R.id.fr_lock_screen);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // stopSelf is only recorded here, so the test destroys the service to remove its window;
        // clearing the field keeps tearDown from destroying it again.
        lock.destroy();
        lock = null;
        assertFalse(windows().contains(root(service)));
        // The app opens MainActivity only after 250 ms.
        idle(250);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), opened.getComponent());
    }

    @Test
    public void settingOffOrNothingPlayingShowsNothing() {
        setting(true);
        // Queued but not started: with nothing playing, no lock screen is requested.
        MusicPlayerManager.playQueue(songs, 0, false);
        idle(0);
        assertNull(screenOff());

        // Playing now, but with the setting off, screen-off still requests nothing.
        MusicPlayerManager.startPlayback();
        setting(false);
        assertNull(screenOff());
    }

    @Test
    public void withoutOverlayPermissionTheServiceStopsItself() {
        // Overlays are refused before the setting is applied, so the service is started but cannot
        // add its window.
        ShadowSettings.setCanDrawOverlays(false);
        setting(true);
        MusicPlayerManager.playQueue(songs, 0, true);
        idle(0);

        LockScreenService service = screenOff();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(windows().contains(root(service)));
    }

    @Test
    public void swipingRightUnlocks() {
        setting(true);
        MusicPlayerManager.playQueue(songs, 0, true);
        idle(0);
        LockScreenService service = screenOff();
        View root = root(service);
        // Gives the window an exact 480 by 800 size, so the swipe view has bounds that touch
        // events can fall inside.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View swipe = root.findViewById(R.id.view_swipe_lock_screen);
        assertFalse(shadowOf(service).isStoppedBySelf());

        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Nine moves from x 60 to 460 in steps of 50, each stamped x ms after the down, drag the
        // finger 450 px to the right.
        for (int x = 60; x <= 460; x += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 460, 10, 0));
        // Gives the unlock half a second to finish before checking that the service stopped
        // itself.
        idle(500);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void nextOnTheLastSongWithRepeatOffShowsAMessageAndRepeatAndShuffleFollowTheService() {
        setting(true);
        // Index 2 starts the queue on its last song, Song 3.
        MusicPlayerManager.playQueue(songs, 2, true);
        idle(0);
        View panel = panel(screenOff());

        // With repeat off, next on the last song stays on Song 3 and shows the last-song message
        // instead.
        tap(panel, R.id.iv_next);
        assertEquals("Song 3", MusicPlayerManager.getCurrentSong().title);
        TextView message = panel.findViewById(R.id.tvMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(app.getString(R.string.msg_last_song), message.getText().toString());
        // The message hides itself again within four seconds.
        idle(4000);
        assertEquals(View.INVISIBLE, message.getVisibility());

        // Repeat mode 1 makes next wrap from the last song to Song 1.
        tap(panel, R.id.iv_repeat);
        assertEquals(1, MusicPlayerManager.getRepeatMode());
        tap(panel, R.id.iv_next);
        assertEquals("Song 1", MusicPlayerManager.getCurrentSong().title);
        tap(panel, R.id.iv_shuffle);
        assertEquals(1, MusicPlayerManager.getShuffleMode());
    }
}
