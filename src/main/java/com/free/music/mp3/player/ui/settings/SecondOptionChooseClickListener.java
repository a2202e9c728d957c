/*
 * Forwards a debounced click, view included, to ChooseTimeToHideSongDialog.onOptionChoose.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SecondOptionChooseClickListener extends DebouncingOnClickListener{

    final ChooseTimeToHideSongDialog_ViewBinding binding;
    final ChooseTimeToHideSongDialog dialog;

    SecondOptionChooseClickListener(ChooseTimeToHideSongDialog_ViewBinding change,ChooseTimeToHideSongDialog targethand){
        binding=change;
        dialog=targethand;
    }

    @Override
    public void doClick(View v) {
        // It shares its target with the first, third, fourth and fifth option listeners, and the
        // view argument is the only difference between their calls.
        dialog.onOptionChoose(v);
    }
}
