/*
 * Forwards a debounced click to SmartShareDialog.onclickOk, which validates the entered key and,
 * when it is not blank, queues it for receiving.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SmartShareOkClickListener extends DebouncingOnClickListener {

    final SmartShareDialog_ViewBinding binding;
    final SmartShareDialog dialog;

    SmartShareOkClickListener(SmartShareDialog_ViewBinding change,SmartShareDialog targethand){
        binding=change;
        dialog=targethand;
    }

    @Override
    public void doClick(View v) {
        dialog.onclickOk();
    }
}
