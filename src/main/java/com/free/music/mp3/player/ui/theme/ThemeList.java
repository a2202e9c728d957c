/*
 * Fixed, ordered list of eight themes, built once per ThemeManager. Index 5, named "theme_5" but
 * using the theme_17 colors, is the default selection in ThemeManager and ThemeAdapter.
 * "theme_random" must stay last, because random picks draw from every index except the final one.
 */
package com.free.music.mp3.player.ui.theme;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

import java.util.ArrayList;

class ThemeList extends ArrayList<ThemeItem> {

    final ThemeManager owner;

    ThemeList(ThemeManager owner) {
        this.owner = owner;
        add(new ThemeItem("theme_0", R.color.theme_0_left, R.color.theme_0_right, R.color.theme_0_right));
        add(new ThemeItem("theme_1", R.color.theme_1_left, R.color.theme_1_right, R.color.theme_1_right));
        add(new ThemeItem("theme_2", R.color.theme_2_left, R.color.theme_2_right, R.color.theme_2_right));
        add(new ThemeItem("theme_3", R.color.theme_3_left, R.color.theme_3_right, R.color.theme_3_right));
        add(new ThemeItem("theme_4", R.color.theme_4_left, R.color.theme_4_right, R.color.theme_4_right));
        add(new ThemeItem("theme_5", R.color.theme_17_left, R.color.theme_17_right, R.color.theme_17_right));
        add(new ThemeItem("theme_15", R.color.theme_15_left, R.color.theme_15_right, R.color.theme_15_right));
        add(new ThemeItem("theme_random", -1, -1, -1));
    }
}
