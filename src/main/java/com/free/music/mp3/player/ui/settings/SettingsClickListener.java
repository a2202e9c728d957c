/*
 * Forwards a click, with its view, to SettingsFragment.OnClick; the ButterKnife debouncing base
 * ignores other debounced clicks until the main thread re-enables clicking.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsClickListener extends DebouncingOnClickListener {
    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    SettingsClickListener(SettingsFragment_ViewBinding viewBinding, SettingsFragment settingsFragment) {
        this.binding = viewBinding;
        fragment = settingsFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.OnClick(view);
    }
}
