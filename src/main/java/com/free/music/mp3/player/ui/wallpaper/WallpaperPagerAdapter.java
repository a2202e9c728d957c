/*
 * Turns the fragment's shared list of wallpaper resource ids into one WallpaperItem page per
 * entry.
 */
package com.free.music.mp3.player.ui.wallpaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class WallpaperPagerAdapter extends FragmentPagerAdapter {

    private List<Integer> wallpapers;

    public WallpaperPagerAdapter(FragmentManager fm, List<Integer> wallpapers) {
        super(fm);
        this.wallpapers = wallpapers;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when it holds none for that position, so each
        // entry gets a fragment built from its id.
        return WallpaperItem.newInstance(wallpapers.get(position));
    }
}
