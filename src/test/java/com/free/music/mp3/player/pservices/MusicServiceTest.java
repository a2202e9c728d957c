/*
 * Drives MusicService through MusicPlayerManager's static calls. It covers queue order, the repeat
 * and shuffle modes, pause and resume, media buttons and headset presses, audio focus, phone
 * calls, the notification, the media session, remembered positions, shake and fading volume. setUp
 * scans the songs into the database, adds an accelerometer, starts the service and binds to it.
 * tearDown undoes each of these and also clears the manager's static service and Glide's
 * singleton. The player's position follows the main looper's clock, which moves only when a test
 * calls idle, so idling 1000 ms moves the position by exactly 1000 ms. Where the system would
 * deliver a command, a helper finds the started intent or calls the session stub itself.
 */
package com.free.music.mp3.player.pservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The playback service as the app reaches it: bound through MusicPlayerManager, playing the songs
 * the scan stored (Song i lasts 3 * i seconds).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MusicServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    /**
     * Holds the service instance that the bind reaches; tearDown destroys it only after the token
     * has been unbound.
     */
    private ServiceController<MusicService> controller;
    /**
     * Returned by bindToService, and needed again to unbind in tearDown.
     */
    private MusicPlayerManager.ServiceToken token;
    /**
     * The songs in stored order: index i holds "Song i+1", which lasts 3*(i+1) seconds, so index 2
     * is Song 3 at 9000 ms.
     */
    private List<Song> songs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        songs = TestHost.scanSongs(tmp.getRoot());
        // The accelerometer is added before the service starts; without it, getDefaultSensor in
        // the shake test would find no sensor.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The system's part: it creates the service and hands its binder to the bind.
        controller = TestHost.startService(app);
        token = MusicPlayerManager.bindToService(app, null);
        // Runs the tasks already queued on the main looper, including the bind's connection, so
        // the manager can reach the service before any test calls it.
        idle(0);
    }

    @After
    public void tearDown() {
        MusicPlayerManager.unbindFromService(token);
        controller.destroy();
        // The manager keeps the service in a static field that outlives the test; clearing it
        // keeps the next test from reaching a destroyed service.
        MusicPlayerManager.service = null;
        RxJavaPlugins.reset();
        // Glide outlives the test, with album-art loads whose results were dropped with the main
        // looper's queue: the next test's same loads would wait on them, so it gets a fresh Glide.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // The retriever caches a request manager for the application, and clearing that cache
        // makes it build a new one for the fresh Glide.
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
    }

    private static void idle(long millis) {
        // Moves the looper clock forward by millis and runs every task that falls due on the way;
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ShadowMediaPlayer player() {
        // Reads the service's private "player" field by reflection, so the name must match the
        // field in MusicService.
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(MusicPlayerManager.service, "player"));
    }

    private static String title() {
        return MusicPlayerManager.getCurrentSong().getTitle();
    }

    /** Plays the three songs from the one at index. */
    private void play(int index) {
        MusicPlayerManager.playQueue(songs, index, true);
        idle(0);
    }

    /** Lets the current song play to its end (and a little more). */
    private static void playToEnd() {
        // Idles for the time left plus 50 ms, so the completion has surely passed: at 1000 ms into
        // a 3000 ms song it idles 2050 ms.
        idle(MusicPlayerManager.getSongDurationMillis() - MusicPlayerManager.getSongProgressMillis() + 50);
    }

    @Test
    public void threeSongQueuePlaysSongOne() {
        play(0);

        assertEquals(3, MusicPlayerManager.getQueue().size());
        assertEquals("Song 1", title());
        assertTrue(MusicPlayerManager.isPlayingNow());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertEquals(3000, MusicPlayerManager.getSongDurationMillis());
        // The progress is exactly 1000 because the shadow player takes its position from the
        // looper clock that idle moves.
        idle(1000);
        assertEquals(1000, MusicPlayerManager.getSongProgressMillis());
    }

    @Test
    public void nextAndPreviousMove() {
        play(0);

        // The title is read without idling, so each skip must take effect inside the call itself.
        MusicPlayerManager.playNext();
        assertEquals("Song 2", title());
        assertEquals(6000, MusicPlayerManager.getSongDurationMillis());
        MusicPlayerManager.playPrevious();
        assertEquals("Song 1", title());
        assertTrue(MusicPlayerManager.isPlayingNow());
    }

    @Test
    public void songsFollowOneAnotherAndRepeatOffStopsAfterTheLast() {
        play(0);
        // Song 1 ends after 3000 ms, Song 2 after 6000 ms more, and Song 3 after 9000 ms more;
        // with repeat off, the last completion leaves Song 3 current but stopped.
        playToEnd();
        assertEquals("Song 2", title());
        playToEnd();
        assertEquals("Song 3", title());
        playToEnd();

        assertEquals("Song 3", title());
        assertFalse(MusicPlayerManager.isPlayingNow());
    }

    @Test
    public void repeatAllWrapsFromTheLastToTheFirst() {
        // One step from repeat off (0) moves to repeat all (1); play(2) starts on the last song,
        // so the end of that song shows the wrap.
        MusicPlayerManager.cycleRepeatMode();
        assertEquals(1, MusicPlayerManager.getRepeatMode());
        play(2);
        playToEnd();

        assertEquals("Song 1", title());
        assertTrue(MusicPlayerManager.isPlayingNow());
        // and back again from the first to the last
        MusicPlayerManager.playPrevious();
        assertEquals("Song 3", title());
    }

    @Test
    public void repeatOneReplaysButASkipMovesOn() {
        // Two steps from 0 reach 2, repeat one; a third step further down wraps the mode back to
        // 0.
        MusicPlayerManager.cycleRepeatMode();
        MusicPlayerManager.cycleRepeatMode();
        assertEquals(2, MusicPlayerManager.getRepeatMode());
        play(1);
        playToEnd();

        assertEquals("Song 2", title());
        assertTrue(MusicPlayerManager.isPlayingNow());
        // A position under 1000 ms shows the song restarted from the beginning, instead of ending
        // its 6000 ms and moving on.
        assertTrue(MusicPlayerManager.getSongProgressMillis() < 1000);
        // A manual skip is not held back by repeat one.
        MusicPlayerManager.playNext();
        assertEquals("Song 3", title());
        MusicPlayerManager.cycleRepeatMode();
        assertEquals(0, MusicPlayerManager.getRepeatMode());
    }

    @Test
    public void shufflePlaysEachSongOnce() {
        // The shuffle is random, so the order of play is checked only as a set, and the list order
        // only by getPlaylist.
        MusicPlayerManager.playShuffled(songs, true);
        idle(0);
        assertEquals(1, MusicPlayerManager.getShuffleMode());

        List<String> heard = new ArrayList<>();
        // Three song ends for three songs; the three titles heard cover all of Song 1-3, so each
        // song played exactly once before playback stopped.
        for (int i = 0; i < 3; i++) {
            heard.add(title());
            playToEnd();
        }
        assertFalse(MusicPlayerManager.isPlayingNow());
        assertTrue(heard.contains("Song 1") && heard.contains("Song 2") && heard.contains("Song 3"));
        // the list keeps its order while it plays shuffled
        assertEquals(songs, MusicPlayerManager.getPlaylist());
    }

    @Test
    public void shuffleOffGoesOnFromTheCurrentSongInListOrder() {
        play(0);
        // Turning shuffle on keeps Song 1 current at queue position 0; the song after it is
        // whichever one the shuffle put second.
        MusicPlayerManager.toggleShuffleMode();
        assertEquals("Song 1", title());
        assertEquals(0, MusicPlayerManager.getQueuePosition());
        MusicPlayerManager.playNext();
        String second = title();

        // Turning shuffle off restores list order and moves the position to the current song's
        // index in that list, without changing what is playing.
        MusicPlayerManager.toggleShuffleMode();
        assertEquals(0, MusicPlayerManager.getShuffleMode());
        assertEquals(songs, MusicPlayerManager.getQueue());
        assertEquals(songs.indexOf(MusicPlayerManager.getCurrentSong()), MusicPlayerManager.getQueuePosition());
        assertEquals(second, title());
    }

    @Test
    public void deletingThePlayingSongLeavesTheFollowingSongReady() {
        play(1);
        // Deleting Song 2 while it plays leaves a queue of two; the song after it, Song 3, becomes
        // current but does not play until startPlayback is called.
        MusicPlayerManager.deleteSong(app, songs.get(1));

        assertEquals(2, MusicPlayerManager.getQueue().size());
        assertEquals("Song 3", title());
        assertFalse(MusicPlayerManager.isPlayingNow());
        MusicPlayerManager.startPlayback();
        // 9000 ms confirms that the player now holds Song 3.
        assertEquals(9000, MusicPlayerManager.getSongDurationMillis());
    }

    @Test
    public void pauseAndResumeKeepThePosition() {
        play(2);
        idle(2000);
        MusicPlayerManager.pausePlayback();
        assertFalse(MusicPlayerManager.isPlayingNow());
        // The second idle, while paused, shows the position stays at 2000 ms; after resuming it
        // reaches 3000 ms after one more second.
        idle(2000);
        assertEquals(2000, MusicPlayerManager.getSongProgressMillis());

        MusicPlayerManager.startPlayback();
        assertTrue(MusicPlayerManager.isPlayingNow());
        assertEquals(2000, MusicPlayerManager.getSongProgressMillis());
        idle(1000);
        assertEquals(3000, MusicPlayerManager.getSongProgressMillis());
    }

    @Test
    public void mediaButtonNextSkips() {
        play(0);
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        // The receiver's effect is checked only after deliverStartCommand hands the
        // started-service command to the service.
        deliverStartCommand();

        assertEquals("Song 2", title());
    }

    @Test
    public void mediaButtonPauseBroadcastPauses() {
        play(0);
        mediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        deliverStartCommand();

        assertFalse(MusicPlayerManager.isPlayingNow());
    }

    /** A key press as the plain media-button broadcast. */
    private void mediaKey(int keycode) {
        // Both the down time and the event time come from uptimeMillis, the clock KeyEvent times
        // use; only an ACTION_DOWN event is sent, with repeat count 0.
        long now = SystemClock.uptimeMillis();
        new MediaButtonIntentReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(
                Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keycode, 0)));
    }

    @Test
    public void headsetPressesAreCounted() {
        play(0);
        // Two presses 200 ms apart followed by 600 ms of quiet count as one double press, which
        // skips to Song 2; a single press followed by the same quiet pauses instead.
        headsetPress();
        headsetPress();
        idle(600);
        deliverStartCommand();
        assertEquals("Song 2", title());

        headsetPress();
        idle(600);
        deliverStartCommand();
        assertEquals("Song 2", title());
        assertFalse(MusicPlayerManager.isPlayingNow());
    }

    private void headsetPress() {
        mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        // The 200 ms gap keeps the presses close enough to be counted together, as the
        // double-press result shows.
        idle(200);
    }

    /** The system's part: it delivers the last command sent to the service. */
    private void deliverStartCommand() {
        Intent command = null;
        // Drains every started-service intent and keeps the last one that has an action; intents
        // without an action are passed over.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            command = next.getAction() != null ? next : command;
        }
        // Start id 1 is reused for every command delivered.
        controller.withIntent(command).startCommand(0, 1);
    }

    @Test
    public void losingAudioFocusPauses() {
        play(0);
        // The listener comes from the service's last focus request, so the test can call it just
        // as the system would.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(
                Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        // With a duckable loss, playback goes on at about 0.2 volume, and regaining focus brings
        // it back to full.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        idle(0);
        assertTrue(MusicPlayerManager.isPlayingNow());
        assertEquals(0.2f, player().getLeftVolume(), 0.01f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(0);
        assertEquals(1f, player().getLeftVolume(), 0.01f);

        // A transient loss pauses and the next gain resumes; a permanent loss pauses too, but a
        // gain after it does not resume.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle(0);
        assertFalse(MusicPlayerManager.isPlayingNow());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(0);
        assertTrue(MusicPlayerManager.isPlayingNow());

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle(0);
        assertFalse(MusicPlayerManager.isPlayingNow());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(0);
        assertFalse(MusicPlayerManager.isPlayingNow());
    }

    @Test
    public void aCallPauses() {
        play(0);
        // Setting the call state to ringing reaches the service's phone-state listener; the song
        // stays current and is only paused.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(0);

        assertFalse(MusicPlayerManager.isPlayingNow());
        assertEquals("Song 1", title());
    }

    @Test
    public void notificationShowsTheCurrentTitleAndItsNextActionSkips() throws Exception {
        play(0);
        // The service's playback notification is looked up under id 1.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Song 1", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Artist 1", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Action index 2 is the notification's next button; its PendingIntent starts the service,
        // and deliverStartCommand delivers that command.
        notification.actions[2].actionIntent.send();
        deliverStartCommand();
        assertEquals("Song 2", title());
        notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Song 2", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void mediaSessionTransportControlsTheService() throws Exception {
        play(0);
        // What the session publishes (Robolectric's controllers do not read it back).
        Object session = ReflectionHelpers.getField(controller.get().mediaSession, "mImpl");
        sessionCommand("onNext");
        assertEquals("Song 2", title());
        // the metadata follows once the album art has been looked up
        MediaMetadataCompat metadata = null;
        // Polls up to 100 times, 50 ms apart (5 s in all); each idle(0) runs what the album-art
        // lookup has posted back from its own thread.
        for (int i = 0; i < 100 && (metadata == null
                || !"Song 2".equals(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))); i++) {
            Thread.sleep(50);
            idle(0);
            metadata = ReflectionHelpers.getField(session, "mMetadata");
        }
        assertEquals("Song 2", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // 6000 ms is the length of Song 2.
        assertEquals(6000, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        sessionCommand("onPause");
        assertFalse(MusicPlayerManager.isPlayingNow());
        PlaybackStateCompat state = ReflectionHelpers.getField(session, "mPlaybackState");
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state.getState());
    }

    /** The system's part: a controller's command reaches the session's callback stub. */
    private void sessionCommand(String command) {
        // mCbStub is the framework session's binder stub; calling its method by name, with a
        // caller package, pid and uid, stands for a controller's call.
        Object stub = ReflectionHelpers.getField(controller.get().mediaSession.getMediaSession(), "mCbStub");
        ReflectionHelpers.callInstanceMethod(stub, command,
                ReflectionHelpers.ClassParameter.from(String.class, "com.android.systemui"),
                ReflectionHelpers.ClassParameter.from(int.class, 1),
                ReflectionHelpers.ClassParameter.from(int.class, 1000));
        idle(0);
    }

    @Test
    public void rememberedPositionIsRestoredOnReplay() {
        // With saving on, Song 3 is left at 2000 ms and 500 ms is spent on Song 1; coming back to
        // Song 3 resumes within 100 ms of 2000.
        PreferenceUtils.setSavePlayedSong(app, true);
        play(2);
        idle(2000);
        MusicPlayerManager.playSongAt(0);
        idle(500);

        MusicPlayerManager.playSongAt(2);
        idle(0);
        assertEquals("Song 3", title());
        assertEquals(2000, MusicPlayerManager.getSongProgressMillis(), 100);
        // a song heard to its end starts again from the beginning
        playToEnd();
        MusicPlayerManager.playSongAt(2);
        idle(0);
        assertEquals(0, MusicPlayerManager.getSongProgressMillis());
    }

    @Test
    public void positionIsNotRestoredWhenRememberingIsOff() {
        // The same steps with saving left off: the replay starts at 0.
        play(2);
        idle(2000);
        MusicPlayerManager.playSongAt(0);
        MusicPlayerManager.playSongAt(2);
        idle(0);

        assertEquals(0, MusicPlayerManager.getSongProgressMillis());
    }

    @Test
    public void shakeChangesTheSongOnlyWhenOnAndStrongEnough() {
        play(0);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A strong reading of 40 is ignored while shake is off.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 40}).build());
        assertEquals("Song 1", title());

        // The settings switch: PreferenceUtils + MusicPlayerManager.setShakeEnabled.
        PreferenceUtils.setOnOffShakeHand(app, true);
        MusicPlayerManager.setShakeEnabled(true);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 15}).build());
        // A reading of 15 does not change the song even with shake on, while 40 skips to Song 2.
        assertEquals("Song 1", title());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 40}).build());
        assertEquals("Song 2", title());
    }

    @Test
    public void fadeVolumeFadesInAndOut() throws Exception {
        play(0);
        // Fading is still off here, so the first song plays at full volume.
        assertEquals(1f, player().getLeftVolume(), 0.01f);

        // The settings switch stores the choice; the next song fades in.
        PreferenceUtils.setOnOffFadeVolume(app, true);
        MusicPlayerManager.playSongAt(2);
        // With fading on, the new song starts at volume 0 and rises on a thread of its own, so the
        // test sleeps and polls for up to 5 s until it reaches 1.
        assertEquals(0f, player().getLeftVolume(), 0.01f);
        for (int i = 0; i < 100 && player().getLeftVolume() < 1f; i++) {
            Thread.sleep(50);
        }
        assertEquals(1f, player().getLeftVolume(), 0.01f);

        // 5 s or less left: the volume goes down
        idle(4500);
        for (int i = 0; i < 100 && player().getLeftVolume() == 1f; i++) {
            Thread.sleep(50);
        }
        assertTrue(player().getLeftVolume() < 1f);
    }
}
