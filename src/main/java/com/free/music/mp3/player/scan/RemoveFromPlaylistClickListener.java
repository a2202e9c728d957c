/*
 * Removes a song from a playlist when its menu item is clicked. The playlist id is read at click
 * time from the anchor view's tag, which must hold a Long.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.MusicPlayerManager;

class RemoveFromPlaylistClickListener implements View.OnClickListener {

    final Song song;
    final SongPopupMenu popupMenu;
    final View anchorView;

    RemoveFromPlaylistClickListener(SongPopupMenu popupMenu, Song song, View anchorView) {
        this.popupMenu = popupMenu;
        this.song = song;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();
        MusicPlayerManager.removeFromPlaylist(song, (long) anchorView.getTag());
    }
}
