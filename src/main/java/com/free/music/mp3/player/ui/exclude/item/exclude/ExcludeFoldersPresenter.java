/*
 * Loads the excluded folders for the view and takes folders off the excluded set. Loading reads
 * from the DAO helper on the calling thread. When the hide-song preference is on, filtering runs
 * on an io thread and the result arrives on the main thread; otherwise the list goes to the view
 * directly. Removal also runs on io and reports back on main. A SONG_LIST_CHANGED event on the
 * default EventBus triggers a reload, and each view callback first checks that a view is still
 * attached.
 */
package com.free.music.mp3.player.ui.exclude.item.exclude;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableOnSubscribe;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.scan.ExcludedFolders;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExcludeFoldersPresenter extends BasePresenter<ExcludeFoldersView> {

    private Context context;
    private GreenDAOHelper daoHelper;

    public ExcludeFoldersPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getHelper();

        // Registration happens at construction and is paired with unregistration in detachView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * A null list does nothing. Each folder's path is removed from ExcludedFolders before the DAO
     * update. An error is only logged, and onFoldersExcluded is then not called.
     */
    public void excludeFolders(final List<Folder> folders) {
        if (folders != null) {
            io.reactivex.Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                for (Folder f : folders) {
                    ExcludedFolders.removeExcludedFolder(context, f.getPath());
                }
                daoHelper.excludeFolders(folders, false);
                // Emits a single value and never completes, because the subscriber only reacts to
                // onNext.
                emitter.onNext(true);
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                if (getView() != null) {
                    getView().onFoldersExcluded();
                }
            }, throwable -> DebugLog.loge(throwable.getMessage()));
        }
    }

    public void loadExcludedFolders() {
        // With no view attached, nothing is read at all.
        if (getView() == null) return;
        // Runs on the caller's thread, which is the main thread both from the fragment and from
        // the MAIN-mode event handler.
        List<Folder> folders = daoHelper.getExcludeFolder();
        if (PreferenceUtils.isOnOffHideSong(context)) {
            filterFoldersWithSongs(folders);
        } else {
            getView().showFolders(folders);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where loadExcludedFolders expects to
     * touch the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData event) {
        if (event.getType() == EventType.SONG_LIST_CHANGED) {
            loadExcludedFolders();
        }
    }

    // Keeps only folders holding at least one song longer than the hide-song duration
    public void filterFoldersWithSongs(List<Folder> folders) {
        // Example: with a hide duration of 30000, a folder with songs of 10000 and 45000 is kept,
        // because 45000 passes the check. A folder whose only song is 30000 is dropped, because
        // the comparison is strict. A folder with no songs is also dropped.
        io.reactivex.Observable.create((ObservableOnSubscribe<List<Folder>>) emitter -> {
            List<Folder> filteredFolders = new ArrayList<>();
            for (Folder folder : folders) {
                boolean shouldShow = false;
                for (Song song : folder.getSongList()) {
                    // The threshold is read from preferences again for every song checked.
                    if (song.getDuration() > PreferenceUtils.getDurationHideSong(context)) {
                        shouldShow = true;
                        break;
                    }
                }
                if (shouldShow) {
                    filteredFolders.add(folder);
                }
            }
            // An empty result is still emitted, so the view shows its empty state.
            emitter.onNext(filteredFolders);
            emitter.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(foldersWithSongs -> {
                    // The view may have been detached while the filter ran on the io thread.
                    if (getView() != null) {
                        ((ExcludeFoldersView) getView()).showFolders(foldersWithSongs);
                    }
                });
    }
}
