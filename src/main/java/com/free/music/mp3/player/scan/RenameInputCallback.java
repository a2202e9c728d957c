package com.free.music.mp3.player.scan;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.media.StorageUtils;
import com.utility.UtilsLib;

/**
 * Rename dialog button handler that trims the typed name and then either rejects it, closes the
 * dialog, or renames target through MediaActions. If StorageUtils reports that write permission is
 * needed, the rename is stored as a MediaOperation on the BaseActivity and permission is
 * requested.
 */
class RenameInputCallback implements MaterialDialog.SingleButtonCallback {
    final MediaActions owner;
    final Object target;
    final String originalName;
    RenameInputCallback(MediaActions mediaActions, String originalName, Object target) {
        super();
        this.owner = mediaActions;
        this.originalName = originalName;
        this.target = target;
    }

    public void onClick(MaterialDialog dialog, DialogAction action) {
        String input = dialog.getInputEditText().getText().toString().trim();
        // Returning keeps the dialog and keyboard open so the user can retry; for example, three
        // spaces trim to empty.
        if(input.isEmpty()) {
            MediaUtils.showToastResource(this.owner.context, R.string.msg_playlist_name_empty);
            return;
        }

        // Compared after trimming, so "Mix " against an original name of "Mix" counts as
        // unchanged.
        if(input.equals(this.originalName)) {
            dialog.dismiss();
            return;
        }

        if(StorageUtils.needsWritePermission(this.owner.context, this.target)) {
            // For any other context, neither the operation nor the request happens, yet the dialog
            // still closes below.
            if((this.owner.context instanceof BaseActivity)) {
                ((BaseActivity)this.owner.context).setFileOperation(new MediaOperation(MediaOperation.Kind.RENAME, this.target, input));
                StorageUtils.requestWritePermission(this.owner.context);
            }
        }
        else {
            owner.renameItem(this.target, input);
        }

        UtilsLib.hideKeyboard(this.owner.context, dialog.getInputEditText());
        dialog.dismiss();
    }
}
