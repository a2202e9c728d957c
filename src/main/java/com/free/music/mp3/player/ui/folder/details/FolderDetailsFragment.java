/*
 * Shows the songs of one folder, identified by a path passed in the arguments, and lets the user
 * play, shuffle, sort and open per-song menus. onCreate reads the path and creates the presenter.
 * onViewCreated attaches the presenter and calls notifyAdapterChanged, which sets up the list and
 * asks the presenter to load the folder. The presenter answers with showFolderDetails, which reads
 * the folder's songs from the database in the saved sort order into the songs list.
 * Pull-to-refresh and the presenter's event handling reload through the same path, and an empty
 * result closes the screen.
 */
package com.free.music.mp3.player.ui.folder.details;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.scan.SongPopupMenu;
import com.free.music.mp3.player.scan.SortMenu;
import com.free.music.mp3.player.ui.base.SongListBaseFragment;
import com.free.music.mp3.player.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

public class FolderDetailsFragment extends SongListBaseFragment implements FolderDetailsView {
    private Unbinder unbinder;
    @BindView(R.id.tv_folder_detail_title) TextView tvFolderDetailTitle;
    @BindView(R.id.rv_folder_detail) RecyclerView rvFolderDetail;
    @BindView(R.id.btn_shuft_list) View btnShuffleAll;
    @BindView(R.id.swipe_refresh_folder_detail) SwipeRefreshLayout swipeRefreshFolderDetail;

    private SortMenu sortMenu;
    private Context context;
    private String folderPath;
    private FolderDetailsPresenter presenter;
    private SongPopupMenu songMenu;
    /**
     * Passed to the adapter, to playback and to the song menu. showFolderDetails refills it in
     * place rather than replacing it.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private GreenDAOHelper daoHelper;

    public static FolderDetailsFragment newInstance(String path) {
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate().
        args.putString("folderPath", path);
        FolderDetailsFragment fragment = new FolderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // context is assigned only in onCreate(), so onCreate() must have run before this or SortMenu receives
        // null.
        sortMenu = new SortMenu(context);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        // getArguments() is read without a null check, so the fragment has to be created through
        // newInstance. A null path makes the presenter's loadFolder do nothing.
        folderPath = getArguments().getString("folderPath");
        daoHelper = DatabaseManager.getInstance().getHelper();
        presenter = new FolderDetailsPresenter(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    @OnClick(R.id.ib_folder_detail_back)
    void onBack() {
        getBaseActivity().onBackPressed();
    }

    @OnClick(R.id.btn_shuft_list)
    void shuffAllSong(){
        MusicPlayerManager.playShuffled(songs, true);
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View anchorView){
        sortMenu.show(anchorView, "SONG");
    }

    public void notifyAdapterChanged() {
        // Each call builds a new SongAdapter over songs, sets the layout manager, starts a load
        // and installs the refresh listener. It is called from onViewCreated.
        super.adapter = new SongAdapter(context, songs, this);
        rvFolderDetail.setLayoutManager(new LinearLayoutManager(context));
        rvFolderDetail.setAdapter(super.adapter);

        presenter.loadFolder(folderPath);

        // A swipe reloads the same path, and showFolderDetails stops the refreshing spinner when
        // the result arrives.
        swipeRefreshFolderDetail.setOnRefreshListener(() -> {
            presenter.loadFolder(folderPath);
        });

        btnShuffleAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        notifyAdapterChanged();
    }

    @Override
    public void showFolderDetails(Folder folder) {
        if(swipeRefreshFolderDetail!= null && swipeRefreshFolderDetail.isRefreshing()) {
            swipeRefreshFolderDetail.setRefreshing(false);
        }

        songs.clear();
        if (folder != null) {
            tvFolderDetailTitle.setText(folder.getPath());
            // Songs are read from the database by folder id, using the saved sort field and
            // direction, rather than taken from the folder object.
            List<Song> list = daoHelper.getSongListInFolder(folder.getId(), PreferenceUtils.getSongSort(context), PreferenceUtils.isSongSortAscending(context));

            // A null result is treated as an empty list, so the empty-folder check below still
            // runs.
            if(list == null) {
                list = new ArrayList<>();
            }
            songs.addAll(list);
        }
        // The adapter is notified even when folder is null; in that case the list has simply been
        // cleared.
        super.adapter.notifyDataSetChanged();

        // Requires both an empty list and isAdded() returning true.
        final boolean isEmptySongList = songs.isEmpty() && isAdded();
        if(isEmptySongList) {
            // Leave the screen shortly after the folder turns out to have no songs
            handler.postDelayed(this::onBack, 250);
        }
    }

    @Override
    public void onSongClick(Song song, int position) {
        // position indexes into songs, so the queue starts at the tapped song.
        MusicPlayerManager.playQueue(songs, position, true);
    }

    @Override
    public void onSongMenu(View view, Song song, int position) {
        // The popup menu is created on first use and reused afterwards.
        if(songMenu == null) {
            songMenu = new SongPopupMenu(context, getChildFragmentManager());
        }
        songMenu.showSongMenu(view, song, position, songs);
    }

    /**
     * Consumes clicks on the root container so they do not reach views behind it.
     */
    @OnClick(R.id.root_container)
    void fakeClick(){

    }
}
