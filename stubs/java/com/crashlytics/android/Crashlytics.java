// Stand-in for Crashlytics (com.crashlytics.android; not served by any reachable registry): a Kit
// that reports nothing. Written from the app's call sites only (BaseApplication).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
