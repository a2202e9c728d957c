// Stand-in for the maker's com.utility library (not served by any registry): SharedPreference,
// static typed get/set helpers over the context's default SharedPreferences. Written from the
// app's call sites only.
package com.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SharedPreference {
    public enum PreferenceMode {
        /** The context's default SharedPreferences (PreferenceManager.getDefaultSharedPreferences). */
        MODE_DEFAULT
    }

    private static volatile PreferenceMode mode = PreferenceMode.MODE_DEFAULT;

    private SharedPreference() {
    }

    public static void setPreferenceMode(Context context, PreferenceMode preferenceMode) {
        mode = preferenceMode == null ? PreferenceMode.MODE_DEFAULT : preferenceMode;
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_DEFAULT is the only mode.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** A missing key, or a value stored with another type, gives the default. */
    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        SharedPreferences p = prefs(context);
        try {
            return p.contains(key) ? Boolean.valueOf(p.getBoolean(key, false)) : defaultValue;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static Integer getInt(Context context, String key, Integer defaultValue) {
        SharedPreferences p = prefs(context);
        try {
            return p.contains(key) ? Integer.valueOf(p.getInt(key, 0)) : defaultValue;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static Long getLong(Context context, String key, Long defaultValue) {
        SharedPreferences p = prefs(context);
        try {
            return p.contains(key) ? Long.valueOf(p.getLong(key, 0L)) : defaultValue;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences p = prefs(context);
        try {
            return p.contains(key) ? p.getString(key, defaultValue) : defaultValue;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** A null value removes the key. */
    public static void setBoolean(Context context, String key, Boolean value) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (value == null) e.remove(key); else e.putBoolean(key, value);
        e.apply();
    }

    public static void setInt(Context context, String key, Integer value) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (value == null) e.remove(key); else e.putInt(key, value);
        e.apply();
    }

    public static void setLong(Context context, String key, Long value) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (value == null) e.remove(key); else e.putLong(key, value);
        e.apply();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (value == null) e.remove(key); else e.putString(key, value);
        e.apply();
    }
}
