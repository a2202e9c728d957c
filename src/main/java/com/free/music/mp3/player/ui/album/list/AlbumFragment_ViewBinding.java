/*
 * Wires AlbumFragment's view fields and its click and text handlers to views found in the inflated
 * layout, then undoes all of it in unbind. The constructor runs the base binding first, looks up
 * each view as required, casts the ones that also carry a handler, and keeps those in its own view
 * fields so unbind can detach exactly the listeners it attached. unbind nulls the fragment's view
 * fields, removes the listeners and the text watcher, and releases the base binding last; calling
 * it twice throws.
 */
package com.free.music.mp3.player.ui.album.list;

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

public class AlbumFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Cleared in unbind; a null target marks the bindings as already released.
     */
    private AlbumFragment target;

    private View viewClearSearch;
    private View viewSearchIcon;
    private View viewSearchTitle;
    private View viewSearchText;
    private TextWatcher textWatcher;
    private View viewSortList;

    public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, when the layout lacks the id, so the
        // fragment's view fields are all non-null once construction succeeds.
        target.rvAlbums = Utils.findRequiredViewAsType(source, R.id.rv_albums, "field 'rvAlbums'", RecyclerView.class);
        target.swipeRefreshAlbums = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_albums, "field 'swipeRefreshAlbums'", SwipeRefreshLayout.class);
        target.ivAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivAlbumNoAlbum'", ImageView.class);
        target.tvAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvAlbumNoAlbum'", TextView.class);
        target.llAdsContainerEmptyAlbum = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyAlbum'", LinearLayout.class);
        // The search icon and the title both reach onAlbumSearch, each through its own listener
        // class.
        view = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibAlbumSearch' and method 'onAlbumSearch'");
        target.ibAlbumSearch = Utils.castView(view, R.id.ib_song_search, "field 'ibAlbumSearch'", ImageView.class);
        viewSearchIcon = view;
        view.setOnClickListener(new SearchIconClickListener(this,target));
        view = Utils.findRequiredView(source, R.id.txt_search_title, "field 'tvAlbumSearchTitle' and method 'onAlbumSearch'");
        target.tvAlbumSearchTitle = Utils.castView(view, R.id.txt_search_title, "field 'tvAlbumSearchTitle'", TextView.class);
        viewSearchTitle = view;
        view.setOnClickListener(new SearchTitleClickListener(this,target));
        view = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvAlbumSearch' and method 'onAlbumTextChanged'");
        target.actvAlbumSearch = Utils.castView(view, R.id.actv_song_search_track, "field 'actvAlbumSearch'", AutoCompleteTextView.class);
        viewSearchText = view;
        // The watcher instance is kept because removeTextChangedListener needs the same object.
        textWatcher = new SearchTextWatcher(this, target);
        ((TextView) view).addTextChangedListener(textWatcher);
        target.rlAlbumSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlAlbumSearch'", RelativeLayout.class);
        target.boxAlbumSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxAlbumSearch'");
        view = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListAlbum'");
        target.btnSortList = view;
        viewSortList = view;
        view.setOnClickListener(new SortListClickListener(this, target));
        // The view-type button is bound without a handler here; AlbumFragment.setupViews attaches
        // its listener.
        target.btnViewType = Utils.findRequiredView(source, R.id.btn_view_type, "field 'btnViewType'");
        // The clear button has a handler but no field, so only its view is kept, for unbind.
        view = Utils.findRequiredView(source, R.id.btn_clear_search_text, "method 'onClearAlbumSearch'");
        viewClearSearch = view;
        view.setOnClickListener(new ClearSearchClickListener(this, target));
    }

    @Override
    public void unbind() {
        AlbumFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After these lines the fragment's view fields are null.
        target.rvAlbums = null;
        target.swipeRefreshAlbums = null;
        target.ivAlbumNoAlbum = null;
        target.tvAlbumNoAlbum = null;
        target.llAdsContainerEmptyAlbum = null;
        target.ibAlbumSearch = null;
        target.tvAlbumSearchTitle = null;
        target.actvAlbumSearch = null;
        target.rlAlbumSearch = null;
        target.boxAlbumSearch = null;
        target.btnSortList = null;
        target.btnViewType = null;

        viewSearchIcon.setOnClickListener(null);
        viewSearchIcon = null;
        viewSearchTitle.setOnClickListener(null);
        viewSearchTitle = null;
        ((TextView) viewSearchText).removeTextChangedListener(textWatcher);
        textWatcher = null;
        viewSearchText = null;
        viewSortList.setOnClickListener(null);
        viewSortList = null;
        viewClearSearch.setOnClickListener(null);
        viewClearSearch = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
