/*
 * Assigns ChangeThemeActivity's four view fields from views found by id under the source view,
 * after the base binding has set its own fields. findRequiredView fails with a message naming the
 * field when an id is missing.
 */
package com.free.music.mp3.player.ui.theme;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseActivity_ViewBinding;

public class ChangeThemeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeThemeActivity target;

  public ChangeThemeActivity_ViewBinding(ChangeThemeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbarChangeTheme = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarChangeTheme'", Toolbar.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.container = Utils.findRequiredView(source, com.utility.R.id.container, "field 'container'");
    target.rvThemes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rvThemes'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChangeThemeActivity target = this.target;
    // target is nulled first, so a second unbind throws. The four fields are cleared before the
    // base class clears its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarChangeTheme = null;
    target.llBannerBottom = null;
    target.container = null;
    target.rvThemes = null;

    super.unbind();
  }
}
