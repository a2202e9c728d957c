/*
 * Connects WallpaperFragment to its inflated layout: looks up each view by id, stores the widgets
 * in the fragment's fields and wires five debouncing click listeners to the fragment's handler
 * methods. Each clickable view is kept so unbind can detach its listener and clear the fragment's
 * fields, after which the binding cannot be used again.
 */
package com.free.music.mp3.player.ui.wallpaper;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;

public class WallpaperFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WallpaperFragment target;

  /**
   * Kept only so unbind can remove listeners; the back button and root container have no matching
   * field in the fragment.
   */
  private View prevBgView;

  private View nextBgView;

  private View setWallpaperView;

  private View backView;

  private View rootView;

  public WallpaperFragment_ViewBinding(WallpaperFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails with an error naming the field or method when the layout lacks
    // the id or the view has another type, so layout and bindings must agree.
    target.viewPaperWallpaper = Utils.findRequiredViewAsType(source, R.id.view_paper_wallpaper, "field 'viewPaperWallpaper'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_pre_bg, "field 'ivPreBg' and method 'onPrevWallpaper'");
    target.ivPreBg = Utils.castView(view, R.id.iv_pre_bg, "field 'ivPreBg'", AppCompatImageView.class);
    prevBgView = view;
    view.setOnClickListener(new PrevWallpaperClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_next_bg, "field 'ivNextBg' and method 'onNextWallpaper'");
    target.ivNextBg = Utils.castView(view, R.id.iv_next_bg, "field 'ivNextBg'", AppCompatImageView.class);
    nextBgView = view;
    view.setOnClickListener(new NextWallpaperClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_set_wallpaper, "field 'btnSetWallpaper' and method 'onSetWallpaper'");
    target.btnSetWallpaper = Utils.castView(view, R.id.btn_set_wallpaper, "field 'btnSetWallpaper'", AppCompatButton.class);
    setWallpaperView = view;
    view.setOnClickListener(new SetWallpaperClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_wallpaper_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new BackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    rootView = view;
    view.setOnClickListener(new FakeClickListener(this, target));
  }

  @Override
  public void unbind() {
    WallpaperFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPaperWallpaper = null;
    target.ivPreBg = null;
    target.ivNextBg = null;
    target.btnSetWallpaper = null;

    // Removing the listeners drops the views' references to the fragment and to this binding.
    prevBgView.setOnClickListener(null);
    prevBgView = null;
    nextBgView.setOnClickListener(null);
    nextBgView = null;
    setWallpaperView.setOnClickListener(null);
    setWallpaperView = null;
    backView.setOnClickListener(null);
    backView = null;
    rootView.setOnClickListener(null);
    rootView = null;

    super.unbind();
  }
}
