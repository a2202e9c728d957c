// Stand-in for Fabric (io.fabric.sdk.android; not served by any reachable registry): Fabric.with
// returns the single instance and does nothing else; no kit is started, nothing is reported.
// Written from the app's call sites only (BaseApplication).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
