/*
 * Looks up each view the activity uses in the inflated layout and stores it in the activity's
 * fields, and installs the floating button's click listener. The required lookups throw when a
 * view is missing or has the wrong type, and the description strings name the field in that error.
 * unbind reverses every assignment, removes the click listener and then lets the base binding
 * clear its own part.
 */
package com.free.music.mp3.player.ui.playlist.addsong.song;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseActivity_ViewBinding;

public class SongToPlaylistActivity_ViewBinding extends BaseActivity_ViewBinding {

  private SongToPlaylistActivity target;

  /**
   * Kept separately so unbind can still remove the listener after the activity's field is nulled.
   */
  private View fabCreatePlaylistView;

  public SongToPlaylistActivity_ViewBinding(SongToPlaylistActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbarSongToPl = Utils.findRequiredViewAsType(source, R.id.toolbar,
        "field 'toolbarSongToPl'", Toolbar.class);
    target.appBarSongToPl = Utils.findRequiredViewAsType(source, R.id.app_bar_song_to_pl,
        "field 'appBarSongToPl'", AppBarLayout.class);
    target.rvSongToPlData = Utils.findRequiredViewAsType(source, R.id.rv_song_to_pl_data,
        "field 'rvSongToPlData'", RecyclerView.class);
    // The button is looked up once, then cast, stored and given the click listener, because it
    // serves both a field and a click method.
    View view = Utils.findRequiredView(source, R.id.fab_create_playlist, "field 'fabCreatePlaylist' and method 'onCreatePlaylist'");
    target.fabCreatePlaylist = Utils.castView(view, R.id.fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionButton.class);
    fabCreatePlaylistView = view;
    // The listener forwards debounced clicks to the activity's onCreatePlaylist.
    view.setOnClickListener(new CreatePlaylistClickListener(this, target));
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.container = Utils.findRequiredView(source, com.utility.R.id.container, "field 'container'");
    target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    target.ivSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongToPlNoPl'", ImageView.class);
    target.tvSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongToPlNoPl'", TextView.class);
  }

  @Override
  public void unbind() {
    SongToPlaylistActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarSongToPl = null;
    target.appBarSongToPl = null;
    target.rvSongToPlData = null;
    target.fabCreatePlaylist = null;
    target.llBannerBottom = null;
    target.container = null;
    target.llAdsContainerEmptySong = null;
    target.ivSongToPlNoPl = null;
    target.tvSongToPlNoPl = null;

    // Removing the listener drops the button's reference to this binding and the activity.
    fabCreatePlaylistView.setOnClickListener(null);
    fabCreatePlaylistView = null;

    // The base binding is cleared last, after this binding's fields.
    super.unbind();
  }
}
