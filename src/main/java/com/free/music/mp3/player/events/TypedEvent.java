package com.free.music.mp3.player.events;

/**
 * Event with a type and any number of arguments.
 */

public class TypedEvent {

    private final BackgroundEvent type;
    private final Object[] args;

    public TypedEvent(BackgroundEvent type, Object... args) {

        this.type = type;
        // Stores the varargs array itself. With no arguments it is empty, not null.
        this.args = args;

    }

    public Object[] getArgs() {
        return args;
    }

    public BackgroundEvent getType() {
        return type;
    }
}
