/*
 * Shows, in a dialog, the songs of one folder, read from the database in the user's saved sort
 * order. newInstance stores the folder in the arguments. onCreateView binds the views, reads that
 * folder back, and sets the title and the themed background. onViewCreated then builds the adapter
 * and loads the songs. While the fragment is resumed it is registered as a player listener, and
 * player events only redraw the rows; they do not reload the list. An empty result shows the
 * no-data views and may show a banner.
 */
package com.free.music.mp3.player.ui.exclude;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.PlayerCallbacks;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.ui.base.MusicServiceActivity;
import com.free.music.mp3.player.ui.songs.SongAdapter;
import com.free.music.mp3.player.ui.theme.ThemeItem;
import com.free.music.mp3.player.ui.theme.ThemeManager;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class SongsIncludeExclueFragment extends DialogFragment implements PlayerCallbacks.PlayerServiceListener {
    @BindView(R.id.rv_songs)
    RecyclerView rvSongs;
    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.tv_title_dialog_song_in_folder)
    TextView tvTitleDialogSongInFolder;

    private Context context;
    /**
     * The adapter holds this same list instance, so showSongs refills it in place instead of
     * assigning a new list.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private SongAdapter adapter;

    private Unbinder binding;

    private Folder folder;
    private ThemeItem appliedTheme;

    private void setupRecyclerView() {
        // The adapter wraps the songs field itself, so a clear or addAll on that list shows up
        // after notifyDataSetChanged.
        adapter = new SongAdapter(context, songs, null);
        rvSongs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSongs.setAdapter(adapter);
    }

    /**
     * The null check lets listener callbacks run harmlessly before setupRecyclerView has created
     * the adapter.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static SongsIncludeExclueFragment newInstance(Folder folder) {
        Bundle args = new Bundle();
        // The folder travels in the arguments bundle under the key "folder", which onCreateView
        // reads back with the same key.
        args.putParcelable("folder", folder);

        SongsIncludeExclueFragment fragment = new SongsIncludeExclueFragment();
        fragment.setStyle(1, 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_include_exclude_detail_songs, container, false);
        binding = ButterKnife.bind(this, view);

        ivSongNoSong.setImageResource(R.drawable.ic_no_song);
        tvSongNoSong.setText(R.string.tab_song_no_song);

        context = getActivity();
        // This depends on newInstance having set the arguments; a fragment created any other way
        // fails here with a null arguments bundle.
        folder = getArguments().getParcelable("folder");
        // The title is the localized prefix followed by the folder name in single quotes, for
        // example: prefix 'Rock'.
        tvTitleDialogSongInFolder.setText(getString(R.string.s_dialog_song_detail_title) + " '" + folder.getName() + "'");
        tvTitleDialogSongInFolder.setSelected(true);

        applyBackground(view);
        return view;
    }

    /**
     * Repaints only when the selected theme differs from the one last applied. appliedTheme starts
     * as null, so the first call always paints the gradient from the left colour to the right
     * colour.
     */
    protected void applyBackground(View view) {
        final ThemeItem selectedTheme = ThemeManager.getInstance().getSelectedTheme();
        if ((appliedTheme != null && selectedTheme.equals(appliedTheme)) || view == null) {
            return;
        }

        appliedTheme = selectedTheme;
        view.setBackground(MediaUtils.createGradientDrawable(context, selectedTheme.leftColor, selectedTheme.rightColor));
    }

    @Override
    public void onStorageChanged() {
        // do nothing
    }

    @Override
    public void onMediaStoreChanged() {
        // do nothing
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This clears the bound view fields; a second unbind on the same binding throws
        // IllegalStateException.
        binding.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so player callbacks reach this fragment only
        // while it is resumed.
        if (getActivity() instanceof MusicServiceActivity) {
            ((MusicServiceActivity)getActivity()).removeListener(this);
        }
    }

    @Override
    public void onResume() {
        if (getActivity() instanceof MusicServiceActivity) {
            ((MusicServiceActivity) getActivity()).addLifecycleListener(this);

            // Redraws the rows to reflect player changes that arrived while the fragment was
            // paused and unregistered.
            refreshAdapter();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog's window is sized in onStart: full width, with height fitted to the
            // content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onSongAdded() {
        // Player events only redraw the rows already in the list; a fresh folder query happens
        // only through loadSongs.
        refreshAdapter();
    }

    @Override
    public void onSongRemoved() {
        refreshAdapter();
    }

    @Override
    public void onSettingsChanged() {
        refreshAdapter();
    }

    @Override
    public void onSongsSorted() {
        refreshAdapter();
    }

    @Override
    public void onPlaylistChanged() {
        refreshAdapter();
    }

    public void loadSongs() {
        // Queries this folder's songs by id, using the saved sort key and direction, and hands the
        // result to showSongs.
        showSongs(DatabaseManager.getInstance().getHelper().getSongListInFolder(folder.getId(), PreferenceUtils.getSongSort(context), PreferenceUtils.isSongSortAscending(context)));
    }

    public void updateEmptyAds() {
        try {
            // A banner is considered only when DEBUG_MODE is on, the list is empty and the
            // fragment is marked visible. Any exception is printed and swallowed.
            if (FeatureFlags.DEBUG_MODE && songs.isEmpty() && getUserVisibleHint()) {
                // If the shared banner has a visible ad view, it takes the empty container and the
                // placeholder image is hidden; otherwise the image stays shown.
                if (AdsManager.emptyPageBanner != null
                        && AdsManager.emptyPageBanner.getAdView() != null
                        && AdsManager.emptyPageBanner.getAdView().getVisibility() == View.VISIBLE) {
                    AdsManager.emptyPageBanner.showIn(llAdsContainerEmptySong);
                    ivSongNoSong.setVisibility(View.GONE);
                } else {
                    ivSongNoSong.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPlaybackStateChanged() {
        refreshAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: showSongs calls adapter.notifyDataSetChanged with no null check, so
        // the adapter must exist before loadSongs runs.
        setupRecyclerView();
        loadSongs();
    }

    public void showSongs(final List<Song> songs) {
        // A null input is treated as empty. For example, showSongs(null) leaves zero songs, so the
        // empty state is shown.
        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
        adapter.notifyDataSetChanged();
        updateEmptyState(this.songs.isEmpty());
    }

    private void updateEmptyState(boolean isEmpty) {
        // The image is made visible first; updateEmptyAds may then hide it again if a banner is
        // shown.
        if (isEmpty) {
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            updateEmptyAds();
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
    }
}
