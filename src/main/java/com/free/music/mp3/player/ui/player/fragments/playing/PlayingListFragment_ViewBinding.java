/*
 * Binds PlayingListFragment's RecyclerView field to the inflated layout and nulls it on unbind.
 * The fragment's field is cleared before the base class unbinds its own bindings.
 */
package com.free.music.mp3.player.ui.player.fragments.playing;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;

public class PlayingListFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PlayingListFragment fragment;

    public PlayingListFragment_ViewBinding(PlayingListFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;

        // Throws if rv_playing_songs is missing or is not a RecyclerView.
        fragment.rvPlayingSongs = Utils.findRequiredViewAsType(source, R.id.rv_playing_songs, "field 'rvPlayingSongs'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PlayingListFragment fragment = this.fragment;
        // Unbinding twice throws IllegalStateException.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.rvPlayingSongs = null;

        super.unbind();
    }
}
