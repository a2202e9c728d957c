/*
 * A click on the share item closes the popup and shares the song through the media utilities,
 * using the menu's context.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.utils.MediaUtils;

class ShareSongClickListener implements View.OnClickListener {

    final Song song;
    final SongPopupMenu popupMenu;

    ShareSongClickListener(SongPopupMenu popupMenu, Song song){
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();

        MediaUtils.shareSong(popupMenu.context, song);
    }
}
