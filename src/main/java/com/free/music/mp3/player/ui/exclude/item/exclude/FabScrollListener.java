/*
 * Animates the add button in response to the hide and show events of ScrollVisibilityListener.
 * Hiding slides the button down by its own height while fading it out. Showing returns it to its
 * resting position at full opacity. Both animations last 300 ms, and their end listeners set the
 * button's visibility.
 */
package com.free.music.mp3.player.ui.exclude.item.exclude;

import com.free.music.mp3.player.ui.custom.ScrollVisibilityListener;

class FabScrollListener extends ScrollVisibilityListener {
    final ExcludeFoldersFragment fragment;

    FabScrollListener(ExcludeFoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHide() {
        fragment.fab.animate()
                .translationY(fragment.fab.getHeight())
                .alpha(0f)
                .setDuration(300)
                .setListener(new HideFabListener(this));
    }

    @Override
    public void onShow() {
        fragment.fab.animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(300)
                .setListener(new ShowFabListener(this));
    }
}
