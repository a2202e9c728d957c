/*
 * MaterialDialog input callback whose onInput does nothing, so typing in the field triggers no
 * action.
 */
package com.free.music.mp3.player.scan;

import com.afollestad.materialdialogs.MaterialDialog;

class EmptyInputCallback implements MaterialDialog.InputCallback {
    final MediaActions owner;
    EmptyInputCallback(MediaActions mediaActions) {
        super();
        this.owner = mediaActions;
    }

    public void onInput(MaterialDialog dialog, CharSequence text) {
    }
}
