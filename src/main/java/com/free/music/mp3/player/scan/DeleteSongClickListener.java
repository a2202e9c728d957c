/*
 * A click on the delete item closes the popup and opens the menu's confirmation dialog for the
 * song; nothing is deleted until that dialog's positive button is pressed.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.data.models.Song;

class DeleteSongClickListener implements View.OnClickListener {

    final Song song;
    final SongPopupMenu popupMenu;

    DeleteSongClickListener(SongPopupMenu popupMenu, Song song){
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();
        popupMenu.confirmDelete(song);
    }
}
