/*
 * Starts renaming a song from the popup menu. It refuses with a toast when that song is the one
 * playing right now; otherwise the player manager shows the rename dialog.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.utils.MediaUtils;

class RenameSongClickListener implements View.OnClickListener {

    final Song song;
    final SongPopupMenu popupMenu;

    RenameSongClickListener(SongPopupMenu popupMenu, Song song) {
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();

        // The check applies only while playback is active, so a paused current song can still be
        // renamed; songs are matched by cursorId.
        if (MusicPlayerManager.isPlayingNow()) {
            int currentPlayAudioId = MusicPlayerManager.getCurrentSong().cursorId;
            if (currentPlayAudioId == song.cursorId) {
                MediaUtils.showToastResource(popupMenu.context, R.string.msg_song_playing_song_rename);
                return;
            }
        }

        MusicPlayerManager.showRenameDialog(popupMenu.context, song);
    }
}
