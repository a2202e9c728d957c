/*
 * Forwards a debounced click to SettingsFragment.onClickFadeVolume; the binding attaches it to the
 * fade-volume row layout, separate from the switch's checked listener.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FadeVolumeClickListener extends DebouncingOnClickListener {

    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    FadeVolumeClickListener(SettingsFragment_ViewBinding change,SettingsFragment targethand){
        binding=change;
        fragment=targethand;
    }


    @Override
    public void doClick(View v) {
        fragment.onClickFadeVolume();
    }
}
