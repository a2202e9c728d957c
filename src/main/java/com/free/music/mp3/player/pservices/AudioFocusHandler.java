/*
 * Relays each audio focus change to the service's player handler as message 6, with the focus code
 * in arg1.
 */
package com.free.music.mp3.player.pservices;

import android.media.AudioManager;

class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

    final MusicService service;

    AudioFocusHandler(MusicService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        service.playerHandler.obtainMessage(6, focusChange, 0).sendToTarget();
    }
}
