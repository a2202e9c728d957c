/*
 * Keeps the activity's currentTab in step with the pager. On each page selection it stores the new
 * index and asks MainActivity to refresh the shown fragment; the scroll callbacks do nothing.
 */
package com.free.music.mp3.player.ui.main;

import android.support.v4.view.ViewPager;

import com.free.music.mp3.player.ui.base.BaseActivity;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
  final MainActivity activity;

  MainPageChangeListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    ((BaseActivity) activity).currentTab = position;
    activity.refreshCurrentFragment();
  }
}
