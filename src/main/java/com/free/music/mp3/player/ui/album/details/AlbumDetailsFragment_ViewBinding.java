/*
 * Finds the fragment's required views and attaches debounced click listeners that forward to its
 * handler methods. It keeps each clicked view so that unbind can remove the listeners again.
 * unbind clears the fragment's view fields, drops its own references and then lets the base
 * binding clean up. A second unbind throws IllegalStateException.
 */
package com.free.music.mp3.player.ui.album.details;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;

public class AlbumDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AlbumDetailsFragment target;

  private View backView;

  private View sortView;

  private View shuffleView;

  private View rootView;

  public AlbumDetailsFragment_ViewBinding(final AlbumDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, and the message names the
    // field or method.
    target.tvAlbumDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_detail_title, "field 'tvAlbumDetailTitle'", TextView.class);
    target.rvAlbumDetail = Utils.findRequiredViewAsType(source, R.id.rv_album_detail, "field 'rvAlbumDetail'", RecyclerView.class);
    target.swipeRefreshAlbumDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_album_detail, "field 'swipeRefreshAlbumDetail'", SwipeRefreshLayout.class);
    // The shuffle button is both a bound field and a click target, so the same view is stored in
    // two places.
    view = Utils.findRequiredView(source, R.id.btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
    target.btnShuffleAll = view;
    shuffleView = view;
    view.setOnClickListener(new ShuffleClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
    sortView = view;
    view.setOnClickListener(new SortClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ib_album_detail_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new BackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    rootView = view;
    view.setOnClickListener(new FakeClickListener(this, target));
  }

  @Override
  public void unbind() {
    AlbumDetailsFragment target = this.target;
    // Clearing target first is what makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlbumDetailTitle = null;
    target.rvAlbumDetail = null;
    target.swipeRefreshAlbumDetail = null;
    target.btnShuffleAll = null;

    // Removing the listeners drops their references to the fragment along with the views.
    shuffleView.setOnClickListener(null);
    shuffleView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    backView.setOnClickListener(null);
    backView = null;
    rootView.setOnClickListener(null);
    rootView = null;

    // Runs last so the base class clears its own bindings after this class's.
    super.unbind();
  }
}
