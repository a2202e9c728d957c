/*
 * Stops the editor's playback on a permanent or a transient loss of audio focus. A duck-only loss
 * and a focus gain are ignored.
 */
package com.free.music.mp3.player.ui.editor;

import android.media.AudioManager;

/**
 * Stops the editor's playback when another app takes the audio focus.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final RingtoneEditActivity activity;

    AudioFocusListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Only a preview that is playing is stopped.
            if (activity.playing) {
                activity.stopPlayback();
            }
        }
    }
}
