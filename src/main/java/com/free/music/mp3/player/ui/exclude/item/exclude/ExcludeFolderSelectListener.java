/*
 * Handles the two row actions of the excluded-folder list. The info action opens a dialog for the
 * chosen folder in the fragment's child fragment manager. The show action wraps that one folder in
 * a list and passes it to the fragment's presenter, which takes it off the excluded set.
 */
package com.free.music.mp3.player.ui.exclude.item.exclude;

import android.support.v4.app.Fragment;

import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.ui.exclude.SongsIncludeExclueFragment;
import com.free.music.mp3.player.ui.exclude.item.FolderActionListener;

import java.util.ArrayList;
import java.util.List;

class ExcludeFolderSelectListener implements FolderActionListener {

    final ExcludeFoldersFragment fragment;

    ExcludeFolderSelectListener(ExcludeFoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoClicked(int index, Folder folder) {
        // Any dialog already attached under the "dialog" tag is removed first, so showing info
        // again replaces the open dialog instead of stacking a second one.
        Fragment prev = fragment.getChildFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragment.getChildFragmentManager().beginTransaction().remove(prev).commit();
        }
        SongsIncludeExclueFragment.newInstance(folder).show(fragment.getChildFragmentManager(), "dialog");
    }

    @Override
    public void onShowClicked(int index, Folder folder) {
        List<Folder> folders = new ArrayList<>();
        folders.add(folder);
        fragment.presenter.excludeFolders(folders);
    }
}
