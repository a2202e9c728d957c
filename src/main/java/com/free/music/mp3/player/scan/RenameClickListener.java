/*
 * Handles a tap on the rename row of MorePopupMenu. It closes the popup and then runs RENAME
 * through MediaActions. The one exception is a folder at a fixed path under the external storage
 * root: for it, a toast is shown instead.
 */
package com.free.music.mp3.player.scan;

import android.os.Environment;
import android.view.View;

import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.utils.MediaUtils;

class RenameClickListener implements View.OnClickListener {

    final Object item;
    final MorePopupMenu menu;

    RenameClickListener(MorePopupMenu menu, Object item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        menu.popup.dismiss();

        if (item instanceof Folder) {
            Folder f = (Folder) item;
            // The path is built fresh on each tap from the external storage directory, so it
            // follows the current storage root.
            String smartShare = Environment.getExternalStorageDirectory().toString() + "/SendAnywhere";
            // The match ignores case, so a folder path that differs from this one only in letter
            // case is also refused. The return skips the RENAME action.
            if (f.getPath().equalsIgnoreCase(smartShare)) {
                MediaUtils.showToastResource(menu.context, R.string.s_cannot_rename_smartshare_folder);
                return;
            }
        }

        menu.menuActions.runAction(item, ItemAction.RENAME);
    }
}
