/*
 * Finds each of PlayerActivity's bound views in source by id, stores them into its fields, and
 * attaches debounced click listeners that call onShowMoreOptions, onBack, onSetTimer and
 * onSetBackground. The views carrying listeners are kept in their own fields so unbind can detach
 * them; unbind clears the activity's fields and then hands over to the base binding.
 */
package com.free.music.mp3.player.ui.player;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseActivity_ViewBinding;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

public class PlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; a null here marks the binding as already cleared.
   */
  private PlayerActivity target;

  private View ibPlayerMoreView;

  private View ibPlayerBackView;

  private View ibPlayerTimerView;

  private View ibPlayerSettingBackgroundView;

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, quoting the
    // field name in the message, so a layout lacking one of these views fails at bind time.
    target.ivPlayerBackground = Utils.findRequiredViewAsType(source, R.id.iv_player_background, "field 'ivPlayerBackground'", AppCompatImageView.class);
    target.pagerPlayer = Utils.findRequiredViewAsType(source, R.id.pager_player, "field 'pagerPlayer'", ViewPager.class);
    target.frPlayerControls = Utils.findRequiredViewAsType(source, R.id.fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
    // ib_player_more is both a field and a click target, so it is found once as a plain View and
    // then cast separately.
    view = Utils.findRequiredView(source, R.id.ib_player_more, "field 'ibPlayerMore' and method 'onShowMoreOptions'");
    target.ibPlayerMore = Utils.castView(view, R.id.ib_player_more, "field 'ibPlayerMore'", ImageButton.class);
    ibPlayerMoreView = view;
    // DebouncingOnClickListener drops a click arriving right after another, so a rapid double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowMoreOptions();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
    view = Utils.findRequiredView(source, R.id.ib_player_back, "method 'onBack'");
    ibPlayerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_player_timer, "method 'onSetTimer'");
    ibPlayerTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetTimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_player_setting_background, "method 'onSetBackground'");
    ibPlayerSettingBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetBackground();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayerBackground = null;
    target.pagerPlayer = null;
    target.frPlayerControls = null;
    target.ibPlayerMore = null;
    target.llBannerBottom = null;
    target.viewPagerIndicator = null;

    // Listeners are removed so the views no longer call into the released activity.
    ibPlayerMoreView.setOnClickListener(null);
    ibPlayerMoreView = null;
    ibPlayerBackView.setOnClickListener(null);
    ibPlayerBackView = null;
    ibPlayerTimerView.setOnClickListener(null);
    ibPlayerTimerView = null;
    ibPlayerSettingBackgroundView.setOnClickListener(null);
    ibPlayerSettingBackgroundView = null;

    super.unbind();
  }
}
