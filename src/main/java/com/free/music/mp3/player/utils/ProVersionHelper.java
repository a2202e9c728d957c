package com.free.music.mp3.player.utils;

public class ProVersionHelper {
    /**
     * Store id of the pro app.
     */
    public static String proAppId = "com.free.music.mp3.player.mp3.musicplayerpro";
}
