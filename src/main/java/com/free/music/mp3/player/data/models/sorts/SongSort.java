/*
 * Song sort options, each mapping to a fixed string returned by getValue, for example
 * HIDE_DURATION to HideByDuration.
 */
package com.free.music.mp3.player.data.models.sorts;

public enum SongSort {
    NAME("Name"),
    ALBUM("Album"),
    ARTIST("Artist"),
    DURATION("Duration"),
    DATE_MODIFIED("DateModified"),
    HIDE_DURATION("HideByDuration");

    protected String value;

    SongSort(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
