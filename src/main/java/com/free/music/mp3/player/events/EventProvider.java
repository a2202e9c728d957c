package com.free.music.mp3.player.events;

import com.free.music.mp3.player.playback.events.PlayerEventType;

public class EventProvider {
    public PlayerEventType getEventType() {
        throw null;
    }
}
