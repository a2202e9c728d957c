package com.free.music.mp3.player.data.models;

import android.graphics.Bitmap;

/**
 * New artwork for an album; a null artwork means remove it.
 */
public class ArtworkInfo {
    public int albumId;
    public Bitmap artwork;
}
