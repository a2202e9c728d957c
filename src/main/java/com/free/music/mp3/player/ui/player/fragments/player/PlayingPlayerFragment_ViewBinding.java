/*
 * Connects PlayingPlayerFragment's two view fields to the inflated layout and later clears them.
 * The base class handles its own bindings first in the constructor and last in unbind.
 */
package com.free.music.mp3.player.ui.player.fragments.player;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;
import com.free.music.mp3.player.ui.custom.CircleImageView;

public class PlayingPlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PlayingPlayerFragment fragment;

    public PlayingPlayerFragment_ViewBinding(PlayingPlayerFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;

        // Throws if the id is missing from the layout or holds a view of a different type.
        fragment.ivSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_song_avatar, "field 'ivSongAvatar'", CircleImageView.class);
        fragment.llAdsContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PlayingPlayerFragment fragment = this.fragment;
        // A second unbind throws instead of silently doing nothing.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.ivSongAvatar = null;
        fragment.llAdsContainerEmpty = null;

        super.unbind();
    }
}
