package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click to SettingsFragment.onSmartShare. Repeat clicks before the first is handled are
 * dropped.
 */
class SmartShareClickListener extends DebouncingOnClickListener {
    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    SmartShareClickListener(SettingsFragment_ViewBinding viewBinding, SettingsFragment settingsFragment) {
        this.binding = viewBinding;
        fragment = settingsFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onSmartShare();
    }
}
