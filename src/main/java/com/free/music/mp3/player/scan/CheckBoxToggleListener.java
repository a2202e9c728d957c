/*
 * Click handler for a tab's sort-direction checkbox: it flips SortMenu's ascending flag, shows it
 * on the box, stores it under key, reposts that tab's sort and closes the popup.
 */
package com.free.music.mp3.player.scan;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
    final String key;
    final SortMenu owner;
    final CheckBox checkBox;
    CheckBoxToggleListener(SortMenu sortMenu, CheckBox checkBox, String key) {
        super();
        this.owner = sortMenu;
        this.checkBox = checkBox;
        this.key = key;
    }

    public void onClick(android.view.View view) {
        // The flag lives on SortMenu, so every toggle built on the same menu flips one shared
        // value.
        owner.ascending = !owner.ascending;
        checkBox.setChecked(owner.ascending);
        owner.saveAscending(this.key, owner.ascending);
        owner.sortPublisher.postSortForTab(this.key);
        owner.popup.dismiss();
    }
}
