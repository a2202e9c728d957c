/*
 * Forwards a debounced click to ChooseTimeToHideSongDialog.onOptionOther, which takes no
 * arguments, unlike the onOptionChoose path used by the numbered options.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OptionOtherClickListener extends DebouncingOnClickListener {

    final ChooseTimeToHideSongDialog_ViewBinding binding;
    final ChooseTimeToHideSongDialog dialog;

    OptionOtherClickListener(ChooseTimeToHideSongDialog_ViewBinding change,ChooseTimeToHideSongDialog targethand){
        binding=change;
        dialog=targethand;
    }

    @Override
    public void doClick(View v) {
        dialog.onOptionOther();
    }
}
