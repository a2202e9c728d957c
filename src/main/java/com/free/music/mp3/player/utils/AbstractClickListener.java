package com.free.music.mp3.player.utils;

import android.view.View;

/**
 * Click listener whose subclasses put their work in doClick.
 */
public abstract class AbstractClickListener implements View.OnClickListener {

    public AbstractClickListener() {
    }

    @Override
    public final void onClick(View v) {
        doClick(v);
    }

    public abstract void doClick(View v);
}
