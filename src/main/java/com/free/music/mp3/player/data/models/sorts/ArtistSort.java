/*
 * Artist sort options by name, album count or track count, each exposing a fixed string through
 * getValue.
 */
package com.free.music.mp3.player.data.models.sorts;

public enum ArtistSort {
    NAME("Name"),
    NO_OF_ALBUMS("No_of_albums"),
    NO_OF_TRACKS("No_of_tracks");

    protected String value;

    ArtistSort(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
