/*
 * Playlist sort options by name, date added or date modified, each exposing a fixed string through
 * getValue.
 */
package com.free.music.mp3.player.data.models.sorts;

public enum PlaylistSort {
    NAME("Name"),
    DATE_ADDED("DateAdded"),
    DATE_MODIFIED("DateModified");

    protected String value;

    PlaylistSort(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
