/*
 * Binds ArtistDetailsFragment's view fields and click handlers to the inflated layout. The
 * constructor looks up each required view, failing with the given field or method description if
 * one is missing, and gives every clickable view a debounced listener that calls back into the
 * fragment. It keeps those clickable views so unbind can remove their listeners and null the
 * fragment's fields before the base binding clears its own.
 */
package com.free.music.mp3.player.ui.artist.details;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;

public class ArtistDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private View backButton;
    private ArtistDetailsFragment target;
    private View rootContainer;
    private View shuffleButton;
    private View sortButton;

    /**
     * The fragment argument receives the bound fields and is the target of every click listener
     * created here.
     */
    public ArtistDetailsFragment_ViewBinding(ArtistDetailsFragment describeContents, View view) {
        super(describeContents, view);
        target = describeContents;
        describeContents.rvArtistDetail = Utils.findRequiredViewAsType(view, R.id.rv_artist_detail, "field 'rvArtistDetail'", RecyclerView.class);
        describeContents.swipeRefreshArtistDetail = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_artist_detail, "field 'swipeRefreshArtistDetail'", SwipeRefreshLayout.class);
        describeContents.tvArtistDetailTitle = Utils.findRequiredViewAsType(view, R.id.tv_artist_detail_title, "field 'tvArtistDetailTitle'", TextView.class);
        // The shuffle button is bound twice: as the btnShuffleAll field and as the trigger for
        // shuffAllSong.
        View shuffleView = Utils.findRequiredView(view, R.id.btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
        describeContents.btnShuffleAll = shuffleView;
        shuffleButton = shuffleView;
        shuffleView.setOnClickListener(new ShuffleAllClickListener(this, describeContents));
        View sortView = Utils.findRequiredView(view, R.id.btn_sort_list, "method 'sortListSong'");
        sortButton = sortView;
        sortView.setOnClickListener(new SortSongsClickListener(this, describeContents));
        View backView = Utils.findRequiredView(view, R.id.ib_artist_detail_back, "method 'onBack'");
        backButton = backView;
        backView.setOnClickListener(new BackClickListener(this, describeContents));
        View rootView = Utils.findRequiredView(view, R.id.root_container, "method 'fakeClick'");
        rootContainer = rootView;
        rootView.setOnClickListener(new RootContainerClickListener(this, describeContents));
    }

    @Override
    public void unbind() {
        ArtistDetailsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first means a second unbind fails at the null check instead of
            // touching released views.
            this.target = null;
            target.rvArtistDetail = null;
            target.swipeRefreshArtistDetail = null;
            target.tvArtistDetailTitle = null;
            target.btnShuffleAll = null;
            shuffleButton.setOnClickListener(null);
            shuffleButton = null;
            sortButton.setOnClickListener(null);
            sortButton = null;
            backButton.setOnClickListener(null);
            backButton = null;
            rootContainer.setOnClickListener(null);
            rootContainer = null;
            super.unbind();
        }
    }
}
