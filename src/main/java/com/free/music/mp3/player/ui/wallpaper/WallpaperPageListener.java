/*
 * Relays page selections from the wallpaper pager to the fragment so its arrows and set button
 * match the selected page; scroll callbacks are left empty.
 */
package com.free.music.mp3.player.ui.wallpaper;

import android.support.v4.view.ViewPager;

class WallpaperPageListener implements ViewPager.OnPageChangeListener {

    final WallpaperFragment fragment;

    WallpaperPageListener(WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.fragment.updateButtonVisibility(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
