/*
 * View contract that the folder presenter calls with a listing and the folder path it belongs to.
 */
package com.free.music.mp3.player.ui.folder.tree;

import com.free.music.mp3.player.data.models.FileInfo;
import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface FileListView extends FragmentView {
    void onFilesLoaded(String currentPath, List<FileInfo> foldersTree);
}
