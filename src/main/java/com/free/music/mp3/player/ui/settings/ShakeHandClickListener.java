package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click to SettingsFragment.onClickShakeHand. Repeat clicks that arrive before the
 * first is handled are dropped.
 */
class ShakeHandClickListener extends DebouncingOnClickListener {
    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    ShakeHandClickListener(SettingsFragment_ViewBinding viewBinding, SettingsFragment settingsFragment) {
        this.binding = viewBinding;
        this.fragment = settingsFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickShakeHand();
    }
}
