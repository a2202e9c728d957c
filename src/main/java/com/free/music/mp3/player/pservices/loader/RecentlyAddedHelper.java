package com.free.music.mp3.player.pservices.loader;

import android.content.Context;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.utils.ElapsedTimeCalculator;
import com.free.music.mp3.player.storage.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The "recently added" smart playlist: songs added this month, newest first.
 */
public class RecentlyAddedHelper {

    public static List<Song> getSongs(Context context) {
        return getSongsAddedWithin(new ElapsedTimeCalculator().getMillisOfMonth());
    }

    /**
     * The songs added in the last {@code millis} milliseconds, newest first.
     */
    static List<Song> getSongsAddedWithin(long millis) {
        // dateModified comes from the media store, in seconds.
        long cutoff = (System.currentTimeMillis() - millis) / 1000;
        List<Song> songs = new ArrayList<>();
        for (Song song : DatabaseManager.getInstance().getHelper().getSongList()) {
            if (song.dateModified >= cutoff) {
                songs.add(song);
            }
        }
        Collections.sort(songs, (a, b) -> Long.compare(b.dateModified, a.dateModified));
        return songs;
    }
}
