/*
 * Stores the bound position and calls updateView on every setPosition call, so subclasses redraw
 * the row in updateView.
 */
package com.free.music.mp3.player.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private int position;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void updateView();

    public void setPosition(int position) {
        this.position = position;
        updateView();
    }
}
