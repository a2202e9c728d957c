/*
 * Base for the app's fragments: it links to the hosting BaseActivity in onAttach, paints the
 * selected theme's gradient on resume, reflows an optional ad area on orientation changes, and
 * dismisses the activity's dialogs when destroyed. The activity reference from onAttach is shared
 * by the theme, message and dialog methods, so they work only once attached to a BaseActivity.
 * Back presses travel depth-first: each visible BaseFragment child asks its own children before
 * popping its back stack.
 */
package com.free.music.mp3.player.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.player.fragments.player.PlayingPlayerFragment;
import com.free.music.mp3.player.ui.player.fragments.playing.PlayingListFragment;
import com.free.music.mp3.player.ui.theme.ThemeItem;
import com.free.music.mp3.player.ui.theme.ThemeManager;
import com.free.music.mp3.player.utils.MediaUtils;

public abstract class BaseFragment extends Fragment implements FragmentView {

    /**
     * The three ad views are bound as optional lookups by BaseFragment_ViewBinding, so each stays
     * null when the inflated layout lacks its id.
     */
    @BindView(R.id.ll_ads_root)
    LinearLayout llAdsRoot;

    @BindView(R.id.ll_ads_msg)
    LinearLayout llAdsMsg;

    @BindView(R.id.fl_ads_area)
    FrameLayout flAdsArea;

    /**
     * Set only when the context passed to onAttach is a BaseActivity; otherwise it stays null and
     * the null checks below skip the dialog calls.
     */
    private BaseActivity activity;

    /**
     * Last theme painted by applyTheme; null until the first paint, then compared with the current
     * selection to skip repainting.
     */
    private ThemeItem appliedTheme;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * runAfterLayout posts its retries here.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            activity.onReady();
        }

    }

    /**
     * Applies the selected theme's gradient to the view, its toolbar and its search box,
     * unless the theme is already applied or this is one of the player fragments.
     */
    protected void applyTheme(View view) {
        ThemeItem selectedTheme = ThemeManager.getInstance().getSelectedTheme();
        // Example: on the first resume appliedTheme is null, so the view is painted; with the same
        // selection equals then holds and nothing is redrawn; after another theme is chosen it
        // repaints.
        if (appliedTheme == null || !selectedTheme.equals(appliedTheme)) {
            // appliedTheme is recorded only inside this branch, so a null view or a player
            // fragment leaves it unchanged and the check runs again on the next call.
            if (view != null && !(this instanceof PlayingListFragment) && !(this instanceof PlayingPlayerFragment)) {
                appliedTheme = selectedTheme;
                view.setBackground(MediaUtils.createGradientDrawable(activity, selectedTheme.leftColor, selectedTheme.rightColor));
                // Looked up by id because not every layout has a toolbar or a search box; a
                // missing one is skipped.
                if (view.findViewById(R.id.toolbar) != null) {
                    view.findViewById(R.id.toolbar).setBackground(MediaUtils.createGradientDrawable(activity, selectedTheme.leftColor, selectedTheme.rightColor));
                }

                if (view.findViewById(R.id.box_search) != null) {
                    view.findViewById(R.id.box_search).setBackground(MediaUtils.createGradientDrawable(activity, selectedTheme.leftColor, selectedTheme.rightColor));
                }

            }
        }
    }

    /**
     * Hook for subclasses; it runs only when setUserVisibleHint is called with true.
     */
    public void onBecomeVisible() {

    }

    @Override
    public void onDestroy() {

        if (activity != null) {
            activity.dismissProgressDialog();
        }

        if (activity != null) {
            activity.dismissMessageDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    /**
     * Goes straight to the stored activity, so it needs the fragment to be attached to a
     * BaseActivity.
     */
    public void showMessage(String message) {
        activity.showMessage(message);
    }

    public void hideMessage() {
        if (activity != null) {
            activity.dismissMessageDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every onResume call; the appliedTheme check keeps it cheap unless the selected theme
        // has changed.
        applyTheme(getView());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onBecomeVisible();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A null root means the layout has no ad area, so there is nothing to reflow.
        if (llAdsRoot != null) {
            // Landscape sets both widths to 0 so weights 1 and 2 split the row: one third for the
            // message, two thirds for the ad area. Portrait stacks them at full width with weight
            // 0, so each keeps its own height.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                llAdsRoot.setOrientation(LinearLayout.HORIZONTAL);

                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = LinearLayout.LayoutParams.MATCH_PARENT;

                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 2;
            } else {
                llAdsRoot.setOrientation(LinearLayout.VERTICAL);

                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;

                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 0;
            }


        }
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public void clearAds() {
        if (activity != null) {
            activity.dismissMessageDialog();
        }
    }

    /**
     * Fragments held by fm get the first chance to handle back. Otherwise the back stack is popped
     * when the fragment is visible to the user and its back stack is not empty. Returns true when the press was consumed.
     */
    protected boolean handleBackPress() {
        FragmentManager fm = getChildFragmentManager();
        if (handleBackInChildren(fm)) {
            return true;
        }

        // Example: a visible tab with two child entries pops one and returns true; a tab whose
        // hint is false returns false so the caller can handle the press.
        if (getUserVisibleHint() && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
            return true;
        }

        return false;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!(this instanceof PlayingPlayerFragment)) {
            if (this instanceof PlayingListFragment) {
            }
        }
    }

    /**
     * Stops at the first visible BaseFragment in fm's list that consumes the press, skipping
     * hidden fragments and other fragment types; because handleBackPress checks its own children
     * first, the deepest visible fragment gets the first chance. A null or empty list, or no
     * taker, yields false.
     */
    public static boolean handleBackInChildren(FragmentManager fm) {
        if (fm.getFragments() != null) {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != null && fragment.isVisible() && fragment instanceof BaseFragment) {
                    if (((BaseFragment) fragment).handleBackPress()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    // Notifies the adapter once the RecyclerView is no longer computing its layout.
    protected void runAfterLayout(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // Every retry is a new post, so the check repeats once per message-queue turn until
        // isComputingLayout() returns false.
        handler.post(() -> {
            if (!recyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            } else {
                runAfterLayout(recyclerView, adapter);
            }
        });
    }

    public interface ViewHook {
    }
}
