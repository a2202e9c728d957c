/*
 * Covers three entry points of the observer package. On boot, StartupReceiver launches
 * BindServiceActivity, which starts MusicService and finishes. After a start_observe command and
 * an add_path command, ObserverService puts a newly written song into the media store.
 * PathObserver reports a newly created subfolder by starting a service with an add_path intent.
 * Each test reads the activities and services that were started from Robolectric's application
 * shadow, and does not run them on a real system.
 */
package com.free.music.mp3.player.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.FileObserver;
import android.provider.MediaStore;

import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.ui.custom.BindServiceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartupAndObserverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bootStartsTheMusicServiceThroughBindServiceActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly instead of through a broadcast, so the test does not depend
        // on how the receiver is registered; the receiver's result is read from the activities it
        // started.
        new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BindServiceActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the very intent the receiver started, and setup() takes it
        // through create, start and resume.
        ActivityController<BindServiceActivity> controller = Robolectric.buildActivity(BindServiceActivity.class, started).setup();
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Once it has started the service, the activity has nothing more to show and is expected
        // to finish.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aMediaFileWrittenWhileObservingIsAddedToTheMediaStore() throws Exception {
        // One song in Music gives the app a library; the file under test is written into a
        // separate Download folder, so only the add_path command can bring it into the media
        // store.
        TestHost.start(TestHost.makeMusicFolder(tmp.newFolder("Music"), 1));
        File added = TestHost.writeSong(tmp.newFolder("Download"), "New Song", "New Artist", "New Album", 1, 3);
        ServiceController<ObserverService> observer = Robolectric.buildService(ObserverService.class).create();
        // The commands are delivered in this order, with start ids 1 and 2: start_observe first,
        // then add_path naming the single file to add by its absolute path.
        observer.withIntent(new Intent("com.free.filemanager.start_observe")).startCommand(0, 1);
        observer.withIntent(new Intent("com.free.filemanager.add_path").putExtra("path", added.getPath())).startCommand(0, 2);
        TestHost.settle();

        // The selection matches on the DATA column, which holds the file path, so only the row for
        // the written file can come back.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.MediaColumns.DATE_ADDED}, MediaStore.MediaColumns.DATA + "=?", new String[]{added.getPath()}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("New Song", cursor.getString(0));
            // in seconds, as the media store keeps it
            assertTrue(cursor.getLong(1) <= System.currentTimeMillis() / 1000);
        }
        observer.destroy();
    }

    @Test
    public void aNewSubfolderIsReportedForObserving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File music = tmp.newFolder("Music");
        // inotify marks a directory's events with IN_ISDIR
        new PathObserver(app, music.getPath()).onEvent(FileObserver.CREATE | 0x40000000, "Live");
        // getNextStartedService returns the started-service intents in the order they were
        // started, one per call.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("com.free.filemanager.add_path", sent.getAction());
        assertEquals(music.getPath() + "/Live", sent.getStringExtra("path"));
    }
}
