// Stand-in for Google Mobile Ads (com.google.android.gms.ads; not served by any reachable
// registry): AdRequest, an empty request for InterstitialAd.loadAd. There is no ad service behind
// these stand-ins. Written for the app's missing ad-loading helpers (see InterstitialAd).
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load reports here: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
