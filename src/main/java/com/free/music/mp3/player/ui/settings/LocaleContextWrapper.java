/*
 * Turns a language code into a Locale, makes it the JVM default and applies it to a context's
 * configuration. The result comes back wrapped in a new LocaleContextWrapper, which callers must
 * use instead of the context they passed in. setLanguage saves the code before applying it;
 * wrapWithSavedLocale applies the saved code, or one built from the current default locale when
 * nothing is saved.
 */
package com.free.music.mp3.player.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.utility.SharedPreference;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /**
     * Sets a new locale and store it in SharedPreferences.
     */
    public static Context setLanguage(Context context, String language) {
        saveLanguage(context, language);
        return updateLocale(context, language);
    }

    /**
     * Wraps context with the saved locale.
     */
    public static Context wrapWithSavedLocale(Context context) {
        return updateLocale(context, getSavedLanguage(context));
    }

    private static ContextWrapper updateLocale(Context context, String language) {
        Locale locale;
        // The code 'auto' reads the system-wide configuration, so an app default set earlier by
        // Locale.setDefault doesn't leak in.
        if (language.equals("auto")) {
            locale = Resources.getSystem().getConfiguration().locale;
        } else if (language.equals("zh-rCN") || language.equals("zh")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh-rTW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            // Other codes are split on '-': 'pt-BR' gives language pt and country BR, 'fr' gives a
            // language only, and any parts past the second are ignored.
            String[] s = language.split("-");
            locale = s.length > 1 ? new Locale(s[0], s[1]) : new Locale(s[0]);
        }
        // Because the default changes here, a later getSavedLanguage fallback reflects the last
        // locale applied, not the device's.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 a new context is created from the configuration; older versions update
            // the given context's resources in place.
            context = context.createConfigurationContext(configuration);
        } else {
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }

        return new LocaleContextWrapper(context);
    }

    @SuppressLint("ApplySharedPref")
    private static void saveLanguage(Context context, String language) {
        SharedPreference.setString(context, "com.free.music.mp3.player.mp3.musicplayerproLANGUAGE_SELECTED", language);
    }

    public static String getSavedLanguage(Context context) {
        // With nothing saved, the fallback is the language plus '-COUNTRY' when a country is set,
        // e.g. en-US, which the split branch of updateLocale parses back.
        return SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproLANGUAGE_SELECTED", Locale.getDefault().getLanguage()
                + (TextUtils.isEmpty(Locale.getDefault().getCountry()) ? "" : "-" + Locale.getDefault().getCountry()));
    }

}
