/*
 * Callbacks the presenter uses to push results to the screen: the folder list to display, and
 * notice that a removal from the excluded set has finished.
 */
package com.free.music.mp3.player.ui.exclude.item.exclude;

import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface ExcludeFoldersView extends FragmentView {

    void showFolders(List<Folder> folders);

    void onFoldersExcluded();
}
