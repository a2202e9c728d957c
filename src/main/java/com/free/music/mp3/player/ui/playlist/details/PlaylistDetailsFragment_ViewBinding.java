/*
 * Connects PlaylistDetailsFragment to its inflated layout: the constructor looks up each required
 * view, assigns it to the fragment's fields, and attaches a debounced click listener that forwards
 * to the matching fragment method. The clickable views are kept in fields so that unbind can
 * remove their listeners. unbind undoes all of this once, and the fragment calls it from
 * onDestroyView through its Unbinder.
 */
package com.free.music.mp3.player.ui.playlist.details;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;

public class PlaylistDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PlaylistDetailsFragment target;

  private View addButton;

  private View moreButton;

  private View backButton;

  private View rootContainer;

  private View sortButton;

  /**
   * Each lookup throws an exception naming the field or method when the id is missing or the view
   * has the wrong type, so a layout lacking one of these views cannot be bound.
   */
  public PlaylistDetailsFragment_ViewBinding(final PlaylistDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvPlDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_pl_detail_title, "field 'tvPlDetailTitle'", TextView.class);
    target.rvPlDetail = Utils.findRequiredViewAsType(source, R.id.rv_pl_detail, "field 'rvPlDetail'", RecyclerView.class);
    target.swipeRefreshPlDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_pl_detail, "field 'swipeRefreshPlDetail'", SwipeRefreshLayout.class);
    target.ivPlDetailNoSong = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivPlDetailNoSong'", ImageView.class);
    // Views that both fill a field and carry a handler are found once, cast for the field, and
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.ib_pl_detail_more, "field 'ivPlMore' and method 'onShowAlbumContextMenu'");
    target.ivPlMore = Utils.castView(view, R.id.ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
    moreButton = view;
    view.setOnClickListener(new MenuClickListener(this, target));
    target.tvPlDetailNoSong = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvPlDetailNoSong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_pl_detail_add, "field 'ivPlDetailAdd' and method 'onAddSongToPlaylist'");
    target.ivPlDetailAdd = Utils.castView(view, R.id.ib_pl_detail_add, "field 'ivPlDetailAdd'", ImageView.class);
    addButton = view;
    view.setOnClickListener(new AddSongClickListener(this, target));
    target.llAdsContainerEmptyPlDetail = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyPlDetail'", LinearLayout.class);
    // The sort, back and root views only carry handlers, so they are stored for listener removal
    // but not assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
    sortButton = view;
    view.setOnClickListener(new SortClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ib_pl_detail_back, "method 'onBack'");
    backButton = view;
    view.setOnClickListener(new BackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    rootContainer = view;
    view.setOnClickListener(new FakeClickListener(this, target));
  }

  @Override
  public void unbind() {
    PlaylistDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlDetailTitle = null;
    target.rvPlDetail = null;
    target.swipeRefreshPlDetail = null;
    target.ivPlDetailNoSong = null;
    target.ivPlMore = null;
    target.tvPlDetailNoSong = null;
    target.ivPlDetailAdd = null;
    target.llAdsContainerEmptyPlDetail = null;

    moreButton.setOnClickListener(null);
    moreButton = null;
    addButton.setOnClickListener(null);
    addButton = null;
    sortButton.setOnClickListener(null);
    sortButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    rootContainer.setOnClickListener(null);
    rootContainer = null;

    super.unbind();
  }
}
