/*
 * Hides a folder from the library when its blacklist row is tapped. The popup is closed first. The
 * folder's path is then added to the ExcludedFolders store, and its database record is marked
 * excluded. Last, a toast shows the quoted folder name followed by a string in the saved locale.
 */
package com.free.music.mp3.player.scan;

import android.view.View;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.utils.MediaUtils;

class HideFolderClickListener implements View.OnClickListener {

    final Object item;
    final MorePopupMenu menu;

    HideFolderClickListener(MorePopupMenu menu, Object item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        menu.popup.dismiss();

        // The cast holds because MorePopupMenu attaches this listener only to a Folder that the
        // database does not yet report as excluded.
        Folder folder = (Folder) item;
        String excludeFolder = folder.getPath();
        ExcludedFolders.addExcludedFolder(menu.context, excludeFolder);
        // The true flag marks the folder excluded. ShowFolderClickListener undoes both this step
        // and the one above by passing false.
        DatabaseManager.getInstance().getHelper().excludeFolder(folder, true);

        MediaUtils.showToast(menu.context, "'" + folder.getName() + "' " + LocaleContextWrapper.wrapWithSavedLocale(menu.context).getString(R.string.txt_hidden_folder));
    }
}
