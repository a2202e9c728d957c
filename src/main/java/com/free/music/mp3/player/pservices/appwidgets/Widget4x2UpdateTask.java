/*
 * Repeating refresh for the 4x2 widget: each run redraws the views while the app is not in the
 * foreground, and reposts itself one second later on the widget's handler as long as the service
 * is playing.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.pservices.MusicService;

class Widget4x2UpdateTask implements Runnable {
    final AppWidget_4x2 widget;
    final MusicService service;
    final int[] sizes;

    Widget4x2UpdateTask(AppWidget_4x2 widget, MusicService service, int[] sizes) {
        this.widget = widget;
        this.service = service;
        this.sizes = sizes;
    }

    @Override
    public void run() {

        if (service == null) {
            return;
        }
        // Views are redrawn only while BaseApplication.inForeground is false, but the repost below
        // still happens either way.
        if (!BaseApplication.inForeground) {
            widget.updateViews(service, sizes);
        }
        // Keep refreshing every second while playback is running
        if (service.isPlaying()) {
            widget.handler.postDelayed(this, 1000);
        }
    }
}
