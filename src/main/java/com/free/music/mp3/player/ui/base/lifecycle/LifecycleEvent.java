package com.free.music.mp3.player.ui.base.lifecycle;

/**
 * Activity lifecycle steps passed on to registered layout views.
 */
public enum LifecycleEvent {
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
