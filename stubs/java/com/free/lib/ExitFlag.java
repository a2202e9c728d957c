// Stand-in for the maker's com.free.lib library (not served by any registry): ExitFlag, the hook
// MainActivity asks before its own exit flow. Written from the app's call sites only.
package com.free.lib;

import android.app.Activity;

/**
 * interceptBackPress returning true means "the library has taken this back press and will set the
 * flag when the app should close"; MainActivity then polls isSet() every 100 ms and finishes once
 * it is set. This stand-in has no exit screen of its own (no pro-app promotion), so it never
 * intercepts: MainActivity goes on to its own exit dialog (or finishes at once when the user chose
 * so). The flag itself works, for anything that sets it.
 */
public final class ExitFlag {
    private static volatile boolean flag;

    private ExitFlag() {
    }

    /**
     * @param activity  the activity being left
     * @param mode      the caller's mode (MainActivity passes 1); unused here
     * @param proAppId  package of the paid app the real library promoted; unused here
     * @param appName   the app's display name; unused here
     * @return always false: the back press is left to the caller
     */
    public static boolean interceptBackPress(Activity activity, int mode, String proAppId, String appName) {
        return false;
    }

    public static boolean isSet() {
        return flag;
    }

    public static void set(boolean value) {
        flag = value;
    }
}
