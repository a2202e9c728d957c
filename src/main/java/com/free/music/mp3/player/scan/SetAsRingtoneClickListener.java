/*
 * A click on the set-as-ringtone item closes the popup and passes the song to the menu's ringtone
 * helper, which is created once per menu.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.data.models.Song;

class SetAsRingtoneClickListener implements View.OnClickListener {

    final Song song;
    final SongPopupMenu popupMenu;

    SetAsRingtoneClickListener(SongPopupMenu popupMenu, Song song){
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();
        popupMenu.helper.setAsRingtone(song);
    }
}
