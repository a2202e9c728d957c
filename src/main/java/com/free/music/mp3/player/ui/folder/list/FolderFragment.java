/*
 * Hosts the folder list screen: a swipe-to-refresh list, an empty state that may show a banner,
 * and two child containers, one for a folder tree and one for folder details. The FolderPresenter
 * is created in onCreate, attached in onViewCreated and detached in onDestroyView. It loads
 * folders and passes them back through showFolders, which copies them into the list the adapter
 * shares. The fragment is the adapter's listener: a row tap adds a details fragment, the more
 * button opens a popup menu, and lifting a finger on the switch swaps in the tree container.
 */
package com.free.music.mp3.player.ui.folder.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.scan.MorePopupMenu;
import com.free.music.mp3.player.ui.base.BaseFragment;
import com.free.music.mp3.player.ui.folder.details.FolderDetailsFragment;
import com.free.music.mp3.player.ui.folder.tree.AudioFragment;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.FragmentUtils;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class FolderFragment extends BaseFragment implements FolderView {
  @BindView(R.id.rv_folders) RecyclerView rvFolders;
  @BindView(R.id.swipe_refresh_folders) SwipeRefreshLayout swipeRefreshFolders;
  @BindView(R.id.iv_no_data) ImageView ivNoFolders;
  @BindView(R.id.ll_ads_container_empty) LinearLayout llAdsContainerEmptyFolder;
  @BindView(R.id.tv_no_data) TextView tvNoFolders;
  @BindView(R.id.fr_tree_folder) FrameLayout frTreeFolder;
  @BindView(R.id.fr_folder_details) FrameLayout frfolderDetail;
  @BindView(R.id.btn_show_root) SwitchCompat swShowRoot;
  @BindView(R.id.box_search) View rootOnAccess;

  private Unbinder unbinder;
  private FolderAdapter adapter;
  /**
   * Shared by reference with the adapter, so it is cleared and refilled, never replaced.
   */
  private List<Folder> folders = new ArrayList<>();
  private FolderPresenter presenter;
  private MorePopupMenu folderMenu;
  private FolderDetailsFragment detailsFragment;
  private Context context;

  private AudioFragment treeFragment;
  /**
   * Records which child container was shown last: true after showFolderDetails, false after the
   * switch is released.
   */
  public boolean detailsVisible = true;

  public static FolderFragment newInstance() {
    Bundle args = new Bundle();
    FolderFragment fragment = new FolderFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_folders, container, false);
    // Binding has to come before the next lines, which use the bound views. The unbinder is
    // released in onDestroyView.
    unbinder = ButterKnife.bind(this, view);
    ivNoFolders.setImageResource(R.drawable.ic_no_folders);
    tvNoFolders.setText(R.string.lbl_no_folders);
    return view;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    // The context is taken in onCreate, before any view exists; the presenter, and later the
    // adapter and popup menu, use it.
    presenter = new FolderPresenter(context);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The view is attached before setupRecyclerView triggers a load, because loadFolders does
    // nothing without a view.
    presenter.attachView(this);
    setupRecyclerView();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    presenter.detachView();
  }

  private void setupRecyclerView() {
    adapter = new FolderAdapter(context, folders, this);
    rvFolders.setLayoutManager(new LinearLayoutManager(context));
    rvFolders.setAdapter(adapter);

    // A pull reloads through the presenter, and showFolders stops the spinner once the result
    // arrives.
    swipeRefreshFolders.setOnRefreshListener(() -> presenter.loadFolders());

    presenter.loadFolders();
  }

  @Override public void onBecomeVisible() {
    super.onBecomeVisible();
    try {
      // Nothing below runs unless DEBUG_MODE is on and the fragment is visible to the user. A live
      // details fragment gets the visibility call first, then a shown tree fragment. Only when
      // neither applies and there are no folders does the empty state choose between banner and
      // image.
      if (FeatureFlags.DEBUG_MODE && getUserVisibleHint()) {
        if (detailsFragment != null && !detailsFragment.isDetached()) {
          detailsFragment.onBecomeVisible();
        } else if (treeFragment != null && !treeFragment.isDetached()
            && frTreeFolder.getVisibility() == View.VISIBLE) {
          treeFragment.onBecomeVisible();
        } else if (folders.isEmpty()) {
          // The banner replaces the empty image only if a shared banner exists and its ad view is
          // already visible.
          if ((AdsManager.emptyPageBanner != null) && AdsManager.emptyPageBanner.getAdView() != null && AdsManager.emptyPageBanner.getAdView().getVisibility()==View.VISIBLE) {
            ivNoFolders.setVisibility(View.GONE);
            AdsManager.emptyPageBanner.showIn(llAdsContainerEmptyFolder);
          } else {
            ivNoFolders.setVisibility(View.VISIBLE);
          }
        }
      }
    }catch (Exception e)
    {
      // Any failure in the child fragments or the banner is only logged, never rethrown.
      DebugLog.loge(e);
    }
  }

  private void showEmptyState(boolean value) {
    if (value) {
      tvNoFolders.setVisibility(View.VISIBLE);
      ivNoFolders.setVisibility(View.VISIBLE);
      llAdsContainerEmptyFolder.setVisibility(View.VISIBLE);
      // Re-running onBecomeVisible lets the empty state choose between the banner and the image.
      onBecomeVisible();
    } else {
      tvNoFolders.setVisibility(View.GONE);
      ivNoFolders.setVisibility(View.GONE);
      llAdsContainerEmptyFolder.setVisibility(View.GONE);
    }
  }

  @Override public void showFolders(List<Folder> folders) {
    // The spinner is stopped whether the load came from a swipe, an event or the first setup.
    if (swipeRefreshFolders.isRefreshing()) {
      swipeRefreshFolders.setRefreshing(false);
    }
    this.folders.clear();
    // A null list is treated like an empty one, so the empty state is shown.
    if (folders != null) {
      this.folders.addAll(folders);
    }
    adapter.notifyDataSetChanged();
    refreshEmptyState();
  }

  @Override public void onItemMoreClick(View view, final Folder folder, final int position) {
    // The popup menu is built once and reused for every row.
    if (null == folderMenu) {
      folderMenu = new MorePopupMenu(context);
    }
    folderMenu.showMenu(view, folder);
  }

  private void refreshEmptyState() {
    if (folders.isEmpty()) {
      showEmptyState(true);
    } else {
      showEmptyState(false);
    }
  }

  @OnTouch(R.id.btn_show_root) public boolean switchStatus(SwitchCompat check, MotionEvent event) {
    // The switch reacts only when the finger lifts. Because true is returned for every event, the
    // switch never toggles itself, and it is set back to unchecked here.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      detailsVisible = false;
      swShowRoot.setChecked(false);
      frTreeFolder.setVisibility(View.VISIBLE);
      frfolderDetail.setVisibility(View.GONE);

      // The first release adds the tree fragment to its container; later releases only tell the
      // existing fragment it became visible.
      if (treeFragment == null) {
        this.treeFragment = AudioFragment.newInstance();
        FragmentUtils.addFragment(treeFragment, false, "FOLDER_TREES", getChildFragmentManager(),
            R.id.fr_tree_folder);
      } else {
        treeFragment.onBecomeVisible();
      }
    }
    return true;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    if (isVisibleToUser) {
      // The switch can still be null here, because this hint may arrive before the view is bound
      // or after it is unbound.
      if(swShowRoot!=null) {
        swShowRoot.setChecked(false);
      }
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onFolderClick(Folder folder) {
    // The details container is shown before a new details fragment for the folder's path is added,
    // and each tap adds a fresh instance.
    showFolderDetails();
    detailsFragment = FolderDetailsFragment.newInstance(folder.getPath());
    FragmentUtils.addFragment(detailsFragment, true, "FOLDER_DETAILS", getChildFragmentManager(),
        R.id.fr_folder_details);
  }

  public void showFolderDetails() {
    frTreeFolder.setVisibility(View.GONE);
    frfolderDetail.setVisibility(View.VISIBLE);
    onBecomeVisible();
    detailsVisible = true;
  }

  /**
   * Does nothing, but having a click handler makes the search box clickable, so it takes taps
   * itself.
   */
  @OnClick(R.id.box_search) public void fakeClick(View view) {
  }

  @Override public synchronized boolean handleBackPress() {
    DebugLog.loge("");
    // The details fragment is paused and forgotten before the base class handles back, so the next
    // onBecomeVisible skips it.
    if (detailsFragment != null) {
      detailsFragment.onPause();
      detailsFragment = null;
    }
    return super.handleBackPress();
  }
}
