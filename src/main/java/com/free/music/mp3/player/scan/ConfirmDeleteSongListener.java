package com.free.music.mp3.player.scan;

import b.a.a.c_2;
import b.a.a.m;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.utils.media.StorageUtils;

/**
 * Runs when the delete confirmation is accepted.
 */
class ConfirmDeleteSongListener implements m.j{

    final Song song;
    final SongPopupMenu popupMenu;

    ConfirmDeleteSongListener(SongPopupMenu popupMenu, Song song){
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void a(m dialog, c_2 which) {
        // When storage access is needed, the delete is handed to the activity as a pending DELETE
        // operation before access is requested. A context that is not a BaseActivity does nothing.
        if (StorageUtils.requiresStorageAccess(popupMenu.context, song)){
            if (popupMenu.context instanceof BaseActivity) {
                MediaOperation operation = new MediaOperation(MediaOperation.Kind.DELETE, song);
                ((BaseActivity) popupMenu.context).performMediaOperation(operation);

                StorageUtils.requestStorageAccess(popupMenu.context);
            }
        } else {
            MusicPlayerManager.deleteSong2(popupMenu.context, song);
        }
    }
}
