/*
 * Relays checked-state changes to SettingsFragment.onCheckedChangeShakeSong; the binding attaches
 * it to the shake-to-change-song switch.
 */
package com.free.music.mp3.player.ui.settings;

import android.widget.CompoundButton;

class ShakeSongCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    ShakeSongCheckedListener(SettingsFragment_ViewBinding change,SettingsFragment targethand){
        binding=change;
        fragment=targethand;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The surrounding row gets its own click listener in the binding, so row taps and switch
        // changes arrive through different paths.
        fragment.onCheckedChangeShakeSong(buttonView,isChecked);
    }
}
