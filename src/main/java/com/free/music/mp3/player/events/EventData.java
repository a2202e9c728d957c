/*
 * Event record whose type is fixed when it is built, while timestamp, title, message, tag, path
 * and playlist id are filled in later through setters. Fields that are never set keep Java
 * defaults: null for the strings and 0 for timestamp and playlistId.
 */
package com.free.music.mp3.player.events;

/**
 * Holds the type of an event together with its data.
 */

public class EventData {

    /**
     * Set only in the constructor; it can be null if the caller passes null.
     */
    private final EventType type;
    private long timestamp;
    private String title;
    private String message;
    private String tag;
    private String path;
    /**
     * 0 means either unset or a real id of 0; the class does not tell them apart.
     */
    private long playlistId;

    public EventData(EventType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public EventType getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTag() {
        return tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }
}
