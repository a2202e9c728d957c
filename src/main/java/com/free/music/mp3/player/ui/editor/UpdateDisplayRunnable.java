package com.free.music.mp3.player.ui.editor;

/**
 * Redraws the editor after a marker has taken the focus.
 */
class UpdateDisplayRunnable implements Runnable {
    final RingtoneEditActivity activity;

    UpdateDisplayRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateUi();
    }
}
