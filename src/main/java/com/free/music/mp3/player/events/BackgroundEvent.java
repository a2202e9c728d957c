package com.free.music.mp3.player.events;

/**
 * Types of events carried by {@link TypedEvent}.
 */

public enum BackgroundEvent {
    /**
     * Sole constant, so a TypedEvent's type is always this value or null.
     */
    BACKGROUND_CHANGED
}
