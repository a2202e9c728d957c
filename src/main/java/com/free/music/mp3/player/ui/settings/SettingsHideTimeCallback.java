/*
 * Adapts StopTimerDialog's timer callback to a preference, so the dialog reads and writes its end
 * time through PreferenceUtils.getTimerSong and setTimerSong. The fragment's activity is the
 * context, looked up at each call.
 */
package com.free.music.mp3.player.ui.settings;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.ui.player.StopTimerDialog;

class SettingsHideTimeCallback implements StopTimerDialog.TimerCallback {
    final SettingsFragment fragment;

    SettingsHideTimeCallback(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public long getEndTime() {
        return PreferenceUtils.getTimerSong(fragment.getActivity());
    }

    @Override
    public void setEndTime(long time) {
        PreferenceUtils.setTimerSong(fragment.getActivity(), time);
    }
}
