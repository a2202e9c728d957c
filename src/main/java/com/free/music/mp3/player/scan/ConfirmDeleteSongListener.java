/*
 * Runs when the user confirms deletion in the dialog. It deletes the song at once, or, when the
 * song's file needs extra storage access, hands a pending delete to the activity and asks for that
 * access.
 */
package com.free.music.mp3.player.scan;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.utils.media.StorageUtils;

class ConfirmDeleteSongListener implements MaterialDialog.SingleButtonCallback{

    final Song song;
    final SongPopupMenu popupMenu;

    ConfirmDeleteSongListener(SongPopupMenu popupMenu, Song song){
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // If the context is not a BaseActivity, this branch does nothing: no delete happens and no
        // access is requested.
        if (StorageUtils.requiresStorageAccess(popupMenu.context, song)){
            if (popupMenu.context instanceof BaseActivity) {
                // The operation is handed to the activity before access is requested, so the
                // activity already holds the pending delete while the request is shown.
                MediaOperation operation = new MediaOperation(MediaOperation.Kind.DELETE, song);
                ((BaseActivity) popupMenu.context).setFileOperation(operation);

                StorageUtils.requestStorageAccess(popupMenu.context);
            }
        } else {
            MusicPlayerManager.deleteSong(popupMenu.context, song);
        }
    }
}
