package com.free.music.mp3.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.scan.MediaScanner;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.ui.main.MainActivity;

import host.media.FolderMediaStore;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The host's part for the tests and the start: tagged audio files, the media-store stand-in over
 * their folder, the files' durations for ShadowMediaPlayer and the storage permissions.
 */
public final class TestHost {

    private static Set<Thread> knownThreads = new HashSet<>();

    private TestHost() {
    }

    /**
     * Writes a silent MP3 (MPEG-1 Layer III, 48 kHz, 128 kbit/s, mono: 384-byte frames of 24 ms
     * each, so a multiple of 3 seconds is exact) and tags it with jaudiotagger.
     */
    public static File writeSong(File dir, String title, String artist, String album, int track, int seconds)
            throws Exception {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        dir.mkdirs();
        File file = new File(dir, title + ".mp3");
        byte[] frame = new byte[384];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x94;
        frame[3] = (byte) 0xC0;
        try (OutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < seconds * 1000 / 24; i++) {
                out.write(frame);
            }
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.TRACK, String.valueOf(track));
        tag.setField(FieldKey.YEAR, "2020");
        audio.commit();
        return file;
    }

    /** Song i (1..count) is titled "Song i", by "Artist i", on "Album i", and lasts 3 * i seconds. */
    public static File makeMusicFolder(File dir, int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            writeSong(dir, "Song " + i, "Artist " + i, "Album " + i, i, 3 * i);
        }
        return dir;
    }

    /**
     * Registers the media-store stand-in over the folder, teaches ShadowMediaPlayer each file's
     * duration and grants the storage permissions.
     */
    public static void start(File folder) throws Exception {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        FolderMediaStore.setFolder(folder);
        Robolectric.setupContentProvider(FolderMediaStore.class, "media");
        teachDurations(folder);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        knownThreads = Thread.getAllStackTraces().keySet();
    }

    /** The duration jaudiotagger reads from each audio file, by path and by file Uri. */
    static void teachDurations(File folder) throws Exception {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                teachDurations(file);
            } else {
                int ms;
                try {
                    ms = (int) Math.round(AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000);
                } catch (Exception notAudio) {
                    continue;
                }
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), info);
            }
        }
    }

    /**
     * Lets the app's background work end: joins the threads it started since start() (not looper
     * or Rx pool threads) and runs what they posted to the main looper, until nothing is left.
     */
    public static void settle() throws InterruptedException {
        Set<Thread> longLived = new HashSet<>();
        for (int round = 0; round < 100; round++) {
            boolean busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!knownThreads.contains(thread) && !longLived.contains(thread) && thread != Thread.currentThread()
                        && !(thread instanceof HandlerThread) && !thread.getName().startsWith("Rx")) {
                    thread.join(10000);
                    if (thread.isAlive()) longLived.add(thread);
                    busy = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (!busy) return;
        }
    }

    /** Runs the app's scan (MediaScanner.startScan) and returns the list it hands its callback. */
    public static List<Song> scan(Context context) throws Exception {
        List<List<Song>> results = new ArrayList<>();
        new MediaScanner(context, new MediaScanner.ScanCallback() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanComplete(List<Song> songList) {
                results.add(songList);
            }

            @Override
            public void onFileFound(String path) {
            }
        }).startScan();
        TestHost.settle();
        if (results.size() != 1) throw new AssertionError("scan ended " + results.size() + " times");
        return results.get(0);
    }

    /**
     * Three songs (makeMusicFolder) in root/Music, started on and scanned with Rx's io work run in
     * place; returns the songs the scan stored, by name.
     */
    public static List<Song> scanSongs(File root) throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        start(makeMusicFolder(new File(root, "Music"), 3));
        scan(app);
        return DatabaseManager.getInstance().getHelper().getSongList(SongSort.NAME, true);
    }

    /** The system's part: it creates MusicService and hands its binder to the app's bindService. */
    public static ServiceController<MusicService> startService(Application app) {
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(new Intent(app, MusicService.class)));
        return service;
    }

    /** Song 1 and 2 (Artist A, Album A, 3 and 6 s) and Song 3 (Artist B, Album B, 9 s), in that order. */
    public static File[] writeTwoAlbums(File dir) throws Exception {
        return new File[]{
                writeSong(dir, "Song 1", "Artist A", "Album A", 1, 3),
                writeSong(dir, "Song 2", "Artist A", "Album A", 2, 6),
                writeSong(dir, "Song 3", "Artist B", "Album B", 1, 9)};
    }

    /** Starts MainActivity from the launcher intent and runs the splash and the scan to their end. */
    public static ActivityController<MainActivity> launchAndScan(Context context) throws InterruptedException {
        ActivityController<MainActivity> controller = launchMainActivity(context);
        waitForScan(context);
        return controller;
    }

    /** Ends MainActivity and forgets the service and EventBus's subscriber caches, for the next test. */
    public static void finish(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
        MusicPlayerManager.service = null;
        EventBus.clearCaches();
    }

    /** The launcher's intent for MainActivity. */
    public static Intent launcher(Context context) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity.class);
    }

    /** Starts MainActivity from the launcher intent (created, started, resumed and shown). */
    public static ActivityController<MainActivity> launchMainActivity(Context context) {
        return Robolectric.buildActivity(MainActivity.class, launcher(context)).setup();
    }

    /**
     * The splash, the permission request and the scan: runs the clock on and waits for the
     * background threads until the scan is over and the main looper stays empty.
     */
    public static void waitForScan(Context context) throws InterruptedException {
        MediaScanner scanner = new MediaScanner(context, null);
        for (int i = 0, quiet = 0; i < 600 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && !scanner.isScanning() && i > 100 ? quiet + 1 : 0;
        }
    }

    /** Runs the clock on in 100 ms steps while the background threads work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Gives the app's background work (its threads, Rx's, Glide's) time and runs the main looper:
     * short sleeps, for use while MainActivity runs (its long-lived threads never end).
     */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Clicks the view and lets what it started run (idle()). */
    public static void tap(View view) throws InterruptedException {
        assertTrue(view.performClick());
        idle();
    }

    /** The view of the activity's fragment of the given type. */
    public static View tab(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The shown texts of each row of a list. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The first row of a list whose texts start with the text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    /** The shown texts under a view (not those typed in an EditText), joined by " | ". */
    public static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The view of the latest popup window with the given id. */
    public static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The titles the Songs tab's list shows. */
    public static List<String> songTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_song_title)).getText().toString());
        }
        return titles;
    }

    public static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.getTitle());
        return titles;
    }
}
