package com.free.music.mp3.player.ui.editor;

/**
 * Shows the start marker again once it is back in view.
 */
class ShowStartMarkerRunnable implements Runnable {
    final RingtoneEditActivity activity;

    ShowStartMarkerRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startMarkerShown = true;
        activity.mStartMarker.setAlpha(1f);
    }
}
