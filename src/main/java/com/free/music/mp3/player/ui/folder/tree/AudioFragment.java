/*
 * Shows a browsable tree of folders and files in a list, where song files can be played. A stack
 * of FileInfo entries is the navigation path: its top entry is the folder the presenter loads, and
 * each entry keeps the scroll position to restore when the user comes back to it. Opening a
 * directory pushes it and back pops it; each load ends in onFilesLoaded, which rebuilds the list,
 * the play queue and the empty state from presenter.getFiles(). Tapping a file or song either
 * opens the player or plays the current folder's songs as a queue.
 */
package com.free.music.mp3.player.ui.folder.tree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.data.models.FileInfo;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.scan.SongPopupMenu;
import com.free.music.mp3.player.ui.folder.list.FolderFragment;
import com.free.music.mp3.player.ui.main.MainActivity;
import com.free.music.mp3.player.ui.player.PlayerActivity;
import com.free.music.mp3.player.ui.songs.SongActionListener;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.media.StorageUtils;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AudioFragment extends FileListFragment implements FileListView, FileItemListener, SongActionListener {

    @BindView(R.id.rv_audio)
    RecyclerView rvFolder;
    @BindView(R.id.btn_show_root)
    SwitchCompat swShowRoot;
    @BindView(R.id.swipe_refresh_folders)
    SwipeRefreshLayout swipeRefreshFolders;
    @BindView(R.id.tv_current_path)
    TextView tvCurrentPath;
    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.box_search)
    View rootOnAccess;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;

    /**
     * Set in onCreateView; the player-launching paths cast it to Activity, so it must be the
     * hosting activity.
     */
    private Context context;

    private FolderTreePresenter presenter;

    /**
     * Holds only the current folder's files that carry a Song, in list order; it is the queue
     * handed to the player and the source of every queue index.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private Unbinder unbinder;

    //manage path
    private Stack<FileInfo> pathStack = new Stack<>();
    /**
     * Created on the first menu request and reused afterwards.
     */
    private SongPopupMenu songMenu;

    public static AudioFragment newInstance() {

        Bundle args = new Bundle();

        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // true shows the files in a two-column grid, false in a list
    public boolean refreshAdapter() {
        return false;
    }

    private void setupViews() {
        // The stack is empty only the first time views are set up; on a later view recreation the
        // existing top entry is just labelled again. With an SD card path the root is "/" and the
        // label is hidden; otherwise the root is internal storage and the label shows that path
        // plus "/".
        if (pathStack.size() == 0) {
            if (StorageUtils.getSdCardPath(context) != null) {
                pathStack.add(new FileInfo("/", "/"));
                tvCurrentPath.setVisibility(View.GONE);
            } else {
                pathStack.add(new FileInfo(StorageUtils.getInternalStoragePath(), "/"));
                tvCurrentPath.setText(StorageUtils.getInternalStoragePath() + "/");
                tvCurrentPath.setVisibility(View.VISIBLE);
            }
        } else {
            showCurrentPath();
        }

        // Loads asynchronously from the code's view; the result comes back through onFilesLoaded.
        presenter.loadFolder(pathStack.lastElement().getPath());

        // Pull-to-refresh reloads the top folder; refreshList stops the spinner once the files
        // arrive.
        swipeRefreshFolders.setOnRefreshListener(() -> {
            presenter.loadFolder(pathStack.lastElement().getPath());
            UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200L, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
        });

        // Starts with the presenter's current files, which refreshList replaces after each load;
        // the fragment is passed for both listener parameters.
        super.adapter = new FileMemoryAdapter(getContext(), presenter.getFiles(), this, this);

        // The cast in refreshList holds for either choice, since GridLayoutManager extends
        // LinearLayoutManager.
        rvFolder.setLayoutManager(!refreshAdapter() ? new LinearLayoutManager(getContext()) : new GridLayoutManager(getContext(), 2));
        rvFolder.setItemAnimator(new DefaultItemAnimator());
        rvFolder.setAdapter(super.adapter);
        rvFolder.addOnScrollListener(new ToolbarVisibilityListener(this));
    }

    private void refreshList() {
        if (swipeRefreshFolders.isRefreshing()) {
            swipeRefreshFolders.setRefreshing(false);
        }
        // Rebuilt from scratch, so queue indices differ from adapter positions: files [dir, a.mp3,
        // b.mp3] give songs [a, b], and b at row 2 has queue index 1.
        songs.clear();
        for (FileInfo fileInfo : presenter.getFiles()) {
            Song song = fileInfo.song;
            if (song != null) {
                songs.add(song);
            }
        }
        super.adapter.setFiles(presenter.getFiles());

        // After the empty-state views appear, onBecomeVisible may swap the image for a banner.
        if (super.adapter.getItemCount() == 0) {
            rvFolder.setVisibility(View.GONE);
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            onBecomeVisible();
        } else {
            rvFolder.setVisibility(View.VISIBLE);
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }

        // A saved row of 0 counts as nothing saved. Example: leaving a folder from row 14 whose
        // top was 120px gives, after back, row 14 drawn 120px below the list top. Both values are
        // cleared afterwards so a later reload of the same folder does not jump again.
        if (pathStack.lastElement().currentPosition != 0) {
            ((LinearLayoutManager) rvFolder.getLayoutManager()).scrollToPositionWithOffset(pathStack.lastElement().currentPosition, pathStack.lastElement().offsetPosition);
            pathStack.lastElement().currentPosition = 0;
            pathStack.lastElement().offsetPosition = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audios, container, false);
        // The unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        ivSongNoSong.setImageResource(R.drawable.ic_no_song);
        tvSongNoSong.setText(R.string.tab_song_no_song);
        // setupViews, run from onActivityCreated, needs this presenter and the views bound above.
        presenter = new FolderTreePresenter(context);
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views and the presenter already exist.
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields; detaching pairs with the attachView call in
        // onCreateView.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive when no view is bound, hence the null check; each time the page
        // becomes visible the switch is reset to checked.
        if (isVisibleToUser && swShowRoot != null) {
            swShowRoot.setChecked(true);
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnTouch(R.id.btn_show_root)
    public boolean switchStatus(SwitchCompat switchView, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            swShowRoot.setChecked(true);
            if (getParentFragment() instanceof FolderFragment) {
                ((FolderFragment) getParentFragment()).showFolderDetails();
            }
        }
        return true;
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        try {
            // Acts only when the flag is set, no files are loaded and the page is visible; a
            // visible banner ad replaces the empty image. Any exception, such as a host that is
            // not MainActivity, is printed and ignored.
            if (FeatureFlags.DEBUG_MODE && presenter.getFiles().isEmpty() && getUserVisibleHint()) {
                ((MainActivity) requireActivity()).appBarLayout.setExpanded(true, true);
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200L, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
                if (AdsManager.emptyPageBanner != null && AdsManager.emptyPageBanner.getAdView() != null && AdsManager.emptyPageBanner.getAdView().getVisibility() == View.VISIBLE) {
                    ivSongNoSong.setVisibility(View.GONE);
                    AdsManager.emptyPageBanner.showIn(llAdsContainerEmptySong);
                } else {
                    ivSongNoSong.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels the folder on top of the stack; the "/" root has no label.
     */
    private void showCurrentPath() {
        tvCurrentPath.setText(pathStack.lastElement().getPath());
        if (pathStack.lastElement().getPath().equals("/")) {
            tvCurrentPath.setVisibility(View.GONE);
        } else {
            tvCurrentPath.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean handleBackPress() {
        // The size check keeps the root entry on the stack. The parent's saved scroll position is
        // restored by refreshList once its files load.
        if (pathStack.size() > 1) {
            pathStack.pop();
            presenter.loadFolder(pathStack.lastElement().getPath());
            showCurrentPath();
            return true;
        }

        // At the root, back first reveals the parent's folder details if they are hidden and
        // consumes the press; otherwise the base class decides.
        if (getParentFragment() != null && getParentFragment() instanceof FolderFragment) {
            FolderFragment folderFragment = (FolderFragment) getParentFragment();
            if (!folderFragment.detailsVisible) {
                folderFragment.showFolderDetails();
                return true;
            }
        }
        return super.handleBackPress();
    }

    @Override
    public void onItemClick(View view, FileInfo fileInfo, int position) {
        String path = fileInfo.getPath();
        // A null or empty path returns before any state changes.
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);

        //save scroll position and offset of the current folder
        pathStack.lastElement().currentPosition = position;
        // Offset is the tapped row's top in pixels relative to the list; refreshList restores both
        // values on return.
        pathStack.lastElement().offsetPosition = view.getTop();

        // The scroll to the top happens at once, while the new folder's files may still be
        // loading.
        if (file.isDirectory()) {
            pathStack.push(fileInfo);
            tvCurrentPath.setVisibility(View.VISIBLE);
            tvCurrentPath.setText(fileInfo.getPath());
            presenter.loadFolder(pathStack.lastElement().getPath());
            //scroll pos to first item
            rvFolder.scrollToPosition(0);
        } else {
            // Files start playback from the clicked song's place in songs; one the library does not
            // hold yet does nothing. If it is already the current song, the player opens instead.
            Song song = DatabaseManager.getInstance().getHelper().getSongByPath(fileInfo.getPath());
            if (song == null) return;
            // Compares songs by cursorId.
            if (MusicPlayerManager.getCurrentSong().cursorId == song.cursorId) {
                Intent openPlayerIntent = new Intent(context, PlayerActivity.class);
                ((Activity) context).startActivityForResult(openPlayerIntent, 12);
            } else {
                // The song comes from a database lookup, so indexOf finds it in songs only through
                // Song.equals.
                MusicPlayerManager.playQueue(songs, songs.indexOf(song), true);
            }
        }
    }

    @Override
    public void onFilesLoaded(String path, List<FileInfo> files) {
        // Rebuilds from presenter.getFiles() rather than from the arguments.
        refreshList();
    }

    @Override
    public void onMoreClick(View view, FileInfo fileInfo, int position) {
    }

    @Override
    public void onSongClick(Song song, int position) {
        // A match on data path or on cursorId opens the player. Otherwise the queue index comes
        // from songs, not from position, because songs skips non-song rows.
        if (MusicPlayerManager.getCurrentSong().getData().equals(song.getData())) {
            Intent openPlayerIntent = new Intent(context, PlayerActivity.class);
            ((Activity) context).startActivityForResult(openPlayerIntent, 12);
        } else {
            if (MusicPlayerManager.getCurrentSong().cursorId == song.cursorId) {
                Intent openPlayerIntent = new Intent(context, PlayerActivity.class);
                ((Activity) context).startActivityForResult(openPlayerIntent, 12);
            } else {
                MusicPlayerManager.playQueue(songs, songs.indexOf(song), true);
            }
        }
    }

    @Override
    public void onSongMenu(View view, Song song, int position) {
        // Receives the current songs list and the song's index in it.
        if (songMenu == null) {
            songMenu = new SongPopupMenu(context, getChildFragmentManager());
        }
        songMenu.showSongMenu(view, song, songs.indexOf(song), songs);
    }

    /**
     * Registering a click listener makes box_search and the root container clickable, so they take
     * taps without acting on them.
     */
    @OnClick({R.id.box_search, R.id.root_container})
    public void fakeClick(View view) {

    }
}
