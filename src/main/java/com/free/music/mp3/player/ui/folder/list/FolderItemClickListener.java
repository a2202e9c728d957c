/*
 * Handles a tap on a folder row by passing that row's folder to the adapter's listener, and does
 * nothing if there is none. The listener is read through the holder when the click happens, not
 * when the listener is created.
 */
package com.free.music.mp3.player.ui.folder.list;

import android.view.View;

import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.utils.AbstractClickListener;

class FolderItemClickListener extends AbstractClickListener {
  final FolderAdapter.ViewHolder holder;
  final Folder folder;

  FolderItemClickListener(FolderAdapter.ViewHolder holder, Folder folder) {
    super();
    this.holder = holder;
    this.folder = folder;
  }

  @Override public void doClick(View paramView) {
    if (holder.getAdapter().listener != null) {
      holder.getAdapter().listener.onFolderClick(folder);
    }
  }
}
