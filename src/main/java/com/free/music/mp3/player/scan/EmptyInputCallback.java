package com.free.music.mp3.player.scan;

import b.a.a.m;

class EmptyInputCallback implements m.d_2 {
    final MediaActions owner;
    EmptyInputCallback(MediaActions mediaActions) {
        super();
        this.owner = mediaActions;
    }

    /**
     * Ignores each text change. The name is read only in RenameInputCallback.
     */
    public void a(m dialog, CharSequence text) {
    }
}
