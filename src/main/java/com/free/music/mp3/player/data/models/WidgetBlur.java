package com.free.music.mp3.player.data.models;

/**
 * Background settings of one widget, stored as JSON: opacity runs 0..1.
 */
public class WidgetBlur {
    public int id;
    public float opacity;
    public boolean isRound;

    public WidgetBlur(int id, float opacity, boolean isRound) {
        this.id = id;
        this.opacity = opacity;
        this.isRound = isRound;
    }
}
