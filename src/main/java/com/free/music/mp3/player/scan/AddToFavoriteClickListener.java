/*
 * Handles the favorite item of a song's popup menu: a click closes the menu's current popup window
 * and then adds the bound song to favorites through the player manager.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.MusicPlayerManager;

class AddToFavoriteClickListener implements View.OnClickListener {

    final Song song;
    final SongPopupMenu popupMenu;

    AddToFavoriteClickListener(SongPopupMenu popupMenu, Song song){
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();
        MusicPlayerManager.addToFavorites(song);
    }
}
