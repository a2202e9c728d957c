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
     * VISIBLE is set once the slide-in and fade-in have finished.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.fragment.fab.setVisibility(View.VISIBLE);
    }
}
