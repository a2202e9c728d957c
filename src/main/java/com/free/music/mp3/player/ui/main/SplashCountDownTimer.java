/*
 * Holds the splash while an interstitial loads, and calls onSplashFinished when the countdown runs
 * out.
 */
package com.free.music.mp3.player.ui.main;

import android.os.CountDownTimer;
import android.view.View;

class SplashCountDownTimer extends CountDownTimer {
  final MainActivity activity;
  final long totalMillis;
  final long splashHideMillis;

  SplashCountDownTimer(MainActivity activity, long millisInFuture, long countDownInterval, long totalMillis, long splashHideMillis) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
    this.totalMillis = totalMillis;
    this.splashHideMillis = splashHideMillis;
  }

  @Override
  public void onFinish() {
    activity.onSplashFinished();
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // With no ad or a loaded one, the countdown is cancelled, so onFinish cannot call
    // onSplashFinished a second time.
    if ((activity.interstitialAd == null) || ((activity.interstitialAd != null) && (activity.interstitialAd.isLoaded()))) {
      activity.splashCountdown.cancel();
      activity.onSplashFinished();
    } else if ((totalMillis - millisUntilFinished) >= splashHideMillis) {
      activity.rlSplash.setVisibility(View.GONE);
    }
  }
}
