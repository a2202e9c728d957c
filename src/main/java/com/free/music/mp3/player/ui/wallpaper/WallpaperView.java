/*
 * Contract through which the presenter hands wallpaper resource ids to the screen.
 */
package com.free.music.mp3.player.ui.wallpaper;

import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface WallpaperView extends FragmentView {
    void setWallpapers(List<Integer> wallpapers);
}
