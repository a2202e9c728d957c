/*
 * Shows a swipeable pager of wallpaper images, lets the user step through them with arrow buttons,
 * and applies the chosen one. The presenter delivers resource ids through setWallpapers, which
 * copies them into a list the pager adapter holds by reference, so notifyDataSetChanged is enough
 * to refresh the pages. Page selections return through WallpaperPageListener to
 * updateButtonVisibility. onViewCreated must attach the presenter and build the adapter before
 * loading, because setWallpapers uses the adapter.
 */
package com.free.music.mp3.player.ui.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.free.music.mp3.player.events.BackgroundEvent;
import com.free.music.mp3.player.events.TypedEvent;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WallpaperFragment extends BaseFragment implements WallpaperView {

    @BindView(R.id.view_paper_wallpaper)
    ViewPager viewPaperWallpaper;

    @BindView(R.id.iv_pre_bg)
    AppCompatImageView ivPreBg;

    @BindView(R.id.iv_next_bg)
    AppCompatImageView ivNextBg;

    @BindView(R.id.btn_set_wallpaper)
    AppCompatButton btnSetWallpaper;

    private Unbinder unbinder;
    private WallpaperPresenter presenter;
    private Context context;
    private WallpaperPagerAdapter adapter;

    /**
     * Shared as the same object with the adapter; it is changed in place, never replaced, so the
     * adapter always reads the current contents.
     */
    private List<Integer> wallpapers = new ArrayList<>();

    public static WallpaperFragment newInstance() {
        Bundle args = new Bundle();
        WallpaperFragment fragment = new WallpaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        this.presenter = new WallpaperPresenter(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void setWallpapers(List<Integer> wallpapers) {
        // A null list is ignored and the current pages stay; an empty list clears them.
        if (wallpapers != null) {
            this.wallpapers.clear();
            this.wallpapers.addAll(wallpapers);
            adapter.notifyDataSetChanged();
        }
    }

    private void setUpViewPager() {
        adapter = new WallpaperPagerAdapter(getChildFragmentManager(), wallpapers);
        viewPaperWallpaper.setAdapter(adapter);
        viewPaperWallpaper.addOnPageChangeListener(new WallpaperPageListener(this));
    }

    /**
     * Hides everything when the list is empty; otherwise hides the previous arrow on the first
     * page and the next arrow on the last. With five wallpapers, position 0 hides only the
     * previous arrow and position 4 only the next; with one wallpaper both arrows go but the set
     * button stays.
     */
    void updateButtonVisibility(int position) {
        if (wallpapers.isEmpty()) {
            btnSetWallpaper.setVisibility(View.GONE);
            ivNextBg.setVisibility(View.GONE);
            ivPreBg.setVisibility(View.GONE);
        } else {
            btnSetWallpaper.setVisibility(View.VISIBLE);
            ivNextBg.setVisibility(View.VISIBLE);
            ivPreBg.setVisibility(View.VISIBLE);

            if (position == 0) {
                ivPreBg.setVisibility(View.GONE);
            }
            if (position == wallpapers.size() - 1) {
                ivNextBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty handler; binding a click listener makes the root clickable, so taps on empty areas
     * land here.
     */
    @OnClick(R.id.root_container)
    void fakeClick() {
        // fake Click
    }

    @OnClick(R.id.iv_pre_bg)
    void onPrevWallpaper() {
        if (!wallpapers.isEmpty()) {
            // No-op on position 0.
            if (viewPaperWallpaper.getCurrentItem() > 0) {
                viewPaperWallpaper.setCurrentItem(viewPaperWallpaper.getCurrentItem() - 1);
            }
        }
    }

    @OnClick(R.id.iv_next_bg)
    void onNextWallpaper() {
        if (!wallpapers.isEmpty()) {
            // Upper bound is size - 1; with five wallpapers the arrow does nothing on position 4.
            if (viewPaperWallpaper.getCurrentItem() < wallpapers.size() - 1) {
                viewPaperWallpaper.setCurrentItem(viewPaperWallpaper.getCurrentItem() + 1);
            }
        }
    }

    @OnClick(R.id.btn_set_wallpaper)
    void onSetWallpaper() {
        // Takes the id of the page on screen, then broadcasts it, stores it through the presenter
        // and leaves the screen, in that order.
        int wallpaper = wallpapers.get(viewPaperWallpaper.getCurrentItem());
        EventBus.getDefault().post(new TypedEvent(BackgroundEvent.BACKGROUND_CHANGED, wallpaper));
        presenter.applyWallpaper(wallpaper);
        onBack();
    }

    @OnClick(R.id.iv_wallpaper_back)
    void onBack() {
        requireActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_wallpaper, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.presenter.attachView(this);
        setUpViewPager();
        presenter.loadWallpapers();
        // The page listener only runs on selection changes, so the state for the first page is set
        // here after loading.
        updateButtonVisibility(0);
    }
}
