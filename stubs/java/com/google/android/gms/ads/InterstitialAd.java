// Stand-in for Google Mobile Ads (com.google.android.gms.ads; not served by any reachable
// registry): InterstitialAd without an ad service. It never loads and never shows. Written from the
// app's call sites (isLoaded, show).
package com.google.android.gms.ads;

public class InterstitialAd {
    /** Always false: nothing is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is never an ad to show. */
    public void show() {
    }
}
