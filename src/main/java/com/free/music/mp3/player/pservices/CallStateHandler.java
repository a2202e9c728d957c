/*
 * Pauses playback when a call starts while the service is playing. A call ending does nothing, so
 * playback stays paused until something else restarts it.
 */
package com.free.music.mp3.player.pservices;

import com.free.music.mp3.player.pservices.phone.CallState;

class CallStateHandler implements CallState.CallStateCallback {

    final MusicService service;

    CallStateHandler(MusicService service) {
        this.service = service;
    }

    @Override
    public void onCallStarted() {
        if (service.isPlaying()) {
            service.pausePlayback();
        }
    }

    @Override
    public void onCallEnded() {
    }
}
