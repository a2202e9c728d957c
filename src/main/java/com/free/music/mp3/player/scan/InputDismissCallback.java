package com.free.music.mp3.player.scan;

import b.a.a.c_2;
import b.a.a.m;

import com.utility.UtilsLib;

class InputDismissCallback implements m.j {
    final MediaActions owner;
    InputDismissCallback(MediaActions mediaActions) {
        super();
        this.owner = mediaActions;
    }

    /**
     * Hides the keyboard before dismissing, the same closing steps RenameInputCallback takes.
     */
    public void a(m dialog, c_2 action) {
        UtilsLib.hideKeyboard(this.owner.context, dialog.f());
        dialog.dismiss();
    }
}
