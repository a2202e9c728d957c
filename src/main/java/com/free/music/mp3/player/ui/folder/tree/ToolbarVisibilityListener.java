/*
 * Collapses and expands the fragment's rootOnAccess view as ScrollVisibilityListener reports hide
 * and show, animating its height with a duration argument of 200.
 */
package com.free.music.mp3.player.ui.folder.tree;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.custom.ScrollVisibilityListener;
import com.utility.UtilsLib;

class ToolbarVisibilityListener extends ScrollVisibilityListener {

    final AudioFragment fragment;

    ToolbarVisibilityListener(AudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHide() {
        UtilsLib.startResizeHeightViewAnimation(fragment.rootOnAccess, 200L, 0);
    }

    @Override
    public void onShow() {
        // Showing animates back to the toolbar_height dimension in pixels; hiding animates to 0.
        UtilsLib.startResizeHeightViewAnimation(fragment.rootOnAccess, 200L,
                fragment.getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
    }
}
