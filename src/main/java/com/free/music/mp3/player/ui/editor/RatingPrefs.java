/*
 * Static helpers that read and write two values through SharedPreference under fixed keys, each
 * call taking the Context. With nothing stored, the flag reads false and the count 0.
 */
package com.free.music.mp3.player.ui.editor;

import android.content.Context;

import com.utility.SharedPreference;

/**
 * The editor's stored choices: how often the guide opened by itself and whether the user turned
 * it off.
 */
class RatingPrefs {
    private static final String KEY_GUIDE_DISABLED = "editor_guide_disabled";
    private static final String KEY_GUIDE_SHOW_COUNT = "editor_guide_show_count";

    static boolean isGuideDisabled(Context context) {
        return SharedPreference.getBoolean(context, KEY_GUIDE_DISABLED, false);
    }

    static void setGuideDisabled(Context context, boolean disabled) {
        SharedPreference.setBoolean(context, KEY_GUIDE_DISABLED, disabled);
    }

    static int getGuideShowCount(Context context) {
        return SharedPreference.getInt(context, KEY_GUIDE_SHOW_COUNT, 0);
    }

    static void increaseGuideShowCount(Context context) {
        // Reads the stored count and writes it plus one, so the first call stores 1.
        SharedPreference.setInt(context, KEY_GUIDE_SHOW_COUNT, getGuideShowCount(context) + 1);
    }
}
