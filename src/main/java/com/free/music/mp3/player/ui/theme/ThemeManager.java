/*
 * Lazily creates the single holder of the theme list and the current theme, which is persisted as
 * Gson JSON under a preference key that ThemeAdapter also reads. getSelectedTheme loads the theme
 * on its first call. Both it and setSelectedTheme turn "theme_random" into one of the other themes
 * at random.
 */
package com.free.music.mp3.player.ui.theme;

import com.google.gson.GsonBuilder;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.utility.SharedPreference;

import java.util.List;
import java.util.Random;

public class ThemeManager {

    private static ThemeManager instance;

    public static ThemeManager getInstance() {
        if (instance == null)
            instance = new ThemeManager();
        return instance;
    }

    private List<ThemeItem> themes = new ThemeList(this);


    public List<ThemeItem> getThemes() {
        return themes;
    }

    private ThemeItem selectedTheme;

    public ThemeItem getSelectedTheme() {
        if (selectedTheme == null) {
            // The preference holds a serialized ThemeItem. The default is index 5, the entry named
            // "theme_5", as in ThemeAdapter.
            selectedTheme = new GsonBuilder().create()
                    .fromJson(SharedPreference.getString(LocaleContextWrapper.wrapWithSavedLocale(BaseApplication.context),
                            "com.free.music.mp3.player.mp3.musicplayerproTHEME_NEWSELECTED",
                            new GsonBuilder().create().toJson(themes.get(5))), ThemeItem.class);

            // The last entry is the "random" placeholder, so it is never picked
            if (selectedTheme.name.equals("theme_random")) {
                // With eight themes, nextInt(7) returns 0 to 6.
                selectedTheme = themes.get(new Random().nextInt(themes.size() - 1));
            }
        }
        return selectedTheme;
    }

    public void setSelectedTheme(ThemeItem theme) {

        // The saved value is the theme passed in, not the drawn one. Choosing random stores
        // "theme_random", so a fresh getSelectedTheme after a restart draws again, while this run
        // keeps the theme it drew.
        if (theme.name.equals("theme_random")) {
            selectedTheme = themes.get(new Random().nextInt(themes.size() - 1));
        } else {
            selectedTheme = theme;
        }
        SharedPreference.setString(LocaleContextWrapper.wrapWithSavedLocale(BaseApplication.context),
                "com.free.music.mp3.player.mp3.musicplayerproTHEME_NEWSELECTED",
                new GsonBuilder().create().toJson(theme));
    }
}
