package com.free.music.mp3.player.utils;

/**
 * Banner loaders shared by all screens: the bottom banner, and the medium banners of the exit
 * dialog, the empty pages and the player page.
 */
public class AdsManager {
    public static AdLoader bannerLoader;
    public static AdLoader exitDialogBanner;
    public static AdLoader emptyPageBanner;
    public static AdLoader playerPageBanner;
}
