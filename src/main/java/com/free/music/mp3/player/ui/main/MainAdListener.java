/*
 * Handles MainActivity's interstitial ad events. A load failure clears interstitialAd, which
 * SplashCountDownTimer reads as "no ad to wait for".
 */
package com.free.music.mp3.player.ui.main;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
  final MainActivity activity;

  MainAdListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    super.onAdFailedToLoad(errorCode);
    activity.interstitialAd = null;
  }

  @Override
  public void onAdClosed() {
    super.onAdClosed();
    // Each flag is reset before acting, so the follow-up runs once per ad display.
    if (activity.adShownOnSplash) {
      activity.adShownOnSplash = false;
      activity.mProgressLoading.setVisibility(View.GONE);
      activity.requestStoragePermissionDelayed();
    }
  }

  @Override
  public void onAdOpened() {
    super.onAdOpened();
    if (activity.exitAdShown) {
      activity.exitAdShown = false;
      activity.showExitDialog();
    }
  }
}
