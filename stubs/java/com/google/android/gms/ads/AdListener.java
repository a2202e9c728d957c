// Stand-in for Google Mobile Ads (com.google.android.gms.ads; not served by any reachable
// registry): AdListener, ad callbacks with empty bodies for subclasses to override. There is no
// ad service behind these stand-ins. Written from the app's call sites only.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
