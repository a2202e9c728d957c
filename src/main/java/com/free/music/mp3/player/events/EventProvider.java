package com.free.music.mp3.player.events;

import com.free.music.mp3.player.playback.events.PlayerEventType;

/**
 * Player event posted on the EventBus; it carries what changed in the player.
 */
public class EventProvider {
    private final PlayerEventType eventType;

    public EventProvider(PlayerEventType eventType) {
        this.eventType = eventType;
    }

    public PlayerEventType getEventType() {
        return eventType;
    }
}
