/*
 * Relays checked-state changes to SettingsFragment.onCheckedChanged; the binding attaches it to
 * the album-type switch.
 */
package com.free.music.mp3.player.ui.settings;

import android.widget.CompoundButton;

class SettingsAlbumTypeListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    SettingsAlbumTypeListener(SettingsFragment_ViewBinding change,SettingsFragment targethand){
        binding=change;
        fragment=targethand;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Like the other checked listeners, it forwards on every state change, including ones set
        // from code.
        fragment.onCheckedChanged(buttonView,isChecked);
    }
}
