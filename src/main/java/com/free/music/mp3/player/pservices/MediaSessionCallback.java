package com.free.music.mp3.player.pservices;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Forwards session callbacks to the service. a(Intent) adds the current playing state as the
 * "state" extra before handing the intent to the button receiver.
 */
class MediaSessionCallback extends MediaSessionCompat.a_2 {

    final MusicService service;

    MediaSessionCallback(MusicService service) {
        this.service = service;
    }

    @Override
    public void a(long id) {
        service.skipToQueueItem((int) id);
    }

    @Override
    public void b() {
        service.startPlayback();
    }

    @Override
    public void c() {
        service.pausePlayback();
    }

    @Override
    public void f() {
        service.playNext(true);
    }

    @Override
    public void g() {
        service.back(true);
    }

    @Override
    public void h() {
        service.quit();
    }

    /**
     * 发送媒体指令
     */
    @Override
    public boolean a(Intent intent) {
        intent.putExtra("state", service.isPlaying());
        return MediaButtonIntentReceiver.handleMediaButton(service, intent);
    }

}
