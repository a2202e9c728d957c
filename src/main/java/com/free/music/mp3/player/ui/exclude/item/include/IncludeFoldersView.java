/*
 * Contract the presenter uses to hand the fragment a folder list and to report that an exclusion
 * finished.
 */
package com.free.music.mp3.player.ui.exclude.item.include;

import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface IncludeFoldersView extends FragmentView{
    void showFolders(List<Folder> folders);
    void onFolderExcluded();
}
