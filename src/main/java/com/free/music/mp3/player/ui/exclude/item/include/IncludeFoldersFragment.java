/*
 * Shows the included folders, lets the user select some and hide them, and switches to an empty
 * state with an optional banner when none remain. onCreate builds the presenter and onCreateView
 * binds the views. onViewCreated then attaches the view and calls initViews, which starts
 * presenter.loadFolders. The presenter answers through showFolders, which refills the folders list
 * the adapter was built on. Exclusions, whether from saveSelectedFolders or a row action, end in
 * onFolderExcluded, which shows a toast and clears the adapter selection.
 */
package com.free.music.mp3.player.ui.exclude.item.include;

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
import butterknife.Unbinder;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.exclude.ExcludeBaseFragment;
import com.free.music.mp3.player.ui.exclude.ExcludeSongActivity;
import com.free.music.mp3.player.ui.exclude.item.FolderSelectAdapter;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class IncludeFoldersFragment extends ExcludeBaseFragment implements IncludeFoldersView {

    @BindView(R.id.rv_ex_in_songs) RecyclerView rvExInSongs;
    @BindView(R.id.iv_no_data) ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data) TextView tvSongNoSong;
    @BindView(R.id.ll_ads_container_empty) LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.fab_add_exclude_folder) FloatingActionButton fab;

    private Unbinder unbinder;
    private Context context;
    /**
     * Package-visible so that IncludeFolderItemListener can call excludeFolders on it directly.
     */
    IncludeFoldersPresenter presenter;
    private FolderSelectAdapter adapter;

    /**
     * Passed to the adapter in initViews. After that it is only changed in place by showFolders,
     * just before notifyDataSetChanged.
     */
    private List<Folder> folders = new ArrayList<>();

    public static IncludeFoldersFragment newInstance() {
        Bundle args = new Bundle();
        IncludeFoldersFragment fragment = new IncludeFoldersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        // The add-folder button is hidden on this screen.
        fab.setVisibility(View.GONE);
        adapter = new FolderSelectAdapter(context, folders, false, new IncludeFolderItemListener(this));
        rvExInSongs.setLayoutManager(new LinearLayoutManager(context));
        rvExInSongs.setAdapter(adapter);

        // Must run after the adapter is set. When the duration filter is off, the presenter calls
        // showFolders synchronously, and showFolders calls adapter.notifyDataSetChanged. When the
        // filter is on, the result arrives later on the main thread.
        presenter.loadFolders();

        tvSongNoSong.setText(R.string.tab_include_nosong);
    }

    public boolean isListEmpty() {
        return folders.isEmpty();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // context and presenter are created here, before onViewCreated attaches the view and
        // initViews uses both.
        context = getContext();
        presenter = new IncludeFoldersPresenter(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views. Detaching the presenter also unregisters it from
        // EventBus, so a later SONG_LIST_CHANGED event no longer reloads into this fragment.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onFolderExcluded() {
        try {
            // Any count other than exactly one selected folder gets a generic toast, and exactly
            // one names the folder.
            if(adapter.getSelectedFolders().size() != 1) {
                MediaUtils.showToastResource(context, R.string.msg_hiden_folder_successfully);
            } else {
                Folder folder = adapter.getSelectedFolders().get(0);
                MediaUtils.showToast(context, "'" + folder.getName() + "' " + getString(R.string.txt_hidden_folder));
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

        // The selection is cleared whether the toast was shown or threw.
        adapter.clearSelection();
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();

        try {
            // The empty-state ad is placed only when DEBUG_MODE is on, the list is empty and getUserVisibleHint()
            // is true. Any exception here is printed and ignored.
            if (FeatureFlags.DEBUG_MODE && folders.isEmpty() && getUserVisibleHint()) {
                // The banner is used only if it exists, has an ad view and that view is VISIBLE;
                // otherwise the placeholder image is shown instead.
                if (AdsManager.emptyPageBanner != null && AdsManager.emptyPageBanner.getAdView() != null && AdsManager.emptyPageBanner.getAdView().getVisibility() == View.VISIBLE) {
                    ivSongNoSong.setVisibility(View.GONE);
                    AdsManager.emptyPageBanner.showIn(llAdsContainerEmptySong);
                } else {
                    ivSongNoSong.setVisibility(View.VISIBLE);
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean handleBackPress() {
        getBaseActivity().onBackPressed();
        return true;
    }

    public void saveSelectedFolders() {
        // With an adapter present and nothing selected, only a toast appears and nothing is
        // excluded. Otherwise the selection goes to the presenter, whose callback later picks the
        // toast by selection count.
        if(adapter!= null && adapter.getSelectedFolders().isEmpty()) {
            MediaUtils.showToastResource(context, R.string.lbl_exclude_folders_selected_empty);
            return;
        }
        List<Folder> selectedFolders = adapter.getSelectedFolders();
        this.presenter.excludeFolders(selectedFolders);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ex_in_songs, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        initViews();
    }

    @Override
    public void showFolders(List<Folder> list) {
        // The list is cleared first, so a reload replaces it rather than appending. A null list
        // counts as empty: null gives size 0, which gives the empty state.
        folders.clear();
        if(list != null) {
            folders.addAll(list);
        }

        if(folders.size() == 0) {
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            // The banner logic is re-run so that it applies to the newly empty list.
            onBecomeVisible();
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
        ((ExcludeSongActivity)getBaseActivity()).updateEmptyState(isListEmpty());
        adapter.notifyDataSetChanged();
    }
}
