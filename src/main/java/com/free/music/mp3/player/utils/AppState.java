package com.free.music.mp3.player.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class AppState {
    public static boolean adsDisabled = false;

    /**
     * This build loads no interstitial: the listener hears the failure and null is returned.
     */
    public static InterstitialAd loadInterstitial(Context context, AdListener adListener) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(3);
        }
        return null;
    }
}
