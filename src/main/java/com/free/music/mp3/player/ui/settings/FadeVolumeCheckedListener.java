/*
 * Relays checked-state changes of a compound button to
 * SettingsFragment.onCheckedChangedFadeVolume; SettingsFragment_ViewBinding attaches it to the
 * fade-volume switch.
 */
package com.free.music.mp3.player.ui.settings;

import android.widget.CompoundButton;

class FadeVolumeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    FadeVolumeCheckedListener(SettingsFragment_ViewBinding change,SettingsFragment targethand){
        binding=change;
        fragment=targethand;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both the button and its new state are passed through unchanged.
        fragment.onCheckedChangedFadeVolume(buttonView,isChecked);
    }

}
