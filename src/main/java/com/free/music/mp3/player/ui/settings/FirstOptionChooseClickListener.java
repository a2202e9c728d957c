/*
 * Sends a debounced click on to ChooseTimeToHideSongDialog.onOptionChoose together with the view
 * that was clicked.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FirstOptionChooseClickListener extends DebouncingOnClickListener {

    final ChooseTimeToHideSongDialog_ViewBinding binding;
    final ChooseTimeToHideSongDialog dialog;

    FirstOptionChooseClickListener(ChooseTimeToHideSongDialog_ViewBinding change,ChooseTimeToHideSongDialog targethand){
        binding=change;
        dialog=targethand;
    }

    @Override
    public void doClick(View v) {
        // The second through fifth option listeners call this same method, and only the view
        // argument differs.
        dialog.onOptionChoose(v);
    }
}
