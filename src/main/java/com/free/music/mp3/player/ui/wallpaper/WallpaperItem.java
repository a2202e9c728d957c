/*
 * Shows one wallpaper page: the factory stores a drawable resource id in the fragment arguments,
 * onCreate reads it back, and onViewCreated loads it into the bound image view.
 */
package com.free.music.mp3.player.ui.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment;
import com.free.music.mp3.player.utils.MediaUtils;

public class WallpaperItem extends BaseFragment {

    @BindView(R.id.iv_wallpaper)
    AppCompatImageView ivWallpaper;

    private int resId;
    private Unbinder unbinder;
    private Context context;

    /**
     * The "drawable" key must match the one read in onCreate; arguments are restored with the
     * fragment, so the id survives recreation.
     */
    public static WallpaperItem newInstance(int resId) {
        Bundle args = new Bundle();
        args.putInt("drawable", resId);
        WallpaperItem fragment = new WallpaperItem();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_wallpaper, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        // Runs before onCreateView, so resId and context are already set when onViewCreated loads
        // the image.
        this.resId = getArguments().getInt("drawable");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the same resource id for both id arguments.
        MediaUtils.loadImageWithPlaceholder(context, resId, resId, ivWallpaper);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
