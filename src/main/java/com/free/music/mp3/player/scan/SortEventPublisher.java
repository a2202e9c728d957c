/*
 * Tells the list screens to re-sort by posting an EventData with a sort EventType on the default
 * EventBus. Each method posts exactly one event. The event carries only the category (song, album,
 * artist or playlist), so the artist variants all post ARTIST_SORT, the album variants post
 * ALBUM_SORT, and the song variants post SONG_SORT. postSortForTab picks the category from a tab
 * tag instead. The stored context is not read by any method.
 */
package com.free.music.mp3.player.scan;

import android.content.Context;
import android.util.Log;

import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.events.EventData;

import org.greenrobot.eventbus.EventBus;

public class SortEventPublisher {

    private Context context;

    public SortEventPublisher(Context context) {
        this.context = context;
    }

    /**
     * Subscribers on the default bus receive the event. The EventData carries no sort key, only
     * the type.
     */
    public void postArtistSort() {
        EventBus.getDefault().post(new EventData(EventType.ARTIST_SORT));
    }

    /**
     * This posts the same ARTIST_SORT event as postArtistSort, so subscribers cannot tell the two
     * apart.
     */
    public void postArtistTracksSort() {
        EventBus.getDefault().post(new EventData(EventType.ARTIST_SORT));
    }

    public void postArtistAlbumsSort() {
        EventBus.getDefault().post(new EventData(EventType.ARTIST_SORT));
    }

    public void postAlbumSort() {
        EventBus.getDefault().post(new EventData(EventType.ALBUM_SORT));
    }

    public void postArtistSongsSort() {
        EventBus.getDefault().post(new EventData(EventType.ARTIST_SORT));
    }

    public void postArtistDateSort() {
        EventBus.getDefault().post(new EventData(EventType.ARTIST_SORT));
    }

    public void postAlbumByDateSort() {
        EventBus.getDefault().post(new EventData(EventType.ALBUM_SORT));
    }

    public void postArtistDurationSort() {
        EventBus.getDefault().post(new EventData(EventType.ARTIST_SORT));
    }

    public void postSongSort() {
        EventBus.getDefault().post(new EventData(EventType.SONG_SORT));
    }

    public void postSongDateSort() {
        EventBus.getDefault().post(new EventData(EventType.SONG_SORT));
    }

    public void postSongTitleSort() {
        EventBus.getDefault().post(new EventData(EventType.SONG_SORT));
    }

    public void postSongAlbumSort() {
        EventBus.getDefault().post(new EventData(EventType.SONG_SORT));
    }

    public void postPlaylistSort() {
        EventBus.getDefault().post(new EventData(EventType.PLAYLIST_SORT));
    }

    /**
     * Tags are matched exactly and case-sensitively against SONG, ALBUM, ARTIST and PLAYLIST. The
     * checks are separate ifs, so at most one matches and posts an event. Any other tag posts
     * nothing, and a null tag throws when equals is called on it.
     */
    public void postSortForTab(String fragmentTag) {
        if(fragmentTag.equals("SONG")) {
            EventBus.getDefault().post(new EventData(EventType.SONG_SORT));
        }
        // This logs every tag, whether or not it matched.
        Log.d("devuser", "fragmentTAg :: "+fragmentTag);
        if(fragmentTag.equals("ALBUM"))  {
            EventBus.getDefault().post(new EventData(EventType.ALBUM_SORT));
        }
        if(fragmentTag.equals("ARTIST")) {
            EventBus.getDefault().post(new EventData(EventType.ARTIST_SORT));
        }
        if(fragmentTag.equals("PLAYLIST")) {
            EventBus.getDefault().post(new EventData(EventType.PLAYLIST_SORT));
        }
    }

}
