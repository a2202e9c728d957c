/*
 * Adapts PlayerActivity to StopTimerDialog.TimerCallback. The timer end time is read from and
 * written to preferences through PreferenceUtils, with the activity as context.
 */
package com.free.music.mp3.player.ui.player;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;

class PlayerPositionBridge implements StopTimerDialog.TimerCallback {

    final PlayerActivity activity;

    PlayerPositionBridge(PlayerActivity activity) {
        this.activity = activity;
    }


    @Override
    public long getEndTime() {
        return PreferenceUtils.getTimerSong(activity);
    }

    @Override
    public void setEndTime(long endTime) {
        PreferenceUtils.setTimerSong(activity, endTime);
    }
}
