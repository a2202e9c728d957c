/*
 * Forwards a debounced tap on the fragment's root container to fakeClick, which does nothing, so
 * taps on empty areas are simply consumed there.
 */
package com.free.music.mp3.player.ui.wallpaper;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FakeClickListener extends DebouncingOnClickListener {

    final WallpaperFragment_ViewBinding binding;

    final WallpaperFragment fragment;

    FakeClickListener(final WallpaperFragment_ViewBinding binding, final WallpaperFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.fakeClick();
    }
}
