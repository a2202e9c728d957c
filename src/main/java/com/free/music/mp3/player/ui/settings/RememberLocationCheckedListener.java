/*
 * Relays checked-state changes to SettingsFragment.onCheckedRememberLocation; the binding attaches
 * it to the remember-played-position switch.
 */
package com.free.music.mp3.player.ui.settings;

import android.widget.CompoundButton;

class RememberLocationCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    RememberLocationCheckedListener(SettingsFragment_ViewBinding change,SettingsFragment targethand){
        binding=change;
        fragment=targethand;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // It fires for programmatic setChecked calls as well as user taps, since it is a
        // checked-change listener.
        fragment.onCheckedRememberLocation(buttonView,isChecked);
    }

}
