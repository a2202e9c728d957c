/*
 * Shows the folders currently excluded from the library, with an empty-state view and a button
 * that opens the folder-include screen. onCreate builds the presenter, and onViewCreated attaches
 * this view and sets up the list, which asks the presenter to load. The presenter answers through
 * showFolders, which refills the shared folders list, toggles the empty views, tells the host
 * activity, and refreshes the adapter. Un-excluding goes through presenter.excludeFolders, and its
 * completion returns as onFoldersExcluded. onDestroyView unbinds the views and detaches the
 * presenter.
 */
package com.free.music.mp3.player.ui.exclude.item.exclude;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.exclude.ExcludeBaseFragment;
import com.free.music.mp3.player.ui.exclude.ExcludeSongActivity;
import com.free.music.mp3.player.ui.exclude.item.FolderSelectAdapter;
import com.free.music.mp3.player.ui.exclude.item.include.IncludeFoldersFragment;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.FragmentUtils;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class ExcludeFoldersFragment extends ExcludeBaseFragment implements ExcludeFoldersView {

    @BindView(R.id.rv_ex_in_songs)
    RecyclerView rvExInSongs;
    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;

    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.fab_add_exclude_folder)
    FloatingActionButton fab;

    private Unbinder unbinder;

    private FolderSelectAdapter adapter;
    private Context context;

    /**
     * Package-private so ExcludeFolderSelectListener can reach it through the fragment.
     */
    ExcludeFoldersPresenter presenter;

    /**
     * Cleared and refilled in place, never reassigned, so the reference handed to the adapter in
     * setupViews keeps pointing at the current contents.
     */
    private List<Folder> folders = new ArrayList<>();

    public static ExcludeFoldersFragment newInstance() {

        Bundle args = new Bundle();
        ExcludeFoldersFragment fragment = new ExcludeFoldersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Captured once and reused by the presenter, the adapter and the toasts.
        context = getContext();
        // The presenter registers itself on the default EventBus in its constructor, and that
        // registration is dropped in onDestroyView through detachView.
        presenter = new ExcludeFoldersPresenter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ex_in_songs, container, false);
        // The Unbinder is kept so onDestroyView can null the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view must be attached before setupViews, because loadExcludedFolders returns without
        // doing anything while no view is attached.
        presenter.attachView(this);
        setupViews();
    }

    private void setupViews() {
        // The listener gets this fragment so its row actions can open dialogs in the child
        // fragment manager and reach the presenter.
        adapter = new FolderSelectAdapter(context, folders, true, new ExcludeFolderSelectListener(ExcludeFoldersFragment.this));

        rvExInSongs.setLayoutManager(new LinearLayoutManager(context));
        rvExInSongs.setAdapter(adapter);

        // Scrolling hides or shows the add button through FabScrollListener.
        rvExInSongs.addOnScrollListener(new FabScrollListener(this));

        // Must run after the adapter is set, because showFolders calls
        // adapter.notifyDataSetChanged.
        presenter.loadExcludedFolders();

        tvSongNoSong.setText(R.string.tab_exclude_nosong);
    }


    /**
     * Reflects the list as of the last showFolders call.
     */
    public boolean isListEmpty() {
        return folders.isEmpty();
    }

    @OnClick(R.id.fab_add_exclude_folder)
    public void OnClick(View view) {
        // Opens the include screen in the activity's fr_normal_folder container under the tag
        // "FOLDER_INCLUDE".
        FragmentUtils.addFragment(IncludeFoldersFragment.newInstance(), true, "FOLDER_INCLUDE", getBaseActivity().getSupportFragmentManager(), R.id.fr_normal_folder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // detachView also unregisters the presenter from the event bus, so later SONG_LIST_CHANGED
        // events no longer trigger a reload here.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void showFolders(List<Folder> folders) {
        // A null argument is treated like an empty list. For example, showFolders(null) leaves
        // folders empty, shows the empty-state views and reports true to the activity.
        this.folders.clear();
        if (folders != null) {
            this.folders.addAll(folders);
        }
        if (this.folders.size() == 0) {
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            // Called on the empty path so the shared banner can be moved into the empty container.
            onBecomeVisible();
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }

        ((ExcludeSongActivity) getBaseActivity()).updateEmptyState(isListEmpty());
        // The adapter is refreshed last, after folders already holds the new contents.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFoldersExcluded() {
        try {
            // With more than one selected folder, the generic success message is shown. With
            // exactly one, the message quotes that folder's name. With none selected, get(0)
            // throws, the catch swallows it and no toast appears. The selection is cleared in
            // every case.
            if (adapter.getSelectedFolders().size() > 1) {
                MediaUtils.showToastResource(context, R.string.msg_show_folder_successfully);
            } else {
                Folder folder = adapter.getSelectedFolders().get(0);
                // The text is fetched through a context wrapped with the saved locale, so it
                // follows the app's chosen language.
                MediaUtils.showToast(context, "'" + folder.getName() + "' " + LocaleContextWrapper.wrapWithSavedLocale(context).getString(R.string.txt_show_folder));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.clearSelection();
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        try {

            if (FeatureFlags.DEBUG_MODE) {
                // Acts only when the list is empty and getUserVisibleHint() holds.
                if (this.folders.isEmpty() && getUserVisibleHint()) {
                    // Move the shared banner into the empty view when it is currently shown
                    if (AdsManager.emptyPageBanner != null && AdsManager.emptyPageBanner.getAdView() != null && AdsManager.emptyPageBanner.getAdView().getVisibility() == View.VISIBLE) {
                        // The placeholder image is hidden because the banner takes its place in
                        // the empty container.
                        ivSongNoSong.setVisibility(View.GONE);
                        AdsManager.emptyPageBanner.showIn(llAdsContainerEmptySong);
                    } else {
                        ivSongNoSong.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty selection only shows a toast. Otherwise the selected folders go to the presenter,
     * which takes them off the excluded set and later calls onFoldersExcluded.
     */
    public void excludeSelectedFolders() {
        if (adapter != null && adapter.getSelectedFolders().isEmpty()) {
            MediaUtils.showToastResource(context, R.string.lbl_include_folders_selected_empty);
            return;
        }

        List<Folder> selected_folders = adapter.getSelectedFolders();
        presenter.excludeFolders(selected_folders);
    }
}
