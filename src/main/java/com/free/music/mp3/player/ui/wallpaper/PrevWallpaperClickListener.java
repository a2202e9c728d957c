/*
 * Forwards a debounced tap on the previous arrow to onPrevWallpaper, which moves the pager back
 * one page unless it is already on the first page.
 */
package com.free.music.mp3.player.ui.wallpaper;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrevWallpaperClickListener extends DebouncingOnClickListener {

    final WallpaperFragment_ViewBinding binding;

    final WallpaperFragment fragment;

    PrevWallpaperClickListener(final WallpaperFragment_ViewBinding binding, final WallpaperFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onPrevWallpaper();
    }
}
