/*
 * Set as a MediaPlayer completion listener, it hands the end of the track to the activity's
 * stopPlayback and keeps no state of its own.
 */
package com.free.music.mp3.player.ui.editor;

import android.media.MediaPlayer;

/**
 * Normal playback ends with the player.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final RingtoneEditActivity activity;

    PlaybackCompletionListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.stopPlayback();
    }
}
