/*
 * Callback for FileMemoryAdapter's non-song rows: more-button taps and row taps, each with the
 * entry and its position.
 */
package com.free.music.mp3.player.ui.folder.tree;

import android.view.View;

import com.free.music.mp3.player.data.models.FileInfo;

public interface FileItemListener {
    void onMoreClick(View view, FileInfo folderInfo, int position);
    void onItemClick(View view, FileInfo folderInfo, int position);
}
