package com.free.music.mp3.player.ui.editor;

/**
 * Shows the end marker again once it is back in view.
 */
class ShowEndMarkerRunnable implements Runnable {
    final RingtoneEditActivity activity;

    ShowEndMarkerRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.endMarkerShown = true;
        activity.mEndMarker.setAlpha(1f);
    }
}
