/*
 * A click on the add-to-queue item closes the popup and passes this single song to the player
 * manager's enqueue call, whereas the play item hands over the whole list and a position.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.MusicPlayerManager;

class SongAddToQueueClickListener implements View.OnClickListener {

    final Song song;
    final SongPopupMenu popupMenu;

    SongAddToQueueClickListener(SongPopupMenu popupMenu, Song song){
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();
        MusicPlayerManager.enqueueSong(song);
    }
}
