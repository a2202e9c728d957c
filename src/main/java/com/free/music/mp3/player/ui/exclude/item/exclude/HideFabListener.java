/*
 * When the hide animation ends, marks the add button GONE, so it takes no layout space and
 * receives no clicks while hidden.
 */
package com.free.music.mp3.player.ui.exclude.item.exclude;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideFabListener extends AnimatorListenerAdapter {
    final FabScrollListener listener;

    HideFabListener(FabScrollListener fabScrollListener) {
        listener = fabScrollListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.fragment.fab.setVisibility(View.GONE);
    }
}
