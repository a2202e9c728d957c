/*
 * Forwards a click to ChooseTimeToHideSongDialog.onClickEdit, after the ButterKnife base class has
 * filtered out rapid repeat clicks.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditTimeClickListener extends DebouncingOnClickListener {

    final ChooseTimeToHideSongDialog_ViewBinding binding;
    final ChooseTimeToHideSongDialog dialog;

    EditTimeClickListener(ChooseTimeToHideSongDialog_ViewBinding change,ChooseTimeToHideSongDialog targethand){
        binding=change;
        dialog=targethand;
    }

    @Override
    public void doClick(View v) {
        // The clicked view is not passed on.
        dialog.onClickEdit();
    }
}
