/*
 * Loads the folder list from the database helper and delivers it to the attached FolderView. The
 * presenter registers with the default EventBus when constructed and unregisters on detach, and it
 * reloads on four folder or song change events. When the hide-songs preference is on, folders are
 * filtered on an io thread and shown on the main thread; otherwise the unfiltered list is shown at
 * once.
 */
package com.free.music.mp3.player.ui.folder.list;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderPresenter extends BasePresenter<FolderView> {
  private Context context;
  private GreenDAOHelper dao;

  public FolderPresenter(Context context) {
    this.context = context;
    dao = DatabaseManager.getInstance().getHelper();

    EventBus.getDefault().register(this);
  }

  @Override public void detachView() {
    super.detachView();
    EventBus.getDefault().unregister(this);
  }

  public void loadFolders() {
    // Without an attached view, nothing is read from the database.
    if (getView() != null) {
      final List<Folder> folderList = dao.getFoldersList();
      if(PreferenceUtils.isOnOffHideSong(context)) {
        filterFolders(folderList);
      }else {
        getView().showFolders(folderList);
      }
    }
  }

  /**
   * Main thread mode means loadFolders and showFolders run on the UI thread; both branches simply
   * reload.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(EventData event) {
    if (event.getType() == EventType.FOLDER_LIST_CHANGED
        || event.getType() == EventType.FOLDER_SORT) {
      loadFolders();
    } else if (event.getType() == EventType.FOLDER_CHANGED
        || event.getType() == EventType.SONG_LIST_CHANGED) {
      loadFolders();
    }
  }

  public void filterFolders(final List<Folder> folders) {
    //Filter Hide Folders
    Observable.create((ObservableOnSubscribe<List<Folder>>) e -> {
      final List<Folder> folderList = new ArrayList<>();
      for (Folder folder : folders) {
        // A folder is kept if at least one of its songs is longer than the hide duration, and the
        // first such song ends the inner loop. For example, with a setting of 30 and songs of 20
        // and 45, the folder stays. With songs of only 20 and 30 it is dropped, because equal does
        // not pass.
        folder.resetSongList();
        for (Song song : folder.getSongList()) {
          if (song.getDuration() > PreferenceUtils.getDurationHideSong(context)) {
            folderList.add(folder);
            break;
          }
        }
      }

      e.onNext(folderList);
      e.onComplete();
    })
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(folderList -> {
      // The view may have detached while the filter ran on the io thread, in which case the result
      // is dropped.
      if (getView() != null) {
        getView().showFolders(folderList);
      }
    });
  }
}
