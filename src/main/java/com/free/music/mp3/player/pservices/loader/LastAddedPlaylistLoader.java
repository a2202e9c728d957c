package com.free.music.mp3.player.pservices.loader;

import android.content.Context;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.utils.ElapsedTimeCalculator;

import java.util.List;

/**
 * The "last added" smart playlist: songs added this month and the two months before, newest first.
 */
public class LastAddedPlaylistLoader {

    public static List<Song> getSongs(Context context) {
        return RecentlyAddedHelper.getSongsAddedWithin(new ElapsedTimeCalculator().getMillisOfLastMonths(2));
    }
}
