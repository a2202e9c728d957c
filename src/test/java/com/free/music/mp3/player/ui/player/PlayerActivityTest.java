/*
 * Robolectric tests of the full player screen over a three-song library scanned in setUp and read
 * back from the database sorted by name. setUp pauses the choreographer and forces Rx io work onto
 * the trampoline, so the scan finishes inline. It then creates a MusicService directly and
 * registers its binder, so the activity's bind receives that same service. Most tests open the
 * activity, queue the songs from the first one, and tap controls with a 20 ms idle after each.
 * They find popups and dialogs by walking WindowManagerGlobal's root views, newest first. tearDown
 * destroys the activity, clears the manager's service and resets Glide's static state.
 */
package com.free.music.mp3.player.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.MusicService;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlayerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private MusicService service;
    private List<Song> songs;
    private GreenDAOHelper db;
    /**
     * Set by open; tearDown destroys the activity only when one was opened.
     */
    private ActivityController<PlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The cover spins for ever: frames wait for the clock instead of running it on.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        TestHost.start(TestHost.makeMusicFolder(new File(tmp.getRoot(), "Music"), 3));
        // Scan work scheduled on the io scheduler runs inline on the calling thread, so the
        // database is filled when scan returns; the reset right after limits this to the scan.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        TestHost.scan(app);
        RxJavaPlugins.reset();
        db = DatabaseManager.getInstance().getHelper();
        // Sorted ascending by name, so index i holds Song i+1, as the tests below assume.
        songs = db.getSongList(SongSort.NAME, true);
        // The service is created but never started; its binder is registered for bindService to
        // hand out, so the activity talks to this same instance.
        service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        MusicPlayerManager.service = null;
        // Glide outlives the test, with loads whose results were dropped with the main looper's queue.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
    }

    private static void idle() {
        // Moves the main-looper clock 20 ms and runs the tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Opens the player as the mini-player does, over a queue of the three songs playing song 1. */
    private PlayerActivity open(Intent intent) {
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private PlayerActivity openPlaying() {
        PlayerActivity activity = open(new Intent(app, PlayerActivity.class));
        // The queue starts after the activity is open, so the screen learns of the playback
        // through its own binding.
        MusicPlayerManager.playQueue(songs, 0, true);
        idle();
        return activity;
    }

    private static void tap(PlayerActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void controlsPlayPauseNextPreviousAndSeek() {
        PlayerActivity activity = openPlaying();
        TextView title = activity.findViewById(R.id.tv_song_title);
        assertEquals("Song 1", title.getText().toString());
        assertTrue(MusicPlayerManager.isPlayingNow());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Once playback runs, the cover has a running animation after 300 ms, and pausing clears
        // it again.
        assertNotNull(activity.findViewById(R.id.iv_song_avatar).getAnimation());

        tap(activity, R.id.ib_next);
        assertEquals("Song 2", title.getText().toString());
        // The second song lasts six seconds.
        assertEquals("00:06", ((TextView) activity.findViewById(R.id.tv_duration)).getText().toString());
        tap(activity, R.id.ib_prev);
        assertEquals("Song 1", title.getText().toString());

        tap(activity, R.id.ib_play);
        assertFalse(MusicPlayerManager.isPlayingNow());
        assertNull(activity.findViewById(R.id.iv_song_avatar).getAnimation());
        tap(activity, R.id.ib_play);
        assertTrue(MusicPlayerManager.isPlayingNow());

        SeekBar bar = activity.findViewById(R.id.sb_progress);
        // Calls the listener directly with fromUser true. Progress 50 on the three-second song
        // seeks to 1500 ms, so the bar counts in hundredths of the song.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        idle();
        assertEquals(1500, MusicPlayerManager.getSongProgressMillis(), 100);
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.tv_position)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.tv_position)).getText().toString());
        // One second later the position is about 2500 ms, and 2500 of 3000 ms gives progress 83,
        // within 3.
        assertEquals(83, bar.getProgress(), 3);
    }

    private static int shownResId(ImageView view) {
        // The resource id the shown drawable was created from tells which icon the view displays.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A view of the window shown last (a popup or dialog over the activity) with the id. */
    private static View shown(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Walks the root views from the newest window back, and returns the first visible view
        // with the id; null means no window shows it.
        for (int i = names.length - 1; i >= 0; i--) {
            View found = windows.getRootView(names[i]).findViewById(id);
            if (found != null && found.isShown()) return found;
        }
        return null;
    }

    /** Taps the row with the title in the popup menu shown last. */
    private static void chooseInMenu(String title) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // The newest window is taken to be the popup menu, and its first ListView, found
        // depth-first, holds the rows.
        ListView list = find(windows.getRootView(names[names.length - 1]), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Titles are trimmed before the exact comparison.
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().trim())) {
                // Clicks row i with a freshly bound row view, with position and id both i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        // Fails the test if no row has that title.
        throw new AssertionError("no row " + title);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and pre-order: the view itself is checked before its children, and the first
        // match wins.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void shuffleAndRepeatFollowTheirModesAndIcons() {
        PlayerActivity activity = openPlaying();
        ImageView shuffle = activity.findViewById(R.id.ib_shuffle);
        ImageView repeat = activity.findViewById(R.id.ib_repeat);
        assertEquals(R.drawable.ic_no_shuffer, shownResId(shuffle));
        assertEquals(R.drawable.ic_no_repeat, shownResId(repeat));

        tap(activity, R.id.ib_shuffle);
        assertEquals(1, MusicPlayerManager.getShuffleMode());
        assertEquals(R.drawable.ic_shuffter_sel, shownResId(shuffle));
        // Turning shuffle on keeps the current song.
        assertEquals("Song 1", MusicPlayerManager.getCurrentSong().getTitle());
        tap(activity, R.id.ib_shuffle);
        assertEquals(0, MusicPlayerManager.getShuffleMode());
        assertEquals(R.drawable.ic_no_shuffer, shownResId(shuffle));

        int[] icons = {R.drawable.ic_repeat_all, R.drawable.ic_repeat_one, R.drawable.ic_no_repeat};
        // Each tap moves repeat mode on by one, 0 to 1 to 2 and back to 0; icons[i] is the icon
        // for mode (i + 1) % 3, so 1 shows repeat all, 2 repeat one and 0 no repeat.
        for (int i = 0; i < 3; i++) {
            tap(activity, R.id.ib_repeat);
            assertEquals((i + 1) % 3, MusicPlayerManager.getRepeatMode());
            assertEquals(icons[i], shownResId(repeat));
        }
    }

    @Test
    public void favouriteToggleAddsAndRemovesTheSong() {
        PlayerActivity activity = openPlaying();
        Song current = MusicPlayerManager.getCurrentSong();
        ImageView favourite = activity.findViewById(R.id.ib_favorite);

        // The first tap adds the song to favourites, and the second removes it with a toast.
        tap(activity, R.id.ib_favorite);
        assertTrue(db.isExistSongInFavorites(current.getId()));
        assertEquals(R.drawable.ic_favorite_active, shownResId(favourite));

        tap(activity, R.id.ib_favorite);
        assertFalse(db.isExistSongInFavorites(current.getId()));
        assertEquals(R.drawable.ic_favorite, shownResId(favourite));
        assertEquals(activity.getString(R.string.msg_removed_song_to_favorite), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToPlaylistPutsTheSongInTheChosenOrANewPlaylist() {
        // The playlist is created through the presenter before the player opens, so the
        // add-to-playlist menu lists it.
        PlaylistPresenter presenter = new PlaylistPresenter(app);
        presenter.createPlaylist("Road");
        presenter.detachView();
        PlayerActivity activity = openPlaying();
        Song current = MusicPlayerManager.getCurrentSong();

        tap(activity, R.id.ib_add_song_to_playlist);
        chooseInMenu("Road");
        assertTrue(db.isExistSongInPlayList(current.getId(), db.getPlaylistByName("Road").getId()));

        tap(activity, R.id.ib_add_song_to_playlist);
        // The new-playlist row opens an input dialog; confirming it with Night closes the dialog,
        // creates the playlist and adds the song.
        chooseInMenu(activity.getString(R.string.btn_add_new_playlist));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Night");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(db.isExistSongInPlayList(current.getId(), db.getPlaylistByName("Night").getId()));
    }

    @Test
    public void overflowMenuRowsActOnTheCurrentSong() {
        PlayerActivity activity = openPlaying();
        Song current = MusicPlayerManager.getCurrentSong();

        tap(activity, R.id.ib_player_more);
        // The overflow row adds the song to favourites, and the favourite icon follows.
        shown(R.id.mi_add_to_favorite).performClick();
        idle();
        assertTrue(db.isExistSongInFavorites(current.getId()));
        assertEquals(R.drawable.ic_favorite_active, shownResId(activity.findViewById(R.id.ib_favorite)));
        tap(activity, R.id.ib_add_song_to_playlist);
        // Picking Favorites again in the add-to-playlist menu reports that the song is already
        // there.
        chooseInMenu(activity.getString(R.string.s_favorites));
        assertEquals(activity.getString(R.string.msg_song_exist_in_playlist), ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.ib_player_more);
        // Once the song is a favourite, the overflow menu no longer offers the add-to-favourite
        // row.
        assertNull(shown(R.id.mi_add_to_favorite));

        shown(R.id.mi_song_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        tap(activity, R.id.ib_player_more);
        shown(R.id.mi_song_properties).performClick();
        idle();
        assertEquals("Song 1", ((TextView) shown(R.id.tv_song_name)).getText().toString());
        // The properties dialog shows the title and the file path of the current song.
        assertEquals(current.getData(), ((TextView) shown(R.id.tv_location)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The ringtone row asks for the write-settings grant first and goes on when it comes back.
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // While the write-settings op is refused, the ringtone row asks for the grant with a
        // settings screen for result.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        tap(activity, R.id.ib_player_more);
        shown(R.id.mi_ringtone).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The grant is switched on before the result arrives, so the ringtone is set on return;
        // the ringtone URI ends in the song's media-store id.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertEquals(current.cursorId, ContentUris.parseId(ringtone));
    }

    @Test
    public void equalizerOpensThePanelForTheSessionOrSaysItIsMissing() {
        // With activity checking on, no activity resolves the equalizer intent yet, and the app
        // answers with the not-supported toast.
        shadowOf(app).checkActivities(true);
        PlayerActivity activity = openPlaying();
        tap(activity, R.id.ib_player_more);
        shown(R.id.mi_effect).performClick();
        idle();
        assertEquals(activity.getString(R.string.msg_no_support_sound_effect), ShadowToast.getTextOfLatestToast());

        Intent panel = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // Registers an activity whose default-category filter matches the equalizer action, so the
        // same row now starts it for result.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("fx.panel", "fx.panel.Panel"));
        IntentFilter filter = new IntentFilter(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("fx.panel", "fx.panel.Panel"), filter);
        tap(activity, R.id.ib_player_more);
        shown(R.id.mi_effect).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(panel.getAction(), started.intent.getAction());
        assertEquals(11, started.requestCode);
        // The -5 default makes a missing session extra fail against the service's real session id.
        assertEquals(service.getAudioSessionId(), started.intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -5));
    }

    @Test
    public void chosenWallpaperStaysTheBackgroundAfterReopening() {
        PlayerActivity activity = openPlaying();
        ImageView background = activity.findViewById(R.id.iv_player_background);
        // The background starts on bg14.
        assertEquals(R.drawable.bg14, shownResId(background));

        tap(activity, R.id.ib_player_setting_background);
        // The previous arrow is hidden on the first choice.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_pre_bg).getVisibility());
        tap(activity, R.id.iv_next_bg);
        tap(activity, R.id.iv_next_bg);
        // Two nexts move from bg14 to bg16, the last choice, so the next arrow hides.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_next_bg).getVisibility());
        tap(activity, R.id.btn_set_wallpaper);
        // Setting the wallpaper closes the chooser fragment and applies bg16 at once.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_WALLPAPER"));
        assertEquals(R.drawable.bg16, shownResId(background));

        controller.pause().stop().destroy();
        activity = open(new Intent(app, PlayerActivity.class));
        // A fresh activity shows bg16 again, so the choice outlives the activity.
        assertEquals(R.drawable.bg16, shownResId((ImageView) activity.findViewById(R.id.iv_player_background)));
    }

    @Test
    public void queuePageMarksThePlayingRowAndATapPlaysThatSong() {
        PlayerActivity activity = openPlaying();
        ((ViewPager) activity.findViewById(R.id.pager_player)).setCurrentItem(0);
        idle();
        RecyclerView queue = activity.findViewById(R.id.rv_playing_songs);
        assertEquals(3, queue.getChildCount());
        // Only the playing row shows the playing marker, row 0 before the tap and row 2 after it.
        assertEquals(View.VISIBLE, queue.getChildAt(0).findViewById(R.id.iv_item_song_playing).getVisibility());
        assertEquals(View.GONE, queue.getChildAt(2).findViewById(R.id.iv_item_song_playing).getVisibility());

        queue.getChildAt(2).performClick();
        idle();
        assertEquals("Song 3", MusicPlayerManager.getCurrentSong().getTitle());
        assertEquals("Song 3", ((TextView) activity.findViewById(R.id.tv_song_title)).getText().toString());
        assertEquals(View.GONE, queue.getChildAt(0).findViewById(R.id.iv_item_song_playing).getVisibility());
        assertEquals(View.VISIBLE, queue.getChildAt(2).findViewById(R.id.iv_item_song_playing).getVisibility());
    }

    @Test
    public void audioFileOpenedFromAnotherAppPlays() {
        // A file URI with an audio type resolves to PlayerActivity through its intent filter, and
        // opening it plays that file.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(songs.get(2).getData())), "audio/mpeg");
        assertEquals(PlayerActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        PlayerActivity activity = open(view);
        assertEquals("Song 3", MusicPlayerManager.getCurrentSong().getTitle());
        assertTrue(MusicPlayerManager.isPlayingNow());
        assertEquals("Song 3", ((TextView) activity.findViewById(R.id.tv_song_title)).getText().toString());

        // A media-store item, handed over while the player is open.
        Uri item = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs.get(1).cursorId);
        // A media-store URI sent while the player is open switches playback to Song 2.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(item, "audio/mpeg"));
        idle();
        assertEquals("Song 2", MusicPlayerManager.getCurrentSong().getTitle());

        // A file that does not exist gives the no-song toast and leaves Song 2 playing.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(tmp.getRoot(), "none.mp3")), "audio/mpeg"));
        idle();
        assertEquals(activity.getString(R.string.s_no_song_to_play), ShadowToast.getTextOfLatestToast());
        assertEquals("Song 2", MusicPlayerManager.getCurrentSong().getTitle());
    }

    @Test
    public void oneMinuteSleepTimerStopsPlaybackWhenTheClockPassesIt() {
        PlayerActivity activity = openPlaying();
        // Repeat-all keeps playback going past the three songs, so after 61 s only the timer's
        // intent can stop it.
        tap(activity, R.id.ib_repeat);
        tap(activity, R.id.ib_player_timer);
        StopTimerDialog timer = (StopTimerDialog) activity.getSupportFragmentManager().findFragmentByTag("Timer Dialog");
        View content = timer.getDialog().getWindow().getDecorView();
        // The switch turns the timer on; the drag is replayed through the listener, and the timer
        // takes its value when tracking stops.
        content.findViewById(R.id.sw_duration).performClick();
        SeekBar minutes = content.findViewById(R.id.sb_timer);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(minutes).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(minutes);
        minutes.setProgress(1);
        drag.onStopTrackingTouch(minutes);
        idle();
        TextView left = content.findViewById(R.id.tv_timer);
        // Progress 1 means one minute, so the countdown already shows 00:59.
        assertTrue(left.getText().toString(), left.getText().toString().contains("00:59"));

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm is set one minute ahead on the elapsed-realtime clock, within 100 ms.
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs(), 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The shadow alarm manager never fires the alarm, so the music still plays after 61 s.
        assertTrue(MusicPlayerManager.isPlayingNow());
        Intent quit = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MusicService.class.getName(), quit.getComponent().getClassName());
        // The test reads the alarm's saved intent, checks that it targets MusicService, and hands
        // it to the service itself.
        service.onStartCommand(quit, 0, 1);
        idle();
        assertFalse(MusicPlayerManager.isPlayingNow());
        // Once stopped, the play button shows the play icon.
        assertEquals(R.drawable.ic_play_max, shownResId((ImageView) activity.findViewById(R.id.ib_play)));
    }

    @Test
    public void switchingTheSleepTimerOffCancelsItsAlarm() {
        PlayerActivity activity = openPlaying();
        tap(activity, R.id.ib_player_timer);
        StopTimerDialog timer = (StopTimerDialog) activity.getSupportFragmentManager().findFragmentByTag("Timer Dialog");
        View content = timer.getDialog().getWindow().getDecorView();
        content.findViewById(R.id.sw_duration).performClick();
        SeekBar minutes = content.findViewById(R.id.sb_timer);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(minutes).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(minutes);
        // Sets a 30-minute timer, and stopping the drag schedules its alarm.
        minutes.setProgress(30);
        drag.onStopTrackingTouch(minutes);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // Switching the timer off cancels the alarm and stores a timer of 0.
        content.findViewById(R.id.sw_duration).performClick();
        idle();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(0, PreferenceUtils.getTimerSong(activity));
    }
}
