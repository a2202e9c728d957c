/*
 * Handles a click by closing the owning menu's popup, then running the shuffle-all action on the
 * item captured at construction.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

class ShuffleAllClickListener implements View.OnClickListener {

    final Object item;
    final MorePopupMenu menu;

    ShuffleAllClickListener(MorePopupMenu menu, Object item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the action runs.
        menu.popup.dismiss();
        menu.menuActions.runAction(item, ItemAction.SHUFFLE_ALL);
    }
}
