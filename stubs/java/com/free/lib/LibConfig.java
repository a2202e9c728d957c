// Stand-in for the maker's com.free.lib library (not served by any registry): LibConfig, which
// keeps the language code the app hands it. Written from the app's call sites only.
package com.free.lib;

public final class LibConfig {
    private static volatile String language;

    private LibConfig() {
    }

    public static void setLanguage(String languageCode) {
        language = languageCode;
    }
}
