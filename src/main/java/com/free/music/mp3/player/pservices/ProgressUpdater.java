/*
 * Runnable on the service's progress handler. While playing, each tick saves the current song's
 * position to the database. It reposts every 100 ms until 5 s or less remain, then notifies the
 * song-end listener and clears the handler.
 */
package com.free.music.mp3.player.pservices;

import com.free.music.mp3.player.storage.DatabaseManager;

class ProgressUpdater implements Runnable {

    final MusicService service;

    ProgressUpdater(MusicService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.isPlaying() && service.getCurrentSong() != null) {
            DatabaseManager.getInstance().getHelper().addSongInPlayedPosition(
                    service.getCurrentSong().cursorId, service.getSongProgressMillis());
        }

        // Remaining time is duration minus progress. For example, 200000 - 196000 = 4000, which is
        // within 5000, so the loop ends.
        final int currentPosition = service.getSongDurationMillis() - service.getSongProgressMillis();
        if (currentPosition <= 5000) {
            if (service.songEndListener != null) {
                service.songEndListener.onSongEnding();
            }
            if (service.progressHandler != null) {
                service.progressHandler.removeCallbacksAndMessages(null);
            }
        } else {
            if (service.progressHandler != null) {
                service.progressHandler.postDelayed(this, 100L);
            }
        }
    }
}
