/*
 * A click on the properties item closes the popup and opens the static properties dialog for the
 * song, using the menu's context.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.data.models.Song;

class SongPropertiesClickListener implements View.OnClickListener{

    final Song song;
    final SongPopupMenu popupMenu;

    SongPropertiesClickListener(SongPopupMenu popupMenu, Song song){
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();
        SongPopupMenu.showProperties(popupMenu.context, song);
    }
}
