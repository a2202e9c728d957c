/*
 * Binds FolderFragment's views and its two view handlers, on top of what BaseFragment_ViewBinding
 * binds. The constructor looks up each view by id and assigns it to the fragment's field. The
 * switch and the search box also get listeners that call the fragment's switchStatus and
 * fakeClick. Those two views are kept in their own fields so that unbind can detach the listeners
 * after clearing the fragment's fields, and then run the base unbind.
 */
package com.free.music.mp3.player.ui.folder.list;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseFragment_ViewBinding;

public class FolderFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FolderFragment target;

  private View switchView;

  private View searchView;

  /**
   * Lint flags a touch listener on a view that never calls performClick; the annotation silences
   * that check for this constructor.
   */
  @SuppressLint("ClickableViewAccessibility")
  public FolderFragment_ViewBinding(final FolderFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rv_folders, "field 'rvFolders'", RecyclerView.class);
    target.swipeRefreshFolders =
        Utils.findRequiredViewAsType(source, R.id.swipe_refresh_folders, "field 'swipeRefreshFolders'", SwipeRefreshLayout.class);
    target.ivNoFolders =
        Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoFolders'", ImageView.class);
    target.llAdsContainerEmptyFolder =
        Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyFolder'", LinearLayout.class);
    target.tvNoFolders =
        Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoFolders'", TextView.class);
    target.frTreeFolder =
        Utils.findRequiredViewAsType(source, R.id.fr_tree_folder, "field 'frTreeFolder'", FrameLayout.class);
    target.frfolderDetail =
        Utils.findRequiredViewAsType(source, R.id.fr_folder_details, "field 'frfolderDetail'", FrameLayout.class);
    // The switch is first found as a plain View because it serves both a field and a touch
    // handler. castView then checks that it is a SwitchCompat.
    View view = Utils.findRequiredView(source, R.id.btn_show_root, "field 'swShowRoot' "
        + "and method 'switchStatus'");
    target.swShowRoot =
        Utils.castView(view, R.id.btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
    switchView = view;
    // Every touch event goes to switchStatus, whose return value decides whether the event is
    // consumed.
    view.setOnTouchListener(new SwitchTouchListener(this, target));

    view = Utils.findRequiredView(source, R.id.box_search, "field 'rootOnAccess' " + "and method 'fakeClick'");

    target.rootOnAccess = view;

    searchView = view;
    // Butterknife's debouncing base class makes quick repeated taps count as one.
    view.setOnClickListener(new SearchClickListener(this, target));
  }

  @Override
  public void unbind() {
    FolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a second unbind throws instead of touching
    // the views again.
    this.target = null;

    target.rvFolders = null;
    target.swipeRefreshFolders = null;
    target.ivNoFolders = null;
    target.llAdsContainerEmptyFolder = null;
    target.tvNoFolders = null;
    target.frTreeFolder = null;
    target.frfolderDetail = null;
    target.swShowRoot = null;
    target.rootOnAccess = null;

    switchView.setOnTouchListener(null);
    switchView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    // The base binding's fields are released last, after this class's own fields and listeners.
    super.unbind();
  }
}
