/*
 * Shows albums as a list or two-column grid, with a search box, a sort menu, an empty-state screen
 * and a details pane. AlbumPresenter does the loading and filtering: the fragment asks it through
 * reloadAlbums or search, and it answers through showAlbums, which copies the result into the list
 * shared with AlbumAdapter and then refreshes the title count and empty state. Lifecycle order
 * matters: onCreate builds the presenter, onCreateView binds views and restores the search text,
 * onViewCreated attaches the presenter and builds the adapter before the first reload, and
 * onDestroyView unbinds views before detaching.
 */
package com.free.music.mp3.player.ui.album.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.data.models.Album;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.scan.MorePopupMenu;
import com.free.music.mp3.player.scan.SortMenu;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.ui.album.details.AlbumDetailsFragment;
import com.free.music.mp3.player.ui.base.BaseFragment;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.FragmentUtils;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment implements AlbumView {

  private Unbinder unbinder;
  @BindView(R.id.rv_albums)
  RecyclerView rvAlbums;
  @BindView(R.id.swipe_refresh_albums)
  SwipeRefreshLayout swipeRefreshAlbums;
  @BindView(R.id.iv_no_data)
  ImageView ivAlbumNoAlbum;
  @BindView(R.id.tv_no_data)
  TextView tvAlbumNoAlbum;
  @BindView(R.id.ll_ads_container_empty)
  LinearLayout llAdsContainerEmptyAlbum;

  @BindView(R.id.ib_song_search)
  ImageView ibAlbumSearch;
  @BindView(R.id.txt_search_title)
  TextView tvAlbumSearchTitle;
  @BindView(R.id.actv_song_search_track)
  AutoCompleteTextView actvAlbumSearch;
  @BindView(R.id.rl_song_search)
  RelativeLayout rlAlbumSearch;
  @BindView(R.id.box_search)
  View boxAlbumSearch;
  @BindView(R.id.btn_sort_list)
  View btnSortList;
  @BindView(R.id.btn_view_type)
  View btnViewType;

  /**
   * Set in onCreate from getContext(); it is package-visible because ViewTypeClickListener reads
   * it to reach the preferences.
   */
  Context context;
  /**
   * The same list object is handed to AlbumAdapter, so it is only cleared and refilled, never
   * reassigned.
   */
  private List<Album> albums;
  private AlbumAdapter adapter;
  private SortMenu sortHelper;
  private MorePopupMenu albumMenu;
  /**
   * Non-null from the moment an album's details pane is opened until a back press clears it.
   */
  private AlbumDetailsFragment detailsFragment;
  private AlbumPresenter presenter;
  /**
   * Last text typed in the search box; an empty value means no filter, which lets showAlbums put
   * the album count in the title.
   */
  private String searchQuery;

  public AlbumFragment() {
    albums = new ArrayList<>();
    searchQuery = "";
  }

  public static AlbumFragment newInstance() {
    Bundle bundle = new Bundle();
    AlbumFragment albumFragment = new AlbumFragment();
    albumFragment.setArguments(bundle);
    return albumFragment;
  }

  /**
   * Called only from showAlbums when albums is non-empty, so in practice it hides the empty-state
   * views.
   */
  private void updateEmptyState() {
    if (albums.isEmpty()) {
      setEmptyState(true);
    } else {
      setEmptyState(false);
    }
  }

  private void setupViews() {
    tvAlbumSearchTitle.setText(R.string.title_search_album);
    actvAlbumSearch.setHint(R.string.title_search_album);

    // The stored preference decides the first layout, and the icon shows the other mode, the one a
    // tap switches to.
    final boolean gridAlbum = PreferenceUtils.isGridAlbum(context);

    btnViewType.setVisibility(View.VISIBLE);
    ImageView imgViewType = ((ImageView) btnViewType.findViewById(R.id.img_view_type));
    btnViewType.setOnClickListener(new ViewTypeClickListener(this));
    if (gridAlbum) {
      imgViewType.setImageResource(R.drawable.ic_list_view_24);
    } else {
      imgViewType.setImageResource(R.drawable.ic_grid_24);
    }

    // The adapter must exist before reloadAlbums runs, because showAlbums calls
    // notifyDataSetChanged on it.
    adapter = new AlbumAdapter(context, albums, this);
    rvAlbums.setLayoutManager(gridAlbum ?
        new GridLayoutManager(context, 2) : new LinearLayoutManager(context));
    rvAlbums.setAdapter(adapter);
    adapter.setGridMode(gridAlbum);
    presenter.reloadAlbums();
    // Pull-to-refresh asks the presenter to reload, and showAlbums stops the spinner when the
    // result arrives.
    swipeRefreshAlbums.setOnRefreshListener(() -> presenter.reloadAlbums());
    setupSearchView();
  }

  private void setupSearchView() {
    MediaUtils.setSoftInputVisible(getActivity(), false);
    actvAlbumSearch.getBackground()
        .setColorFilter(ContextCompat.getColor(getActivity(), R.color.white),
            PorterDuff.Mode.SRC_IN);

    actvAlbumSearch.setOnEditorActionListener((v, actionId, event) -> {
      //Hide your keyboard here
      if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
          || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND
          || actionId == EditorInfo.IME_ACTION_NEXT) {
        // This runs the same search the text watcher already ran for this text, then hides the
        // keyboard; focus goes back to the field 200 ms later.
        performSearch(actvAlbumSearch.getText().toString());
        UtilsLib.showOrHideKeyboard(getBaseActivity(), false);
        new Handler().postDelayed(() -> v.requestFocus(), 200);
      }
      // Returning false leaves the action to the default handling as well.
      return false;
    });
  }

  private void performSearch(final String query) {
    presenter.search(query);
  }

  /**
   * true hides the sort button, shows the no-album image, text and ad container, and calls
   * onBecomeVisible so a banner can take the image's place; false reverses these visibilities.
   */
  private void setEmptyState(final boolean empty) {
    if (empty) {
      btnSortList.setVisibility(View.GONE);
      tvAlbumNoAlbum.setVisibility(View.VISIBLE);
      ivAlbumNoAlbum.setVisibility(View.VISIBLE);
      llAdsContainerEmptyAlbum.setVisibility(View.VISIBLE);
      onBecomeVisible();
    } else {
      btnSortList.setVisibility(View.VISIBLE);
      tvAlbumNoAlbum.setVisibility(View.GONE);
      ivAlbumNoAlbum.setVisibility(View.GONE);
      llAdsContainerEmptyAlbum.setVisibility(View.GONE);
    }
  }

  /**
   * The flag picks the layout, not a loading indicator: true gives a two-column grid with the list
   * icon and false a single-column list with the grid icon, as in setupViews. Grid mode is set on
   * the adapter so that holders it creates from now on inflate the matching item layout.
   */
  @Override
  public void setLoading(boolean load) {
// This ensures that we can change the layout of the recycler view
    ImageView imgViewType = ((ImageView) btnViewType.findViewById(R.id.img_view_type));
    if (load) {
      imgViewType.setImageResource(R.drawable.ic_list_view_24);
    } else {
      imgViewType.setImageResource(R.drawable.ic_grid_24);
    }

    rvAlbums.setLayoutManager(load ?
        new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
    rvAlbums.setItemAnimator(new DefaultItemAnimator());
    rvAlbums.setAdapter(adapter);
    adapter.setGridMode(load);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    presenter = new AlbumPresenter(context);
  }

  @Override
  public void showAlbums(final List<Album> albumList) {
    // Stops the pull-to-refresh spinner when this result came from a swipe.
    if (swipeRefreshAlbums.isRefreshing()) {
      swipeRefreshAlbums.setRefreshing(false);
    }
    // The list is cleared and refilled in place because the adapter holds this same object; a null
    // result leaves it empty.
    albums.clear();
    if (albumList != null) {
      albums.addAll(albumList);
    }
    DebugLog.loge("mAlbumList: " + albums.size());
    adapter.notifyDataSetChanged();
    // The title and hint show the count only while no search text is set; for example, 12 albums
    // with an empty query show the search title followed by (12). During a search they keep their
    // last text.
    if (albums.isEmpty()) {
      if (TextUtils.isEmpty(searchQuery)) {
        tvAlbumSearchTitle.setText(R.string.title_search_album);
        actvAlbumSearch.setHint(R.string.title_search_album);
      }
      // An empty result shows the empty-state screen, also for a search with no matches.
      setEmptyState(true);
    } else {
      if (TextUtils.isEmpty(searchQuery)) {
        tvAlbumSearchTitle
            .setText(context.getString(R.string.title_search_album) + " (" + albums.size() + ")");
        actvAlbumSearch
            .setHint(context.getString(R.string.title_search_album) + " (" + albums.size() + ")");
      }
      updateEmptyState();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this the bound view fields are null, so nothing that touches views, showAlbums
    // included, may run until the view is built again.
    unbinder.unbind();
    presenter.detachView();

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saved under the key that onCreateView reads back to restore the search.
    outState.putString("searchText", searchQuery);
    super.onSaveInstanceState(outState);
  }

  @OnClick({R.id.ib_song_search, R.id.txt_search_title})
  void onAlbumSearch() {
    // Toggles the search row. Opening it focuses the field, shows the keyboard, hides the title
    // and makes the icon unclickable; the icon becomes clickable again only through
    // onClearAlbumSearch.
    if (rlAlbumSearch.getVisibility() == View.GONE) {
      rlAlbumSearch.setVisibility(View.VISIBLE);
      actvAlbumSearch.requestFocus();
      MediaUtils.setSoftInputVisible(getActivity(), true);
      tvAlbumSearchTitle.setVisibility(View.GONE);
      ibAlbumSearch.setClickable(false);

    } else {
      rlAlbumSearch.setVisibility(View.GONE);
      tvAlbumSearchTitle.setVisibility(View.VISIBLE);
      MediaUtils.setSoftInputVisible(getActivity(), false);
    }
  }

  @OnTextChanged(R.id.actv_song_search_track)
  void onAlbumTextChanged(CharSequence text, int start, int before, int count) {
    // Every change, including clearing the field, runs a search and records the query, so
    // showAlbums knows whether to put the count in the title.
    searchQuery = text.toString();
    performSearch(text.toString());
  }

  @OnClick(R.id.btn_clear_search_text)
  void onClearAlbumSearch() {
    // Works in two steps: a press while there is text clears it, which fires the text watcher and
    // searches for an empty query; a press on an empty field closes the search row and hides the
    // keyboard.
    if (actvAlbumSearch.getText() != null && !actvAlbumSearch.getText().toString().isEmpty()) {
      actvAlbumSearch.setText(null);
    } else {
      tvAlbumSearchTitle.setVisibility(View.VISIBLE);
      rlAlbumSearch.setVisibility(View.GONE);
      ibAlbumSearch.setClickable(true);
      MediaUtils.setSoftInputVisible(getActivity(), false);
    }
  }

  @OnClick(R.id.btn_sort_list)
  void sortListAlbum() {
    sortHelper.show(btnSortList, "ALBUM");
  }

  @Override
  public void onBecomeVisible() {
    super.onBecomeVisible();
    try {
      // Does its work only when FeatureFlags.DEBUG_MODE is on and the fragment is visible to the
      // user; while a details pane is open, that pane receives the call instead of this list.
      if (FeatureFlags.DEBUG_MODE && getUserVisibleHint()) {
        //if the details fragment is opened then the visibility should be atleast
        // propagated to the details screen.
        if (detailsFragment != null) {
          detailsFragment.onBecomeVisible();
        } else if (albums.isEmpty()) {
          // When the list is empty, a banner whose ad view is visible takes the place of the
          // no-album image inside the empty container; otherwise the image is shown.
          if (AdsManager.emptyPageBanner != null && AdsManager.emptyPageBanner.getAdView() != null
              && AdsManager.emptyPageBanner.getAdView().getVisibility() == View.VISIBLE) {
            ivAlbumNoAlbum.setVisibility(View.GONE);
            AdsManager.emptyPageBanner.showIn(llAdsContainerEmptyAlbum);
          } else {
            ivAlbumNoAlbum.setVisibility(View.VISIBLE);
          }
        }
      }
    } catch (Exception e) {
      // Any exception here is printed and swallowed, so it does not propagate to the caller.
      e.printStackTrace();
    }
  }

  @Override
  public synchronized boolean handleBackPress() {
    // Forgets the open details pane so that onBecomeVisible stops forwarding to it; the fragment's
    // own back handling runs afterwards.
    if (detailsFragment != null) {
      detailsFragment.onDestroy();
      detailsFragment = null;
    }
    return super.handleBackPress();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_albums, container, false);
    // Binding here also attaches the text watcher, so the restore below already runs a search
    // through onAlbumTextChanged.
    unbinder = ButterKnife.bind(this, view);

    ivAlbumNoAlbum.setImageResource(R.drawable.ic_no_album);
    tvAlbumNoAlbum.setText(R.string.tab_album_no_artist);

    sortHelper = new SortMenu(context);
    // A saved search text that is not empty is put back and the search row is toggled, which opens
    // it when it is hidden. This happens before onViewCreated attaches the presenter.
    if (savedInstanceState != null && !TextUtils
        .isEmpty(savedInstanceState.getString("searchText"))) {
      actvAlbumSearch.setText(savedInstanceState.getString("searchText"));
      onAlbumSearch();
    }
    return view;
  }

  @Override
  public void onViewCreated(final View v, final Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    // Attaching first gives the presenter its view before setupViews asks it to reload.
    presenter.attachView(this);
    setupViews();
  }

  @Override
  public void onAlbumClick(Album album) {
    // Each click creates a new details fragment and adds it to the fr_album_details container
    // through the child fragment manager under the tag ALBUM_DETAILS, replacing the reference kept
    // for back handling.
    detailsFragment = AlbumDetailsFragment.newInstance(album);
    FragmentUtils.addFragment(detailsFragment, true, "ALBUM_DETAILS", getChildFragmentManager(), R.id.fr_album_details);
  }

  @Override
  public void onAlbumMenuClick(View view, Album album, int position) {
    // The popup menu is created on first use and then reused; the position argument is not used.
    if (albumMenu == null) {
      albumMenu = new MorePopupMenu(context);
    }
    albumMenu.showMenu(view, album);
  }
}
