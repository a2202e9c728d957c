/*
 * Turns seek-bar progress into the dialog's background opacity and redraws the preview. Progress
 * is treated as a percentage; for example 50 gives an opacity of 0.5 and an alpha of
 * Math.round(127.5) = 128. The drawable is then rendered into a bitmap at the widget's width and
 * height.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.widget.SeekBar;

import com.free.music.mp3.player.pservices.utils.BitmapHelper;

class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final DialogBlurActivity activity;

    BlurSeekBarListener(DialogBlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is stored as a 0–1 fraction on the activity, so the activity can read it back
        // later.
        activity.opacity = ((float) progress) / 100f;
        activity.backgroundDrawable.setAlpha(Math.round(activity.opacity * 255f));
        activity.background.setImageBitmap(BitmapHelper.drawableToBitmap(activity, activity.getWidgetSize()[0], activity.getWidgetSize()[1], activity.backgroundDrawable));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
