// Stand-in for the maker's com.utility library (not served by any registry): DebugLog, a switchable
// wrapper over android.util.Log. Written from the app's call sites only.
package com.utility;

import android.util.Log;

public final class DebugLog {
    /** When false, nothing is logged. */
    public static boolean DEBUG = true;

    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void loge(String message) {
        if (DEBUG) Log.e(TAG, String.valueOf(message));
    }

    public static void loge(Throwable throwable) {
        if (DEBUG) Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logd(String message) {
        if (DEBUG) Log.d(TAG, String.valueOf(message));
    }
}
