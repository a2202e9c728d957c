/*
 * Connects the settings screen's layout to SettingsFragment. The constructor looks up every
 * required view in the inflated source, stores typed references in the fragment's fields, and
 * attaches one small listener object per control that forwards the event to a matching fragment
 * method. Most switches get checked-change listeners, but the lock-screen and hide-song switches
 * get touch listeners, so the fragment sees the touch before the switch toggles; rows get click
 * listeners. Each view with a listener is also kept in a private field here, because unbind needs
 * it to detach that listener. unbind may run only once: it clears the fragment's fields, removes
 * every listener, then calls the base unbind.
 */
package com.free.music.mp3.player.ui.settings;

import android.annotation.SuppressLint;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;

public class SettingsFragment_ViewBinding extends BaseFragment_ViewBinding {

  /**
   * The constructor sets this and unbind nulls it, and unbind treats null as the already-cleared
   * state.
   */
  private SettingsFragment fragment;

  /**
   * Each private view below exists only so unbind can remove the listener the constructor put on
   * it.
   */
  private View getProVersionView;
  private View giftView;
  private View albumTypeView;
  private View fadeVolumeView;
  private View shakeSongView;
  private View rememberPositionView;
  private View lockScreenView;
  private View hideSongSwitchView;
  /**
   * These two hold the same views as the fragment's llSettingFadeVolume and
   * llSettingShakeChangeSong fields, which unbind clears separately.
   */
  private View fadeVolumeLayout;
  private View shakeChangeSongLayout;
  /**
   * From here on the views have no fragment field, so these references are the only handles left
   * for detaching their listeners.
   */
  private View albumViewTypeView;
  private View playInLockScreenView;
  private View rescanMusicView;
  private View excludeSongsView;
  private View rememberPlayedPositionView;
  private View feedbackView;
  private View rateView;
  private View changeThemeView;
  private View languageView;
  private View shareView;
  private View smartShareView;
  private View hiddenTabsView;
  private View hideSongLayout;
  private View sleepTimeView;

  /**
   * The lint suppression is for the two touch listeners set on switches below, which never call
   * performClick themselves.
   */
  @SuppressLint("ClickableViewAccessibility")
  public SettingsFragment_ViewBinding(SettingsFragment fragment, View source) {
    // The base binding is built first from the same fragment and source view.
    super(fragment, source);

    this.fragment = fragment;

    View view;
    // findRequiredView throws when the id is absent from the layout and puts the description
    // string in the message, so a layout missing any of these ids fails here rather than later.
    view = Utils.findRequiredView(source, R.id.ll_settings_get_pro_version, "field 'llGetProVersion' and method 'onGetProVersion'");
    // castView checks that the found view is a LinearLayout before assigning it; a layout using
    // another type fails with the field name.
    fragment.llGetProVersion = Utils.castView(view, R.id.ll_settings_get_pro_version, "field 'llGetProVersion'", LinearLayout.class);
    getProVersionView = view;
    view.setOnClickListener(new GetProVersionClickListener(this, fragment));
    view = Utils.findRequiredView(source, R.id.ll_settings_gift, "field 'rlGift' and method 'onOpenGift'");
    fragment.rlGift = Utils.castView(view, R.id.ll_settings_gift, "field 'rlGift'", RelativeLayout.class);
    giftView=view;
    view.setOnClickListener(new OpenGiftClickListener(this, fragment));
      // Fields without a handler use findRequiredViewAsType, which finds and casts in one step and
      // leaves nothing for unbind to detach.
      fragment.tvSettingsVersion = Utils.findRequiredViewAsType(source, R.id.tv_settings_version, "field 'tvSettingsVersion'", TextView.class);
    fragment.tvSettingLanauge = Utils.findRequiredViewAsType(source, R.id.tv_settings_language, "field 'tvSettingLanauge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tg_album_type, "field 'swAlbumType' and method 'onCheckedChanged'");
    fragment.swAlbumType = Utils.castView(view, R.id.tg_album_type, "field 'swAlbumType'", SwitchCompat.class);
    albumTypeView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new SettingsAlbumTypeListener(this, fragment));
    view = Utils.findRequiredView(source, R.id.tg_fade_volume, "field 'swFadeVolume' and method 'onCheckedChangedFadeVolume'");
    fragment.swFadeVolume = Utils.castView(view, R.id.tg_fade_volume, "field 'swFadeVolume'", SwitchCompat.class);
    fadeVolumeView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new FadeVolumeCheckedListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.tg_shake_change_song, "field 'swShakeHand' and method 'onCheckedChangeShakeSong'");
      fragment.swShakeHand = Utils.castView(view, R.id.tg_shake_change_song, "field 'swShakeHand'", SwitchCompat.class);
      shakeSongView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new ShakeSongCheckedListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.sw_remember_played_position, "field 'swRememberPlayedPosition' and method 'onCheckedRememberLocation'");
      fragment.swRememberPlayedPosition = Utils.castView(view, R.id.sw_remember_played_position, "field 'swRememberPlayedPosition'", SwitchCompat.class);
      rememberPositionView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new RememberLocationCheckedListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.tg_play_lockscreen, "field 'swLockScreen' and method 'onSwitchLockScreen'");
      fragment.swLockScreen = Utils.castView(view, R.id.tg_play_lockscreen, "field 'swLockScreen'", SwitchCompat.class);
      lockScreenView = view;
      // This is a touch listener, not a checked one: the MotionEvent reaches onSwitchLockScreen
      // before the switch handles it, and a true result keeps the switch from toggling.
      view.setOnTouchListener(new LockScreenTouchListener(this, fragment));
      fragment.tv_hide_short_time = Utils.findRequiredViewAsType(source, R.id.tv_hide_short_time, "field 'tv_hide_short_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sw_hide_song, "field 'sw_hide_song' and method 'onSwitchHideSong'");
    fragment.sw_hide_song = Utils.castView(view, R.id.sw_hide_song, "field 'sw_hide_song'", SwitchCompat.class);
    hideSongSwitchView = view;
      // The hide-song switch gets the same touch-first handling through onSwitchHideSong.
      view.setOnTouchListener(new HideSongTouchListener(this, fragment));
    // The row is stored in the fragment uncast, as a plain View.
    view = Utils.findRequiredView(source, R.id.ll_settings_fade_volume, "field 'llSettingFadeVolume' and method 'onClickFadeVolume'");
    fragment.llSettingFadeVolume = view;
    fadeVolumeLayout=view;
    // A click on this row and a checked change on the fade-volume switch reach different fragment
    // methods.
    view.setOnClickListener(new FadeVolumeClickListener(this, fragment));
    view = Utils.findRequiredView(source, R.id.ll_settings_shake_change_song, "field 'llSettingShakeChangeSong' and method 'onClickShakeHand'");
    fragment.llSettingShakeChangeSong = view;
      shakeChangeSongLayout=view;
      view.setOnClickListener(new ShakeHandClickListener(this, fragment));
      // From here each row only gets a click handler, so the description names a method and no
      // field.
      view = Utils.findRequiredView(source, R.id.ll_settings_album_view_type, "method 'OnClick'");
      albumViewTypeView=view;
    view.setOnClickListener(new SettingsClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_settings_play_in_lockscreen, "method 'onClickPlayOnScreen'");
      playInLockScreenView=view;
      view.setOnClickListener(new PlayOnScreenClickListener(this, fragment));
    view = Utils.findRequiredView(source, R.id.ll_settings_rescan_music, "method 'onScanMusic'");
      rescanMusicView=view;
      view.setOnClickListener(new ScanMusicClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_settings_exclude_songs, "method 'onExcludeSongs'");
    excludeSongsView=view;
      view.setOnClickListener(new ExcludeSongsClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_remember_played_position, "method 'onShowRememberNote'");
      rememberPlayedPositionView=view;
      view.setOnClickListener(new RememberNoteClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_settings_feedback, "method 'onFeedback'");
      feedbackView=view;
      view.setOnClickListener(new FeedbackClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_settings_rate, "method 'onRateUs'");
      rateView=view;
      view.setOnClickListener(new RateUsClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_settings_change_theme, "method 'onChangeThemes'");
      changeThemeView=view;
      view.setOnClickListener(new ChangeThemeClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_settings_language, "method 'onChangeLanague'");
      languageView=view;
      view.setOnClickListener(new ChangeLanguageClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_settings_share, "method 'onShareApp'");
      shareView=view;
      view.setOnClickListener(new ShareAppClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_settings_smart_share, "method 'onSmartShare'");
      smartShareView=view;
      view.setOnClickListener(new SmartShareClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_settings_hiden_tab, "method 'onHidenTabs'");
      hiddenTabsView=view;
      view.setOnClickListener(new HideTabsClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_settings_hide_song, "method 'onDurationHideSong'");
      hideSongLayout=view;
      view.setOnClickListener(new DurationHideSongClickListener(this, fragment));
      view = Utils.findRequiredView(source, R.id.ll_settings_sleep_time, "method 'onSleepTimer'");
      sleepTimeView=view;
      view.setOnClickListener(new SleepTimerClickListener(this, fragment));
  }

  @Override
  public void unbind() {
        // The field is copied to a local so the binding's own field can be nulled first while the
        // fragment stays reachable for clearing.
        SettingsFragment fragment = this.fragment;

    // Null means unbind already ran, so a second call throws instead of touching cleared fields.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.fragment = null;

      // Clearing these leaves the fragment holding no views bound by this class once unbind
      // returns.
      fragment.llGetProVersion = null;
      fragment.rlGift = null;
      fragment.tvSettingsVersion = null;
    fragment.tvSettingLanauge = null;
    fragment.swAlbumType = null;
    fragment.swFadeVolume = null;
      fragment.swShakeHand = null;
      fragment.swRememberPlayedPosition = null;
      fragment.swLockScreen = null;
      fragment.tv_hide_short_time = null;
     fragment.sw_hide_song = null;
      fragment.llSettingFadeVolume = null;
      fragment.llSettingShakeChangeSong = null;

      // Each listener is detached before its reference is dropped, using the same setter the
      // constructor used, so the CompoundButton casts and touch setters mirror the binding above.
      getProVersionView.setOnClickListener(null);
      getProVersionView = null;
      giftView.setOnClickListener(null);
      giftView = null;
      ((CompoundButton) albumTypeView).setOnCheckedChangeListener(null);
      albumTypeView = null;
    ((CompoundButton) fadeVolumeView).setOnCheckedChangeListener(null);
    fadeVolumeView = null;
      ((CompoundButton) shakeSongView).setOnCheckedChangeListener(null);
      shakeSongView = null;
      ((CompoundButton) rememberPositionView).setOnCheckedChangeListener(null);
      rememberPositionView = null;
      // Touch listeners are removed with setOnTouchListener, matching how the two switches were
      // bound.
      lockScreenView.setOnTouchListener(null);
      lockScreenView = null;
      hideSongSwitchView.setOnTouchListener(null);
      hideSongSwitchView = null;
      fadeVolumeLayout.setOnClickListener(null);
      fadeVolumeLayout = null;
      shakeChangeSongLayout.setOnClickListener(null);
      shakeChangeSongLayout = null;
      albumViewTypeView.setOnClickListener(null);
      albumViewTypeView = null;
      playInLockScreenView.setOnClickListener(null);
      playInLockScreenView = null;
      rescanMusicView.setOnClickListener(null);
      rescanMusicView = null;
      excludeSongsView.setOnClickListener(null);
      excludeSongsView = null;
      rememberPlayedPositionView.setOnClickListener(null);
      rememberPlayedPositionView = null;
      feedbackView.setOnClickListener(null);
      feedbackView = null;
      rateView.setOnClickListener(null);
      rateView = null;
      changeThemeView.setOnClickListener(null);
      changeThemeView = null;
      languageView.setOnClickListener(null);
      languageView = null;
      shareView.setOnClickListener(null);
      shareView = null;
      smartShareView.setOnClickListener(null);
      smartShareView = null;
      hiddenTabsView.setOnClickListener(null);
      hiddenTabsView = null;
      hideSongLayout.setOnClickListener(null);
      hideSongLayout = null;
      sleepTimeView.setOnClickListener(null);
      sleepTimeView = null;
    // The base class is unbound last, after all of this class's references are cleared.
    super.unbind();
  }
}
