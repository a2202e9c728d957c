/*
 * Connects PlaylistAddSongActivity's view fields to the views in its layout and later disconnects
 * them. The constructor first lets BaseActivity_ViewBinding bind the base class's fields. It then
 * looks up each id under source and stores the view in the matching field, cast to the declared
 * type. unbind reverses this: it nulls each field, then hands over to the base binding's unbind.
 */
package com.free.music.mp3.player.ui.playlist.addsong.playlist;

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

public class PlaylistAddSongActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PlaylistAddSongActivity target;

    public PlaylistAddSongActivity_ViewBinding(PlaylistAddSongActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView throws if the id is not present under source, and the quoted field name
        // goes into that error message. The typed variant also fails if the view is not of the
        // given class.
        target.container = Utils.findRequiredView(source, R.id.container_add_song_to_playlist, "field 'container'");
        target.toolbarSongToPl = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarSongToPl'", Toolbar.class);
        target.appBarSongToPl = Utils.findRequiredViewAsType(source, R.id.app_bar_song_to_pl, "field 'appBarSongToPl'", AppBarLayout.class);
        target.rvSongToPlData = Utils.findRequiredViewAsType(source, R.id.rv_song_to_pl_data, "field 'rvSongToPlData'", RecyclerView.class);
        target.fabCreatePlaylist = Utils.findRequiredViewAsType(source, R.id.fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionButton.class);
        target.ivSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongToPlNoPl'", ImageView.class);
        target.tvSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongToPlNoPl'", TextView.class);
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PlaylistAddSongActivity target = this.target;
        // A second unbind fails here because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.toolbarSongToPl = null;
        target.appBarSongToPl = null;
        target.rvSongToPlData = null;
        target.fabCreatePlaylist = null;
        target.ivSongToPlNoPl = null;
        target.tvSongToPlNoPl = null;
        target.llBannerBottom = null;
        target.llAdsContainerEmptySong = null;

        // Called last, so the base class's fields are cleared after this subclass's own fields.
        super.unbind();
    }
}
