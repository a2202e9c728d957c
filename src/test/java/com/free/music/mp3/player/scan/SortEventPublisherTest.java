/*
 * Checks that SortEventPublisher posts sort events on the default EventBus, one call per tab name.
 * The test registers itself as a subscriber and collects each event's type in arrival order.
 */
package com.free.music.mp3.player.scan;

import static org.junit.Assert.assertEquals;

import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortEventPublisherTest {

    /**
     * JUnit creates a fresh instance for each test, so the list starts empty.
     */
    private final List<EventType> received = new ArrayList<>();

    @Subscribe
    public void onEvent(EventData event) {
        received.add(event.getType());
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering keeps this instance from receiving events that later tests post on the
        // shared default bus.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void sortOfEachTabReachesItsOwnList() {
        SortEventPublisher publisher = new SortEventPublisher(RuntimeEnvironment.getApplication());
        publisher.postSortForTab("SONG");
        publisher.postSortForTab("ALBUM");
        publisher.postSortForTab("ARTIST");
        publisher.postSortForTab("PLAYLIST");
        // FOLDER adds nothing to the list, so the five calls expect four types.
        publisher.postSortForTab("FOLDER");
        List<EventType> expected = new ArrayList<>();
        expected.add(EventType.SONG_SORT);
        expected.add(EventType.ALBUM_SORT);
        expected.add(EventType.ARTIST_SORT);
        expected.add(EventType.PLAYLIST_SORT);
        assertEquals(expected, received);
    }
}
