/*
 * Contract the presenter uses to deliver folders; any implementation also serves as the list's row
 * listener.
 */
package com.free.music.mp3.player.ui.folder.list;

import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface FolderView extends FragmentView, FolderItemListener{
  void showFolders(List<Folder> folder);
}
