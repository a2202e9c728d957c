package com.free.music.mp3.player.ui.editor;

import android.media.MediaPlayer;

/**
 * The cut-out preview plays the song up to the start marker, then from the end marker to the
 * end. When the first part completes, the second one starts, and the preview time counts on from
 * the length of the first part.
 */
class MiddlePreviewCompletionListener implements MediaPlayer.OnCompletionListener {
    final RingtoneEditActivity activity;
    final boolean firstPart;

    MiddlePreviewCompletionListener(RingtoneEditActivity activity, boolean firstPart) {
        this.activity = activity;
        this.firstPart = firstPart;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (firstPart) {
            activity.playing = false;
            activity.playbackState.setOffsetActive(true);
            activity.playPreviewSegment(false, 0, activity.endPos, activity.maxPos);
        } else {
            activity.stopPlayback();
        }
    }
}
