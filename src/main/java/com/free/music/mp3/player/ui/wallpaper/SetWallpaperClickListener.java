/*
 * Forwards a debounced tap on the set button to onSetWallpaper, which applies the wallpaper of the
 * current page and then closes the screen.
 */
package com.free.music.mp3.player.ui.wallpaper;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetWallpaperClickListener extends DebouncingOnClickListener {

    final WallpaperFragment_ViewBinding binding;

    final WallpaperFragment fragment;

    SetWallpaperClickListener(final WallpaperFragment_ViewBinding binding, final WallpaperFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onSetWallpaper();
    }
}
