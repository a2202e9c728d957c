/*
 * Forwards a debounced tap on the back button to WallpaperFragment.onBack, which closes the screen
 * through the activity's back handling; rapid repeat taps are dropped by the base class.
 */
package com.free.music.mp3.player.ui.wallpaper;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {

    final WallpaperFragment_ViewBinding binding;

    final WallpaperFragment fragment;

    BackClickListener(final WallpaperFragment_ViewBinding binding, final WallpaperFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBack();
    }
}
