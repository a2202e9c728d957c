/*
 * Passes touches on a SwitchCompat to AudioFragment.switchStatus. Its return value tells Android
 * whether the touch is consumed.
 */
package com.free.music.mp3.player.ui.folder.tree;

import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.Utils;

class SwitchTouchListener implements View.OnTouchListener{
    final AudioFragment_ViewBinding binding;
    final AudioFragment fragment;

    SwitchTouchListener(AudioFragment_ViewBinding binding, AudioFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Utils.castParam casts the view to SwitchCompat and throws IllegalStateException naming
        // the methods if the view is another type.
        return fragment.switchStatus(
                Utils.castParam(view, "onTouch", 0, "switchStatus", 0, SwitchCompat.class),
                motionevent);
    }
}
