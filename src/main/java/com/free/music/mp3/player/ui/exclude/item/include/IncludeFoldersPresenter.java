/*
 * Loads the included folders from the database for IncludeFoldersView and excludes folders on
 * request. When song hiding is off, loadFolders passes the list straight to the view. When hiding
 * is on, it filters the list on an io thread and delivers it on the main thread. excludeFolders
 * writes to ExcludedFolders and the database off the main thread, then calls onFolderExcluded. The
 * presenter registers with EventBus when built and unregisters in detachView, reloading on each
 * SONG_LIST_CHANGED event in between.
 */
package com.free.music.mp3.player.ui.exclude.item.include;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.scan.ExcludedFolders;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncludeFoldersPresenter extends BasePresenter<IncludeFoldersView> {
    private Context context;
    private GreenDAOHelper dbHelper;

    public IncludeFoldersPresenter(Context context) {
        this.context = context;
        dbHelper = DatabaseManager.getInstance().getHelper();
        // Registration happens in the constructor, so each presenter stays subscribed until
        // detachView runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows only the folders that contain a song longer than the duration filter.
     */
    public void filterFoldersByDuration(List<Folder> list) {
        // A folder is kept at its first song whose duration is strictly greater than the setting,
        // and break stops scanning it. For example, with a setting of 30, durations 10 and 45 keep
        // the folder, while 10 and 30 drop it.
        io.reactivex.Observable.create((ObservableOnSubscribe<Object>) e -> {
            List<Folder> foldersFiltered = new ArrayList<>();
            for (Folder folder : list) {
                for (Song song : folder.getSongList()) {
                    if(song.getDuration() > PreferenceUtils.getDurationHideSong(context)) {
                        foldersFiltered.add(folder);
                        break;
                    }
                }
            }
            e.onNext(foldersFiltered);
            e.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) folders -> {
                    // The view is checked again on delivery because it may have been detached
                    // while the filtering ran.
                    if(getView() != null) {
                        getView().showFolders((List<Folder>) folders);
                    }
                });
    }

    public void loadFolders() {
        // Nothing is loaded or shown while no view is attached.
        if(getView() != null) {
            List<Folder> folders = dbHelper.getIncludeFolder();
            if(PreferenceUtils.isOnOffHideSong(context)) {
                filterFoldersByDuration(folders);
            } else {
                getView().showFolders(folders);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData data) {
        if(data.getType() == EventType.SONG_LIST_CHANGED) {
            loadFolders();
        }
    }

    public void excludeFolders(List<Folder> folders) {
        if(folders != null) {
            io.reactivex.Observable.create((ObservableOnSubscribe<Object>) e -> {
                for (Folder f : folders) {
                    ExcludedFolders.addExcludedFolder(context, f.getPath());
                }
                // Each path is first recorded in ExcludedFolders, then the database update is
                // applied to the same folders. A failure in either step reaches the error
                // consumer, which only logs the message.
                dbHelper.excludeFolders(folders, true);

                e.onNext(true);
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Object>) o -> {
                        if(getView() != null) {
                            getView().onFolderExcluded();
                        }
                    }, (Consumer<Throwable>) throwable -> {
                        DebugLog.loge(throwable.getMessage());
                    });
        }
    }
}
