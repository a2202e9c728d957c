/*
 * Translates transport controls from the media session into MusicService calls. Every control goes
 * through the same service methods the app's own buttons use.
 */
package com.free.music.mp3.player.pservices;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Forwards session callbacks to the service. onMediaButtonEvent hands the intent to the button
 * receiver.
 */
class MediaSessionCallback extends MediaSessionCompat.Callback {

    final MusicService service;

    MediaSessionCallback(MusicService service) {
        this.service = service;
    }

    @Override
    public void onSeekTo(long pos) {
        // The session's long position is cast to int milliseconds, which holds values up to
        // Integer.MAX_VALUE.
        service.seekTo((int) pos);
    }

    @Override
    public void onPause() {
        service.pausePlayback();
    }

    @Override
    public void onPlay() {
        service.startPlayback();
    }

    @Override
    public void onSkipToNext() {
        service.playNext(true);
    }

    @Override
    public void onSkipToPrevious() {
        service.playPrevious(true);
    }

    @Override
    public void onStop() {
        // Stop from the session is handled as a full quit of the service, not a pause.
        service.quit();
    }

    /**
     * 发送媒体指令
     */
    @Override
    public boolean onMediaButtonEvent(Intent intent) {
        // The returned flag tells the session whether the button event was consumed.
        return MediaButtonIntentReceiver.handleMediaButton(service, intent);
    }

}
