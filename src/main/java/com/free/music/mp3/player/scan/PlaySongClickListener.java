/*
 * A click on the play item closes the popup and starts playback of the whole list the menu was
 * opened from, beginning at the tapped song's position.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.pservices.MusicPlayerManager;

import java.util.ArrayList;

class PlaySongClickListener implements View.OnClickListener {

    final int position;
    final ArrayList songs;
    final SongPopupMenu popupMenu;

    PlaySongClickListener(SongPopupMenu popupMenu, ArrayList songs, int position){
        this.popupMenu = popupMenu;
        this.songs = songs;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();
        MusicPlayerManager.playQueue(songs, position, true);
    }
}
