/*
 * Reverses what HideFabListener leaves behind. The button was set to GONE after hiding, and
 * without restoring VISIBLE the slide-in and fade-in would run on a view that is not drawn.
 */
package com.free.music.mp3.player.ui.exclude.item.exclude;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowFabListener extends AnimatorListenerAdapter {
    final FabScrollListener listener;

    ShowFabListener(FabScrollListener fabScrollListener) {
        listener = fabScrollListener;
    }

    /**
     * VISIBLE is set when the slide-in and fade-in start, and again once they have finished.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        listener.fragment.fab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.fragment.fab.setVisibility(View.VISIBLE);
    }
}
