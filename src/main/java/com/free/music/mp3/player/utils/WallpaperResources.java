package com.free.music.mp3.player.utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

/**
 * The player wallpapers: drawable ids and, in the same order, their resource names.
 */
public class WallpaperResources {
    public static final Integer[] wallpaperIds = {R.drawable.bg14, R.drawable.bg15, R.drawable.bg16};
    public static final String[] names = {"bg14", "bg15", "bg16"};
    public static final int[] ids = new int[wallpaperIds.length];

    static {
        for (int i = 0; i < wallpaperIds.length; i++) {
            ids[i] = wallpaperIds[i];
        }
    }
}
