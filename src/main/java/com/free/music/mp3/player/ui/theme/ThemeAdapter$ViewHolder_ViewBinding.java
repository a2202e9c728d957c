/*
 * Looks up the theme preview image and the check box inside one theme row and assigns them to the
 * ViewHolder. A missing id fails with a message naming the field. unbind clears both fields and
 * rejects a second call with IllegalStateException.
 */
package com.free.music.mp3.player.ui.theme;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

public class ThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.ViewHolder holder;

  public ThemeAdapter$ViewHolder_ViewBinding(ThemeAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.ivItemThemeArt = Utils.findRequiredViewAsType(source, R.id.iv_item_theme_art, "field 'ivItemThemeArt'", ImageView.class);
    holder.rbSelected = Utils.findRequiredViewAsType(source, R.id.rbSelected, "field 'rbSelected'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ThemeAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivItemThemeArt = null;
    holder.rbSelected = null;
  }
}
