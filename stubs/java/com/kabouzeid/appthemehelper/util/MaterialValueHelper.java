// Stand-in for kabouzeid's AppThemeHelper (com.kabouzeid.appthemehelper; not served by any
// registry): MaterialValueHelper, fixed Material secondary text colours. Written from the app's
// call sites only (BaseAppWidgetProvider).
package com.kabouzeid.appthemehelper.util;

import android.content.Context;

public final class MaterialValueHelper {
    private MaterialValueHelper() {
    }

    /**
     * @param dark true for text on a dark background
     * @return 70% white (0xB3FFFFFF) on dark backgrounds, 54% black (0x8A000000) on light ones
     */
    public static int getSecondaryTextColor(Context context, boolean dark) {
        return dark ? 0xB3FFFFFF : 0x8A000000;
    }
}
