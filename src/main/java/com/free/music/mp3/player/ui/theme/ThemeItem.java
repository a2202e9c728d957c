/*
 * Holds a theme's name and three color resource ids; the random entry uses -1 for all three. Items
 * are equal when their names match, so Gson-restored copies compare equal to list entries.
 */
package com.free.music.mp3.player.ui.theme;

import java.io.Serializable;

public class ThemeItem implements Serializable {

    public String name;
    public int leftColor;
    public int rightColor;
    public int accentColor;

    public ThemeItem(String text, int leftColor, int rightColor, int accentColor) {
        this.name = text;
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        this.accentColor = accentColor;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ThemeItem && name.equals(((ThemeItem) obj).name);
    }
}
