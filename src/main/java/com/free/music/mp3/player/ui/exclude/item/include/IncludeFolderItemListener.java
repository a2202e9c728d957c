/*
 * Handles per-row actions from the include-folder list on behalf of IncludeFoldersFragment. The
 * info action opens a song dialog for the folder, or shows a toast when the folder has no songs.
 * The show action excludes that one folder through the fragment's presenter, which later calls
 * onFolderExcluded on the fragment.
 */
package com.free.music.mp3.player.ui.exclude.item.include;

import android.support.v4.app.Fragment;

import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.exclude.SongsIncludeExclueFragment;
import com.free.music.mp3.player.ui.exclude.item.FolderActionListener;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

class IncludeFolderItemListener implements FolderActionListener {

    final IncludeFoldersFragment fragment;

    IncludeFolderItemListener(IncludeFoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoClicked(int index, Folder folder) {
        if(folder.getSongList().size() > 0) {
            // Any fragment already tagged "dialog" is removed first, so the child manager holds at
            // most one song dialog under that tag.
            Fragment prev = fragment.getChildFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                fragment.getChildFragmentManager().beginTransaction().remove(prev).commit();
            }
            SongsIncludeExclueFragment fragmentInfo = SongsIncludeExclueFragment.newInstance(folder);
            fragmentInfo.show(fragment.getChildFragmentManager(), "dialog");
        } else {
            MediaUtils.showToastResource(fragment.getActivity(), R.string.no_song_folder);
        }
    }

    @Override
    public void onShowClicked(int index, Folder folder) {
        // The single folder is wrapped in a one-element list because excludeFolders takes a list.
        List<Folder> folderList = new ArrayList<>();
        folderList.add(folder);
        fragment.presenter.excludeFolders(folderList);
    }
}
