/*
 * Connects an ArtistFragment to its inflated layout. The constructor finds each view by id, stores
 * it in the fragment's fields and attaches listeners that route taps and text changes to the
 * fragment's annotated methods. Views that carry a listener are also kept here, so unbind can
 * detach exactly what was attached. unbind reverses the work: it nulls the fragment's fields,
 * removes the listeners and then lets BaseFragment_ViewBinding clear its own part.
 */
package com.free.music.mp3.player.ui.artist.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;

public class ArtistFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ArtistFragment target;

  private View searchButtonView;
  private View searchTitleView;
  private TextWatcher searchTextWatcher;
  private View searchTextView;
  private View sortListView;
  private View clearSearchView;

  /**
   * super runs first, so the base class binds its views before the artist views are bound.
   */
  public ArtistFragment_ViewBinding(final ArtistFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws when the id is absent or the view has a different type, so a
    // layout missing any of these ids fails when the fragment binds it.
    target.rvArtists = Utils.findRequiredViewAsType(source, R.id.rv_artists, "field 'rvArtists'", RecyclerView.class);
    target.swipeRefreshArtists = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_artists, "field 'swipeRefreshArtists'", SwipeRefreshLayout.class);
    target.ivArtistNoArtist = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivArtistNoArtist'", ImageView.class);
    target.tvArtistNoArtist = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvArtistNoArtist'", TextView.class);
    target.llAdsContainerEmptyArtist = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyArtist'", LinearLayout.class);
    View view;
    // A view bound to both a field and a method is looked up once, cast for the field and kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibArtistSearch' and method 'onArtistsSearch'");
    target.ibArtistSearch = Utils.castView(view, R.id.ib_song_search, "field 'ibArtistSearch'", ImageView.class);
    searchButtonView = view;
    // The search icon and the search title both route to onArtistsSearch.
    view.setOnClickListener(new SearchButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.txt_search_title, "field 'tvArtistSearchTitle' and method 'onArtistsSearch'");
    target.tvArtistSearchTitle = Utils.castView(view, R.id.txt_search_title, "field 'tvArtistSearchTitle'", TextView.class);
    searchTitleView = view;
    view.setOnClickListener(new SearchTitleClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvArtistSearch' and method 'onArtistsTextChanged'");
    target.actvArtistSearch = Utils.castView(view, R.id.actv_song_search_track, "field 'actvArtistSearch'", AutoCompleteTextView.class);
    searchTextView = view;
    // The watcher is kept in a field because removeTextChangedListener needs the same instance.
    searchTextWatcher = new SearchTextWatcher(this, target);
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.rlArtistSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlArtistSearch'", RelativeLayout.class);
    // box_search and btn_view_type are bound as fields only and get no listener here.
    target.boxArtistSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxArtistSearch'");
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListArtist'");
    target.btnSortList = view;
    sortListView = view;
    view.setOnClickListener(new ArtistSortClickListener(this, target));
    target.btnViewType = Utils.findRequiredView(source, R.id.btn_view_type, "field 'btnViewType'");
    // The clear button gets a listener but has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.btn_clear_search_text, "method 'onClearArtistSearch'");
    clearSearchView = view;
    view.setOnClickListener(new ArtistClearSearchClickListener(this, target));
  }

  @Override
  public void unbind() {
    ArtistFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvArtists = null;
    target.swipeRefreshArtists = null;
    target.ivArtistNoArtist = null;
    target.tvArtistNoArtist = null;
    target.llAdsContainerEmptyArtist = null;
    target.ibArtistSearch = null;
    target.tvArtistSearchTitle = null;
    target.actvArtistSearch = null;
    target.rlArtistSearch = null;
    target.boxArtistSearch = null;
    target.btnSortList = null;
    target.btnViewType = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    searchTitleView.setOnClickListener(null);
    searchTitleView = null;
    ((TextView) searchTextView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchTextView = null;
    sortListView.setOnClickListener(null);
    sortListView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;

    // The base bindings are cleared last, reversing the constructor's order.
    super.unbind();
  }
}
