/*
 * Supplies the fixed set of wallpaper ids to the attached view and stores the chosen id as the
 * player background preference.
 */
package com.free.music.mp3.player.ui.wallpaper;

import android.content.Context;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.free.music.mp3.player.utils.WallpaperResources;

import java.util.Arrays;
import java.util.List;

public class WallpaperPresenter extends BasePresenter<WallpaperView> {

    private Context context;

    public WallpaperPresenter(Context context) {
        super();
        this.context = context;
    }

    public void applyWallpaper(int wallpaper) {
        PreferenceUtils.setDefaultBackgroundPlayingPlayer(context, wallpaper);
    }

    public void loadWallpapers() {
        // Does nothing when no view is attached, so it must run after attachView, as the fragment
        // does in onViewCreated.
        if (getView() != null) {
            List wallpapers = Arrays.asList(WallpaperResources.wallpaperIds);
            getView().setWallpapers(wallpapers);
        }
    }
}
