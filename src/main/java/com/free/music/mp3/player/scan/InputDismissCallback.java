/*
 * Dialog button callback that hides the soft keyboard for the dialog's input field, using the
 * owner's context, and then dismisses the dialog.
 */
package com.free.music.mp3.player.scan;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.utility.UtilsLib;

class InputDismissCallback implements MaterialDialog.SingleButtonCallback {
    final MediaActions owner;
    InputDismissCallback(MediaActions mediaActions) {
        super();
        this.owner = mediaActions;
    }

    public void onClick(MaterialDialog dialog, DialogAction action) {
        // Runs before dismiss, while the input field is still shown.
        UtilsLib.hideKeyboard(this.owner.context, dialog.getInputEditText());
        dialog.dismiss();
    }
}
