// Stand-in for Google Mobile Ads (com.google.android.gms.ads; not served by any reachable
// registry): InterstitialAd without an ad service. It never loads and never shows; a load tells the
// listener onAdFailedToLoad(ERROR_CODE_NO_FILL). Written from the app's call sites (isLoaded, show)
// plus what its missing AppState.loadInterstitial(Context, AdListener) needs to build one.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Never succeeds: the listener hears onAdFailedToLoad(NO_FILL), posted to the main thread. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    /** Always false: nothing is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is never an ad to show. */
    public void show() {
    }
}
