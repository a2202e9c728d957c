/*
 * Loads a folder by path for FolderDetailsView and reloads it when songs are deleted, the folder
 * changes, the sort changes or the song list changes. It registers with EventBus on construction
 * and unregisters in detachView. It remembers the last path passed to loadFolder and uses that
 * path for these reloads.
 */
package com.free.music.mp3.player.ui.folder.details;

import android.content.Context;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderDetailsPresenter extends BasePresenter<FolderDetailsView> {
    private Context context;
    private GreenDAOHelper daoHelper;
    private String folderPath;

    public FolderDetailsPresenter(Context mContext) {
        this.context = mContext;
        daoHelper = DatabaseManager.getInstance().getHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData data) {
        if (data.getType() == EventType.SONG_DELETED || data.getType() == EventType.FOLDER_CHANGED ||
                data.getType() == EventType.SONG_SORT || data.getType() == EventType.SONG_LIST_CHANGED) {
            // Uses the remembered path. Before any loadFolder call that path is null, so nothing
            // reloads.
            loadFolder(folderPath);
        }
    }

    public void loadFolder(String pathFolder) {
        if(pathFolder !=  null) {
            this.folderPath = pathFolder;
            Folder folder = daoHelper.getFolderByPath(pathFolder);
            // Nothing reaches the view when the path has no folder in the database or no view is
            // attached.
            if(folder != null && getView() != null) {
                folder.resetSongList();
                getView().showFolderDetails(folder);
            }
        }
    }
}
