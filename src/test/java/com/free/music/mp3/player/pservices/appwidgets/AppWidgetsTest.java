/*
 * Places each home-screen widget provider through Robolectric's AppWidgetManager shadow while
 * MusicService plays the scanned three-song queue. It checks what each widget shows and that its
 * buttons control the service. A tap follows the system's path: the click starts the service with
 * an intent, tap delivers that intent as a start command, and settle gives Glide's worker threads
 * time to finish cover loads, then runs what they posted. Some tests set
 * BaseApplication.inForeground to false to check refreshes made in the background, and tearDown
 * sets it back to true. The last test also drives the 4x2 setup activity and sends an
 * options-changed broadcast.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.WidgetBlur;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.MusicService;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Jobs 74-78: the home-screen widgets, their setup screens and their resizing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWidgetsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ServiceController<MusicService> music;
    private MusicPlayerManager.ServiceToken token;
    /**
     * Widgets are both created and read through this shadow of the application context's manager.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        List<Song> songs = TestHost.scanSongs(tmp.getRoot());
        // Clears any RxJava scheduler hooks left by an earlier test, so the real schedulers run
        // here.
        RxJavaPlugins.reset();
        music = TestHost.startService(app);
        token = MusicPlayerManager.bindToService(app, null);
        idle(0);
        // Song 1 is playing before any widget is placed, so each widget's first draw already has a
        // song to show.
        MusicPlayerManager.playQueue(songs, 0, true);
        idle(0);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        MusicPlayerManager.unbindFromService(token);
        music.destroy();
        MusicPlayerManager.service = null;
        BaseApplication.inForeground = true;
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The launcher places a widget of the provider; its id, once its cover has loaded. */
    private int place(Class<? extends AppWidgetProvider> provider, int layout) throws Exception {
        int id = widgets.createWidget(provider, layout);
        settle();
        return id;
    }

    /** Lets Glide's cover loads end (its threads live on) and runs what they posted. */
    private static void settle() throws Exception {
        // Ten rounds of a 30 ms sleep and a main-looper run, about 300 ms in all, since a cover
        // load that posts back may queue more work for the next round.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idle(0);
        }
    }

    /** A text the widget shows now. */
    private String text(int widget, int id) {
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    /** Taps a widget button; the system delivers the command it sends to the music service. */
    private void tap(int widget, int id) throws Exception {
        widgets.getViewFor(widget).findViewById(id).performClick();
        Intent command = null;
        // Drains every started-service intent and keeps the last one that has an action, as the
        // system would deliver the latest command.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            command = next.getAction() != null ? next : command;
        }
        // The test fails here if the tap sent no command with an action.
        assertNotNull(command);
        music.withIntent(command).startCommand(0, 1);
        settle();
    }

    private Bitmap background(int widget) {
        ImageView view = widgets.getViewFor(widget).findViewById(R.id.iv_background);
        // Expects the background to be set as a bitmap; any other drawable type would fail the
        // cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static int middle(Bitmap bitmap) {
        // The centre pixel is clear of the corners, which the round option makes transparent.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void cardWidgetShowsTheSongAndItsButtonsControlTheService() throws Exception {
        int card = place(AppWidget_4x1_Card.class, R.layout.app_widget_card);
        // The subtitle joins artist and album with a bullet, U+2022.
        assertEquals("Song 1", text(card, com.utility.R.id.title));
        assertEquals("Artist 1 \u2022 Album 1", text(card, com.utility.R.id.text));
        assertNotNull(((ImageView) widgets.getViewFor(card).findViewById(com.utility.R.id.image)).getDrawable());

        tap(card, R.id.button_next);
        assertEquals("Song 2", MusicPlayerManager.getCurrentSong().title);
        // Redrawing from the last RemoteViews sent proves the provider itself pushed Song 2 after
        // the skip.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(card);
        assertEquals("Song 2", text(card, com.utility.R.id.title));
        tap(card, R.id.button_toggle_play_pause);
        // Play/pause toggles from playing to paused.
        assertEquals(false, MusicPlayerManager.isPlayingNow());
        tap(card, R.id.button_prev);
        assertEquals("Song 1", text(card, com.utility.R.id.title));
    }

    @Test
    public void classicWidgetsShowShuffleAndRepeatAndSkip() throws Exception {
        int classic = place(AppWidget_4x1_Classic.class, R.layout.app_widget_classic);
        int classic5 = place(AppWidget_5x1.class, R.layout.app_widget_classic_5x1);
        assertEquals("Song 1", text(classic, com.utility.R.id.title));
        assertEquals("Song 1", text(classic5, com.utility.R.id.title));

        // Each tap moves one mode a single step: repeat from 0 to 1, and shuffle from 0 to 1.
        tap(classic, R.id.ib_repeat);
        assertEquals(1, MusicPlayerManager.getRepeatMode());
        tap(classic5, R.id.ib_shuffle);
        assertEquals(1, MusicPlayerManager.getShuffleMode());
        // With shuffle on, the next song is random, so the test checks only that it is no longer
        // Song 1 and that both classic widgets show the same title.
        tap(classic5, R.id.button_next);
        String playing = MusicPlayerManager.getCurrentSong().title;
        assertTrue(!"Song 1".equals(playing));
        assertEquals(playing, text(classic, com.utility.R.id.title));
        assertEquals(playing, text(classic5, com.utility.R.id.title));
    }

    @Test
    public void twoRowWidgetsShowTimesAndProgress() throws Exception {
        int small = place(AppWidget_4x2.class, R.layout.app_widget_small);
        int wide = place(AppWidget_5x2.class, R.layout.app_widget_5x2);
        assertEquals("Artist 1", text(small, com.utility.R.id.text));
        // Song 1 lasts 3 s, shown as 00:03.
        assertEquals("00:03", text(wide, R.id.endTime));

        tap(small, R.id.button_next);
        assertEquals("Song 2", text(small, com.utility.R.id.title));
        assertEquals("Song 2", text(wide, com.utility.R.id.title));
        // the launcher redraws them from what they sent last, as after a rotation
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(small);
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(wide);
        assertEquals("Song 2", text(small, com.utility.R.id.title));
        assertEquals("Song 2", text(wide, com.utility.R.id.title));
        assertEquals("00:06", text(small, R.id.endTime));
        // the app is in the background: the widgets follow the playing position each second
        BaseApplication.inForeground = false;
        // Three seconds into Song 2, which lasts 6 s, the start time reads 00:03 and the progress
        // bar stands at 50, half of it.
        idle(3000);
        assertEquals("00:03", text(small, R.id.startTime));
        assertEquals(50, ((ProgressBar) widgets.getViewFor(wide).findViewById(R.id.pb_playing_song)).getProgress());
    }

    @Test
    public void bigWidgetsShowTheQueuePosition() throws Exception {
        int big = place(AppWidget_4x5.class, R.layout.app_widget_big);
        int big5 = place(AppWidget_5x5.class, R.layout.app_widget_5x5);
        // The position counts from 1: queue index 0 of 3 reads 1/3.
        assertEquals("1/3", text(big, R.id.position));
        assertEquals("1/3", text(big5, R.id.position));

        tap(big5, R.id.button_next);
        assertEquals("Song 2", text(big, com.utility.R.id.title));
        assertEquals("2/3", text(big, R.id.position));
        assertEquals("2/3", text(big5, R.id.position));
        // in the background they load the cover each second; redrawn from what they sent last
        BaseApplication.inForeground = false;
        idle(1000);
        // The 1000 ms idle lets the background cover reload begin, and settle waits for it to
        // finish.
        settle();
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(big);
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(big5);
        assertEquals("2/3", text(big, R.id.position));
        assertEquals("Song 2", text(big5, com.utility.R.id.title));
        assertNotNull(((ImageView) widgets.getViewFor(big5).findViewById(com.utility.R.id.image)).getDrawable());
    }

    @Test
    public void setupScreenSavesOpacityAndRoundCornersAndResizingPicksTheLargeLayout() throws Exception {
        int small = place(AppWidget_4x2.class, R.layout.app_widget_small);
        // Before setup, the background is fully opaque (alpha 255) and the title is 15sp.
        assertEquals(255, Color.alpha(middle(background(small))));
        TextView title = widgets.getViewFor(small).findViewById(com.utility.R.id.title);
        float scaled = app.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(15 * scaled, title.getTextSize(), 0.01f);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, Act_4x2_DialogBlurActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, small);
        ActivityController<Act_4x2_DialogBlurActivity> controller =
                Robolectric.buildActivity(Act_4x2_DialogBlurActivity.class, configure).setup();
        Act_4x2_DialogBlurActivity activity = controller.get();
        ((SeekBar) activity.findViewById(R.id.sb_overlay)).setProgress(80);
        ((CheckBox) activity.findViewById(R.id.ckEnableRound)).setChecked(true);
        // With opacity at 80 and round corners checked, OK saves both settings and finishes with
        // RESULT_OK and the widget's id.
        activity.findViewById(R.id.btn_ok).performClick();
        idle(100);
        settle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(small, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        WidgetBlur blur = WidgetBlurStore.getInstance().getBlur(app, small);
        assertEquals(0.8f, blur.opacity, 0.001f);
        assertTrue(blur.isRound);
        // An opacity of 0.8 gives alpha 204 (0.8 * 255), and the round corners leave the corner
        // pixel fully transparent.
        assertEquals(204, Color.alpha(middle(background(small))));
        assertEquals(0, Color.alpha(background(small).getPixel(0, 0)));

        // The launcher resizes it to three cells high.
        Bundle options = new Bundle();
        // At 400 by 300 the larger height selects the large layout, whose title is 16sp instead of
        // 15sp.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 400);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 300);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .setClass(app, AppWidget_4x2.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, small)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
        idle(100);
        // Robolectric gives each context its own AppWidgetManager, so the update the provider
        // asks for from its locale-wrapped context finds no widget; the next song change redraws.
        MusicPlayerManager.playNext();
        settle();
        title = widgets.getViewFor(small).findViewById(com.utility.R.id.title);
        assertEquals("Song 2", title.getText().toString());
        assertEquals(16 * scaled, title.getTextSize(), 0.01f);
    }
}
