/*
 * Contract for the folder details screen: show a loaded folder, plus the song click and menu
 * callbacks inherited from SongActionListener.
 */
package com.free.music.mp3.player.ui.folder.details;

import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.ui.base.FragmentView;
import com.free.music.mp3.player.ui.songs.SongActionListener;

public interface FolderDetailsView extends FragmentView, SongActionListener {
    void showFolderDetails(Folder folder);
}
