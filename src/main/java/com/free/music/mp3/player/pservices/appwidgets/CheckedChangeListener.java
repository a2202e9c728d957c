/*
 * Forwards checked-state changes from the dialog's round-corners checkbox to
 * DialogBlurActivity.onCheckedChanged; DialogBlurActivity_ViewBinding installs it.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.widget.CompoundButton;

class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final DialogBlurActivity_ViewBinding binding;
    final DialogBlurActivity activity;

    CheckedChangeListener(DialogBlurActivity_ViewBinding activity_ViewBinding, DialogBlurActivity activity) {
        this.binding = activity_ViewBinding;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The new checked state arrives as z.
        activity.onCheckedChanged(compoundButton, z);
    }
}
