/*
 * Receives taps on a folder row's show and info buttons, with the row position.
 */
package com.free.music.mp3.player.ui.exclude.item;

import com.free.music.mp3.player.data.models.Folder;

public interface FolderActionListener {
    void onShowClicked(int position, Folder folder);
    void onInfoClicked(int position, Folder folder);
}
