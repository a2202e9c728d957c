/*
 * Play-next action from a song's popup menu: it closes the popup first, then compares the chosen
 * song with the player's current song and either appends it to the queue or shows a toast.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.utils.MediaUtils;

class SongPlayNextClickListener implements View.OnClickListener {

    final Song song;
    final SongPopupMenu popupMenu;

    SongPlayNextClickListener(SongPopupMenu popupMenu, Song song){
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();

        // Compared by cursorId. The song already playing cannot be queued to play next; a toast
        // explains instead.
        Song currentPlayingSong = MusicPlayerManager.getCurrentSong();
        // getCurrentSong must return a song here, since its cursorId is read directly.
        if (currentPlayingSong.cursorId != song.cursorId){
            MusicPlayerManager.appendSongToQueue(song);
        } else {
            MediaUtils.showToastResource(popupMenu.context, R.string.msg_cannot_playnext_playing_song);
        }
    }
}
