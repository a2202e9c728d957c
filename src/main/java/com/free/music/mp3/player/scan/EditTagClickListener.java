/*
 * A click on the edit-tag item closes the popup and hands the song to the menu, which shows the
 * tag editor dialog through its fragment manager.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.data.models.Song;

class EditTagClickListener implements View.OnClickListener {

    final Song song;
    final SongPopupMenu popupMenu;

    EditTagClickListener(SongPopupMenu popupMenu, Song song) {
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();
        popupMenu.showEditTagDialog(song);
    }
}
