/*
 * Wires SongsFragment to its layout. The constructor finds each required view, stores it in the
 * fragment's field and attaches click and text listeners that call back into the fragment; unbind
 * undoes all of this. The superclass constructor runs before any lookup here, and super.unbind
 * runs after everything here is cleared. Views that got a listener are also kept in this class's
 * fields, so unbind can still detach their listeners after the fragment's fields are nulled.
 */
package com.free.music.mp3.player.ui.songs;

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

public class SongsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private SongsFragment target;

    private View searchTrackView;
    private TextWatcher searchWatcher;
    private View sortListView;
    private View shuffleListView;
    private View clearSearchView;
    private View searchTitleView;
    private View searchButton;

    /**
     * Each findRequiredView call throws if the inflated layout lacks the id. A view removed from
     * fragment_songs therefore also has to lose its lookup here and its field in the fragment.
     */
    public SongsFragment_ViewBinding(final SongsFragment target, View source) {
        super(target, source);
        this.target = target;

        target.rvSongs = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvSongs'", RecyclerView.class);
        target.swipeRefreshSongs = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_songs, "field 'swipeRefreshSongs'", SwipeRefreshLayout.class);
        target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongNoSong'", ImageView.class);
        target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongNoSong'", TextView.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
        // The search icon and the search title each get their own listener object, and both lead
        // to onSearch, so either one toggles the search box.
        View view2 = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibSongSearch' and method 'onSearch'");
        target.ibSongSearch = Utils.castView(view2, R.id.ib_song_search, "field 'ibSongSearch'", ImageView.class);
        searchButton = view2;
        view2.setOnClickListener(new SearchButtonClickListener(target));

        View view3 = Utils.findRequiredView(source, R.id.txt_search_title, "field 'txtSearchTitle' and method 'onSearch'");
        target.txtSearchTitle = Utils.castView(view3, R.id.txt_search_title, "field 'txtSearchTitle'", TextView.class);
        searchTitleView = view3;
        view3.setOnClickListener(new SearchTitleClickListener(target));

        View view4 = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvSongSearchTrack' and method 'onTextChanged'");
        target.actvSongSearchTrack = Utils.castView(view4, R.id.actv_song_search_track, "field 'actvSongSearchTrack'", AutoCompleteTextView.class);
        searchTrackView = view4;
        // The watcher is kept in a field because unbind has to remove this same instance.
        searchWatcher = new SearchTextWatcher(target);
        ((TextView) view4).addTextChangedListener(searchWatcher);

        target.rlSongSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlSongSearch'", RelativeLayout.class);
        target.boxSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxSearch'");

        View view6 = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListSong'");
        target.btnSortList = view6;
        sortListView = view6;
        view6.setOnClickListener(new SortListClickListener(target));

        View view7 = Utils.findRequiredView(source, R.id.btn_shuft_list, "field 'btnShuffleList' and method 'shuffAllSong'");
        target.btnShuffleList = view7;
        shuffleListView = view7;
        // The shuffle and clear-search listeners are built with this binding as well as the
        // fragment.
        view7.setOnClickListener(new ShuffleAllClickListener(this, target));

        View view8 = Utils.findRequiredView(source, R.id.btn_clear_search_text, "method 'onClearBoxSearch'");
        clearSearchView = view8;
        view8.setOnClickListener(new ClearSearchClickListener(this, target));
    }

    @Override
    public void unbind() {
        SongsFragment target = this.target;
        // Throws on a second call. target is nulled first so the binding cannot be unbound twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSongs = null;
        target.swipeRefreshSongs = null;
        target.ivSongNoSong = null;
        target.tvSongNoSong = null;
        target.llAdsContainerEmptySong = null;
        target.ibSongSearch = null;
        target.txtSearchTitle = null;
        target.actvSongSearchTrack = null;
        target.rlSongSearch = null;
        target.boxSearch = null;
        target.btnSortList = null;
        target.btnShuffleList = null;

        // Listeners are removed through the kept view references, not through the fragment's
        // fields, which are already null at this point.
        searchButton.setOnClickListener(null);
        searchButton = null;
        searchTitleView.setOnClickListener(null);
        searchTitleView = null;
        ((TextView) searchTrackView).removeTextChangedListener(searchWatcher);
        searchWatcher = null;
        searchTrackView = null;
        sortListView.setOnClickListener(null);
        sortListView = null;
        shuffleListView.setOnClickListener(null);
        shuffleListView = null;
        clearSearchView.setOnClickListener(null);
        clearSearchView = null;
        super.unbind();
    }
}
