/*
 * Callback for the background full scan started by ScanThread: when that scan completes it clears
 * MediaScanner.rescanPending and posts a SONG_LIST_CHANGED event on the default EventBus. The song
 * list itself is ignored.
 */
package com.free.music.mp3.player.scan;

import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.data.models.Song;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ScanResultListener implements MediaScanner.ScanCallback {
    final ScanThread owner;

    ScanResultListener(ScanThread scanThread) {
        owner = scanThread;
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onScanComplete(List<Song> songPhotoPaths) {
        MediaScanner.rescanPending = false;
        EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
    }

    @Override
    public void onFileFound(String path) {

    }
}
