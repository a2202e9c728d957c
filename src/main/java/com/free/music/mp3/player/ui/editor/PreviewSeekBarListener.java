package com.free.music.mp3.player.ui.editor;

import android.widget.SeekBar;

/**
 * Moving the preview seek bar (in whole seconds of the preview) seeks the playing preview. In the
 * second part of a two-part preview the player starts at startOffset of the preview.
 */
class PreviewSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RingtoneEditActivity activity;

    PreviewSeekBarListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && activity.mediaPlayer != null && activity.playbackState.isPreviewing()) {
            int position = progress * 1000;
            if (activity.playbackState.isOffsetActive()) {
                position -= activity.playbackState.getStartOffset();
            }
            activity.mediaPlayer.seekTo(Math.max(0, position));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
