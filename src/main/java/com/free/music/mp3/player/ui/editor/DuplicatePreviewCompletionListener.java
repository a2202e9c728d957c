package com.free.music.mp3.player.ui.editor;

import android.media.MediaPlayer;

/**
 * The duplicate preview plays the song up to the end marker, then again from the start marker to
 * the end. When the first part completes, the second one starts, and the preview time counts on
 * from the length of the first part.
 */
class DuplicatePreviewCompletionListener implements MediaPlayer.OnCompletionListener {
    final RingtoneEditActivity activity;
    final boolean firstPart;

    DuplicatePreviewCompletionListener(RingtoneEditActivity activity, boolean firstPart) {
        this.activity = activity;
        this.firstPart = firstPart;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (firstPart) {
            activity.playing = false;
            activity.playbackState.setOffsetActive(true);
            activity.playSegment(false, 0, activity.startPos, activity.maxPos);
        } else {
            activity.stopPlayback();
        }
    }
}
