/*
 * Declares a single no-argument callback, onDismiss, for implementers to react to a dismissal.
 */
package com.free.music.mp3.player.ui.lockscreen;

public interface LockScreenCallback {
    void onDismiss();
}
