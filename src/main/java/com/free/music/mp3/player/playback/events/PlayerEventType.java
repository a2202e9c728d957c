package com.free.music.mp3.player.playback.events;

/**
 * What changed in the player, carried by an EventProvider; one constant per change the service
 * broadcasts.
 */
public enum PlayerEventType {
    META_CHANGED,
    QUEUE_CHANGED,
    PLAY_STATE_CHANGED,
    REPEAT_MODE_CHANGED,
    SHUFFLE_MODE_CHANGED,
    MEDIA_STORE_CHANGED
}
