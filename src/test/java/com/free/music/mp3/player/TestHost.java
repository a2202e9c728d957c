package com.free.music.mp3.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.scan.MediaScanner;

import host.media.FolderMediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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
}
