/*
 * Handles a tap on the add-to-queue row of MorePopupMenu. It closes the menu's popup, then passes
 * the stored item and ADD_TO_QUEUE to the menu's MediaActions.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

class AddToQueueClickListener implements View.OnClickListener {

    final Object item;
    final MorePopupMenu menu;

    AddToQueueClickListener(MorePopupMenu menu, Object item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        menu.popup.dismiss();
        menu.menuActions.runAction(item, ItemAction.ADD_TO_QUEUE);
    }
}
