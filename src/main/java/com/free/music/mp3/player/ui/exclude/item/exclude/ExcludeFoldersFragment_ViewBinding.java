/*
 * Binds the fragment's annotated view fields to their views by id and routes the add button's
 * clicks to the fragment's OnClick through FabClickListener. The constructor fills the fields.
 * unbind nulls them, clears the click listener and then lets the base class unbind. Because the
 * target reference is cleared on the first unbind, a second call throws IllegalStateException.
 */
package com.free.music.mp3.player.ui.exclude.item.exclude;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;

public class ExcludeFoldersFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ExcludeFoldersFragment target6;

  private View fabView;

  public ExcludeFoldersFragment_ViewBinding(final ExcludeFoldersFragment target6, View view) {
    super(target6, view);
    this.target6 = target6;

    target6.rvExInSongs = Utils.findRequiredViewAsType(view, R.id.rv_ex_in_songs, "field 'rvExInSongs'", RecyclerView.class);
    target6.ivSongNoSong = Utils.findRequiredViewAsType(view, R.id.iv_no_data, "field 'ivSongNoSong'", ImageView.class);
    target6.tvSongNoSong = Utils.findRequiredViewAsType(view, R.id.tv_no_data, "field 'tvSongNoSong'", TextView.class);
    target6.llAdsContainerEmptySong = Utils.findRequiredViewAsType(view, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    // The same view is looked up once, used for both the field and the click handler, and kept in
    // fabView so unbind can remove the listener.
    view = Utils.findRequiredView(view, R.id.fab_add_exclude_folder, "field 'fab' and method 'OnClick'");
    target6.fab = Utils.castView(view, R.id.fab_add_exclude_folder, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new FabClickListener(this, target6));
  }

  @Override
  public void unbind() {
    ExcludeFoldersFragment target6 = this.target6;
    // Guards against a repeated unbind.
    if (target6 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target6 = null;

    target6.rvExInSongs = null;
    target6.ivSongNoSong = null;
    target6.tvSongNoSong = null;
    target6.llAdsContainerEmptySong = null;
    target6.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;

    // The base class is unbound only after this class's own fields and listener are cleared.
    super.unbind();
  }
}
