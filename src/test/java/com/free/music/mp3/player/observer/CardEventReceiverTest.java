/*
 * Checks that a media-mounted broadcast for a file URI, delivered to a registered
 * CardEventReceiver, ends with three scanned songs in the database and a SONG_LIST_CHANGED event
 * on the default EventBus. The test instance subscribes itself to the bus for each test and
 * records every event type it receives. RxJava's io work runs on the calling thread, and
 * TestHost.settle is called before the assertions read the database and the recorded events.
 */
package com.free.music.mp3.player.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.storage.DatabaseManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CardEventReceiverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by onEvent, in the order events are posted; it starts empty in each test because
     * JUnit builds a new instance for every test method.
     */
    private final List<EventType> received = new ArrayList<>();

    @Subscribe
    public void onEvent(EventData event) {
        received.add(event.getType());
    }

    @Before
    public void setUp() {
        // Trampoline runs work scheduled on Schedulers.io() on the thread that subscribes, in
        // order; tearDown resets the plugins so later tests get real io threads again.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Registration needs at least one @Subscribe method, which onEvent provides; tearDown
        // unregisters so the shared default bus does not keep calling an old test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    @Test
    public void mediaMountedBroadcastScansTheLibrary() throws Exception {
        // Three songs go under tmp/Card, while the broadcast names the tmp root, the folder above
        // it.
        File music = TestHost.makeMusicFolder(new File(tmp.getRoot(), "Card"), 3);
        TestHost.start(music);
        Context context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        // Without a data scheme the filter would not match an intent carrying a file URI, and the
        // receiver would never be called.
        filter.addDataScheme("file");
        context.registerReceiver(new CardEventReceiver(), filter);

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(tmp.getRoot())));
        TestHost.settle();

        assertEquals(3, DatabaseManager.getInstance().getHelper().getSongList().size());
        assertTrue(received.contains(EventType.SONG_LIST_CHANGED));
    }
}
