/*
 * Album sort options, each carrying a fixed string value that getValue returns.
 */
package com.free.music.mp3.player.data.models.sorts;

public enum AlbumSort {
    NAME("Name"),
    NO_OF_TRACKS("No_of_tracks");

    protected String value;

    AlbumSort(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
