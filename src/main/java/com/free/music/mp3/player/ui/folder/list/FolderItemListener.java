/*
 * Callbacks for a tap on a folder row and on its more button; the more callback also receives the
 * tapped view and the row position.
 */
package com.free.music.mp3.player.ui.folder.list;

import android.view.View;

import com.free.music.mp3.player.data.models.Folder;

public interface FolderItemListener {

  void onFolderClick(Folder folder);

  void onItemMoreClick(View v, final Folder folder, final int position);

}
