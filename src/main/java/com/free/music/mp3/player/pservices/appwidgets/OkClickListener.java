/*
 * Routes OK button clicks to DialogBlurActivity.onClickOk through ButterKnife's
 * DebouncingOnClickListener, which drops further clicks until the main thread has handled the
 * current one.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OkClickListener extends DebouncingOnClickListener {
    final DialogBlurActivity_ViewBinding binding;
    final DialogBlurActivity activity;

    OkClickListener(DialogBlurActivity_ViewBinding binding, DialogBlurActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickOk();
    }
}
