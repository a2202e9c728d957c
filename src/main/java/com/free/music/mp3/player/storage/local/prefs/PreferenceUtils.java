/*
 * Reads and writes app settings through static accessors over SharedPreference, one key per
 * setting, all sharing a common prefix. Most settings are stored as plain primitives. Sort choices
 * are stored as the enum's string and read back with valueOf, and the current song is stored as
 * Gson JSON. The tab list is stored as a bracketed comma list, and the background as a resource
 * name that is mapped from and back to a drawable id. The class keeps no state of its own, so each
 * getter sees what the matching setter last stored under the same key.
 */
package com.free.music.mp3.player.storage.local.prefs;

import android.content.Context;

import com.google.gson.GsonBuilder;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.sorts.AlbumSort;
import com.free.music.mp3.player.data.models.sorts.ArtistSort;
import com.free.music.mp3.player.data.models.sorts.PlaylistSort;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.WallpaperResources;
import com.utility.SharedPreference;

import java.io.File;
import java.util.Arrays;

public class PreferenceUtils {
    /**
     * Defaults to NAME. A stored string that is not a PlaylistSort constant name makes valueOf
     * throw IllegalArgumentException. setPlaylistSort stores toString(), so the round trip depends
     * on that matching the constant name.
     */
    public static PlaylistSort getPlaylistSort(Context context) {
        return PlaylistSort.valueOf(
                SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproPLAYLIST_SORT_BY", PlaylistSort.NAME.toString())
        );
    }

    public static SongSort getSongSort(Context context) {
        return SongSort.valueOf(
                SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproSONG_SORT_BY", SongSort.NAME.toString())
        );
    }


    /**
     * Shares its key with isPlaylistSortAscending, which returns true when the key is unset.
     */
    public static void setPlaylistSortAscending(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproPLAYLIST_SORT_ASCENDING", b);
    }


    public static void setSongSortAscending(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproSONG_SORT_ASCENDING", b);
    }

    /**
     * Album sort order is ascending by default, like the other sort directions.
     */
    public static boolean isAlbumSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproALBUM_SORT_ASCENDING", true);
    }

    public static boolean isArtistSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproARTIST_SORT_ASCENDING", true);
    }


    /**
     * Stays true until setFirstAppOpened stores false.
     */
    public static boolean isFirstAppOpened(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproFIRST_APP_OPENED", true);
    }

    public static boolean isGridAlbum(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproGRID_ALBUM", false);
    }

    public static boolean isGridArtist(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproGRID_ARTIST", false);
    }

    /**
     * Every ON_OFF toggle defaults to off.
     */
    public static boolean isOnOffFadeVolume(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproON_OFF_FADE_VOLUME", false);
    }

    public static boolean isOnOffHideSong(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproON_OFF_HIDE_SONG", false);
    }

    public static boolean isOnOffShakeHand(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproON_OFF_SHAKE_HAND", false);
    }

    /**
     * BaseApplication.onCreate also reads this to decide whether to register the lock screen at
     * start-up.
     */
    public static boolean isOnOffPlayLockscreen(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproON_OFF_PLAY_LOCKSCREEN", false);
    }

    public static boolean isPlaylistSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproPLAYLIST_SORT_ASCENDING", true);
    }

    public static boolean isSongSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproSONG_SORT_ASCENDING", true);
    }

    /**
     * enableSmartPlaylistShow and disableSmartPlaylistShow write the key that isSmartPlaylistShow
     * reads, which defaults to false.
     */
    public static void enableSmartPlaylistShow(Context context) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproSMART_PLAYLIST_SHOW", true);
    }

    public static void setSongSort(Context context, SongSort songShowedOption) {
        SharedPreference.setString(context, "com.free.music.mp3.player.mp3.musicplayerproSONG_SORT_BY", songShowedOption.toString());
    }

    public static void setArtistSortAscending(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproARTIST_SORT_ASCENDING", b);
    }

    // Falls back to the player's current song when the saved one is missing or its file is gone
    public static Song getCurrentSong(Context context) {
        String stringSong = SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproCURRENT_SONG", null);
        if (stringSong != null ) {
            // Reads the text written by setCurrentSong, using the same Gson setup.
            Song song = new GsonBuilder().create().fromJson(stringSong, Song.class);
            // song.data is checked as a file path. A saved song whose file was deleted after
            // saving counts as missing, so MusicPlayerManager.getCurrentSong() is returned
            // instead.
            if (song != null && new File(song.data).exists()) {
                return song;
            }else {
                return MusicPlayerManager.getCurrentSong();
            }
        }
        return MusicPlayerManager.getCurrentSong();
    }

    public static boolean isSavePlayedSong(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproSAVE_PLAYED_SONG", false);
    }


    /**
     * Defaults to NAME and, as with the other sort getters, throws IllegalArgumentException on a
     * stored string that is not a constant name.
     */
    public static ArtistSort getArtistSort(Context context) {
        return ArtistSort.valueOf(
                SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproARTIST_SORT_BY", ArtistSort.NAME.toString())
        );
    }


    public static void setGridArtist(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproGRID_ARTIST", b);
    }

    public static void setOnOffShakeHand(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproON_OFF_SHAKE_HAND", b);
    }

    public static void setOnOffPlayLockscreen(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproON_OFF_PLAY_LOCKSCREEN", b);
    }

    /**
     * Returns 0 when no timer value has been stored.
     */
    public static long getTimerSong(Context context) {
        return SharedPreference.getLong(context, "com.free.music.mp3.player.mp3.musicplayerproTIMER_SONG", 0L);
    }

    public static boolean isSmartPlaylistShow(Context context) {
        return SharedPreference.getBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproSMART_PLAYLIST_SHOW", false);
    }

    public static void disableSmartPlaylistShow(Context context) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproSMART_PLAYLIST_SHOW", false);
    }

    public static void setOnOffHideSong(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproON_OFF_HIDE_SONG", b);
    }

    public static void setSavePlayedSong(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproSAVE_PLAYED_SONG", b);
    }

    public static void setAlbumSort(Context context, AlbumSort name) {
        SharedPreference.setString(context, "com.free.music.mp3.player.mp3.musicplayerproALBUM_SORT_BY", name.toString());
    }


    public static void setTimerSong(Context context, long timerSong) {
        SharedPreference.setLong(context, "com.free.music.mp3.player.mp3.musicplayerproTIMER_SONG", timerSong);
    }

    public static void setGridAlbum(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproGRID_ALBUM", b);
    }

    /**
     * Defaults to NAME, the counterpart of setAlbumSort.
     */
    public static AlbumSort getAlbumSort(Context context) {
        return AlbumSort.valueOf(
                SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproALBUM_SORT_BY", AlbumSort.NAME.toString())
        );
    }


    public static void setArtistSort(Context context, ArtistSort name) {
        SharedPreference.setString(context, "com.free.music.mp3.player.mp3.musicplayerproARTIST_SORT_BY", name.toString());
    }


    public static void setPlaylistSort(Context context, PlaylistSort name) {
        SharedPreference.setString(context, "com.free.music.mp3.player.mp3.musicplayerproPLAYLIST_SORT_BY", name.toString());
    }

    public static void setOnOffFadeVolume(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproON_OFF_FADE_VOLUME", b);
    }

    public static void setAlbumSortAscending(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproALBUM_SORT_ASCENDING", b);
    }

    // Stores the resource name of the wallpaper whose drawable id matches; unknown ids are ignored
    public static void setDefaultBackgroundPlayingPlayer(Context context, int id) {
        for (int index = 0; index < WallpaperResources.ids.length; index ++) {
            // ids and names are parallel arrays, so the name at the matching index is the one
            // stored. break keeps the first match if an id appears more than once.
            if (id == WallpaperResources.ids[index]) {
                SharedPreference.setString(context, "com.free.music.mp3.player.mp3.musicplayerproDEFAULT_BACKGROUND_PLAYING_PLAYER", WallpaperResources.names[index]);
                break;
            }
        }

    }

    public static void setDurationHideSong(Context context, long duration) {
        SharedPreference.setLong(context, "com.free.music.mp3.player.mp3.musicplayerproDURATION_HIDE_SONG", duration);
    }

    /**
     * Returns 3000 when nothing has been stored.
     */
    public static long getDurationHideSong(Context context){
        return SharedPreference.getLong(context, "com.free.music.mp3.player.mp3.musicplayerproDURATION_HIDE_SONG", 3000L);
    }

    /**
     * Reverses setDefaultBackgroundPlayingPlayer by resolving the stored name to a drawable id
     * through MediaUtils. The name bg14 is used when nothing is stored.
     */
    public static int getDefaultBackgroundPlayingPlayer(Context context) {
        return MediaUtils.getDrawableId(SharedPreference.getString(
                context, "com.free.music.mp3.player.mp3.musicplayerproDEFAULT_BACKGROUND_PLAYING_PLAYER", "bg14"
        ), context);
    }

    /**
     * Arrays.toString writes the form [0, 1, 2] with comma-space separators, which getTabShowed
     * parses back. A null element would be written as null and would make parsing fail.
     */
    public static void setTabShowed(Context context, Integer[] list) {
        SharedPreference.setString(context, "com.free.music.mp3.player.mp3.musicplayerproTAB_SHOWED", Arrays.toString(list));
    }

    public static Integer[] getTabShowed(Context context) {
        // Defaults to all six tab indexes, 0 to 5.
        String savedString = SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproTAB_SHOWED", "[0,1,2,3,4,5]");

        savedString = savedString.replace("[", "");
        savedString = savedString.replace("]", "");
        // An empty saved list, written as [], becomes an empty string here. The isEmpty check
        // returns no tabs instead of splitting into one blank token, which parseInt would reject.
        String tmp[] = savedString.trim().isEmpty() ? new String[0] : savedString.split(",");
        Integer[] tabShowedList = new Integer[tmp.length];
        for (int i = 0; i < tabShowedList.length; i ++) {
            // trim removes the space that Arrays.toString puts after each comma. For example, [3,
            // 0, 5] gives the tokens 3, 0 and 5.
            tabShowedList[i] = Integer.parseInt(tmp[i].trim());
        }
        // Sorting drops the saved order, so the example above returns [0, 3, 5].
        Arrays.sort(tabShowedList);
        return tabShowedList;
    }


    public static void setFirstAppOpened(Context context, boolean b) {
        SharedPreference.setBoolean(context, "com.free.music.mp3.player.mp3.musicplayerproFIRST_APP_OPENED", b);
    }

    /**
     * The song is stored as Gson JSON; getCurrentSong decodes it with the same Gson
     * setup.
     */
    public static void setCurrentSong(Context context, Song song) {
        // A null song is written as the JSON text null. getCurrentSong decodes that back to null
        // and then falls back to the player's current song.
        SharedPreference.setString(context, "com.free.music.mp3.player.mp3.musicplayerproCURRENT_SONG", new GsonBuilder().create().toJson(song));
    }
}
