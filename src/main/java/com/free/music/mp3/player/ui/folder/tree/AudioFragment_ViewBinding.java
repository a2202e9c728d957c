/*
 * Looks up AudioFragment's views by id, assigns them to its fields, and wires the switch touch and
 * the two click targets to the fragment's handlers. The views that get listeners are kept in
 * fields so that unbind can remove the listeners and null every bound field.
 */
package com.free.music.mp3.player.ui.folder.tree;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;

public class AudioFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AudioFragment target;

    private View rootContainerView;
    private View boxSearchView;
    private View switchView;

    @SuppressLint("ClickableViewAccessibility")
    public AudioFragment_ViewBinding(AudioFragment target, View source) {
        super(target, source);
        this.target = target;

        target.rvFolder = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'rvFolder'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.btn_show_root, "field 'swShowRoot' and method 'switchStatus'");
        target.swShowRoot = Utils.castView(view, R.id.btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
        switchView = view;
        view.setOnTouchListener(new SwitchTouchListener(this, target));
        target.swipeRefreshFolders = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_folders, "field 'swipeRefreshFolders'", SwipeRefreshLayout.class);
        target.tvCurrentPath = Utils.findRequiredViewAsType(source, R.id.tv_current_path, "field 'tvCurrentPath'", TextView.class);
        target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongNoSong'", ImageView.class);
        target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongNoSong'", TextView.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);

        // box_search is both the rootOnAccess field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.box_search, "field 'rootOnAccess' and method 'fakeClick'");
        target.rootOnAccess = view;
        boxSearchView = view;
        view.setOnClickListener(new FakeClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
        rootContainerView = view;
        view.setOnClickListener(new FakeClickListener(this, target));

    }

    @Override
    public void unbind() {
        AudioFragment target = this.target;
        // unbind may run only once; the target is nulled first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFolder = null;
        target.swShowRoot = null;
        target.swipeRefreshFolders = null;
        target.tvCurrentPath = null;
        target.ivSongNoSong = null;
        target.tvSongNoSong = null;
        target.llAdsContainerEmptySong = null;
        target.rootOnAccess = null;

        // The listeners hold this binding and the fragment, so they are removed to release both
        // after unbinding.
        switchView.setOnTouchListener(null);
        switchView = null;
        boxSearchView.setOnClickListener(null);
        boxSearchView = null;
        rootContainerView.setOnClickListener(null);
        rootContainerView = null;
        // The superclass's bindings are cleared last.
        super.unbind();
    }
}
