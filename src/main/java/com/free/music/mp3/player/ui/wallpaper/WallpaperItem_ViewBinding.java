/*
 * Binds the single image view of WallpaperItem from its layout and clears it on unbind; a second
 * unbind throws because the target is already null.
 */
package com.free.music.mp3.player.ui.wallpaper;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;

public class WallpaperItem_ViewBinding extends BaseFragment_ViewBinding {
  private WallpaperItem target;

  public WallpaperItem_ViewBinding(WallpaperItem target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an error if the layout has no view with this id or that view is not an
    // AppCompatImageView.
    target.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper, "field 'ivWallpaper'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    WallpaperItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWallpaper = null;

    super.unbind();
  }
}
