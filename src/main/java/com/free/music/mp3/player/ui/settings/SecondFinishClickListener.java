/*
 * Forwards a debounced click to ChooseTimeToHideSongDialog.onClickFinish, the same handler
 * FinishClickListener calls.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecondFinishClickListener extends DebouncingOnClickListener {

    final ChooseTimeToHideSongDialog_ViewBinding binding;
    final ChooseTimeToHideSongDialog dialog;

    SecondFinishClickListener(ChooseTimeToHideSongDialog_ViewBinding change,ChooseTimeToHideSongDialog targethand){
        binding=change;
        dialog=targethand;
    }

    @Override
    public void doClick(View v) {
        // The clicked view is passed along, so the handler receives whichever of the two finish
        // views was used.
        dialog.onClickFinish(v);
    }
}
