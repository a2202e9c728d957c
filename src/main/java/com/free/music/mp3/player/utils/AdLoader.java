/*
 * loadAd only stores the unit ids and hides the container. show calls it, then reports a failure
 * first to the AdListener and then to the OnAdFailedListener with the same container. showIn
 * changes the container only when getAdView returns a view, and here it returns null.
 */
package com.free.music.mp3.player.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

/**
 * Banner loader. This build loads no ads: no banner view is ever made, so the containers stay
 * hidden and the failure callbacks run.
 */
public class AdLoader {
    private final Context context;
    private String[] adUnitIds = new String[0];

    public AdLoader(Context context) {
        this.context = context;
    }

    public void loadAd(ViewGroup container, String... adUnitIds) {
        this.adUnitIds = adUnitIds;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void show(ViewGroup container, AdListener adListener, OnAdFailedListener onFailed, String[] adUnitIds) {
        loadAd(container, adUnitIds);
        if (adListener != null) {
            // The failure goes to the listener with the code 3.
            adListener.onAdFailedToLoad(3);
        }
        if (onFailed != null) {
            onFailed.onAdFailed(container);
        }
    }

    public View getAdView() {
        return null;
    }

    public void showIn(ViewGroup container) {
        if (getAdView() != null && container != null) {
            container.removeAllViews();
            container.addView(getAdView());
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The callback receives the hidden container, so the caller can lay out the screen without the
     * banner.
     */
    public interface OnAdFailedListener {
        void onAdFailed(View container);
    }
}
