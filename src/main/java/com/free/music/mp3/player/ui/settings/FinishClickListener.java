/*
 * Forwards a debounced click to ChooseTimeToHideSongDialog.onClickFinish, passing the clicked
 * view.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FinishClickListener extends DebouncingOnClickListener {

    final ChooseTimeToHideSongDialog_ViewBinding binding;
    final ChooseTimeToHideSongDialog dialog;

    FinishClickListener(ChooseTimeToHideSongDialog_ViewBinding change,ChooseTimeToHideSongDialog targethand){
        binding=change;
        dialog=targethand;
    }

    @Override
    public void doClick(View v) {
        // SecondFinishClickListener makes the identical call, so two views can trigger the same
        // finish handler.
        dialog.onClickFinish(v);
    }
}
