/*
 * Routes raw touch events to SettingsFragment.onSwitchLockScreen instead of reacting to checked
 * changes, so the fragment sees the touch before the switch does.
 */
package com.free.music.mp3.player.ui.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.Utils;

class LockScreenTouchListener implements View.OnTouchListener {

    final SettingsFragment_ViewBinding binding;
    final SettingsFragment fragment;

    LockScreenTouchListener(SettingsFragment_ViewBinding change,SettingsFragment targethand){
        binding=change;
        fragment=targethand;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A true result from the fragment consumes the event, which stops the switch from toggling
        // itself.
        return fragment.onSwitchLockScreen(Utils.castParam(v, "onTouch", 0, "onSwitchLockScreen", 0, SwitchCompat.class),event);
    }

}
