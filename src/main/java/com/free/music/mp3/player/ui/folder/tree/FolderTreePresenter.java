/*
 * Loads a folder's listing off the main thread and hands it to the attached FileListView, keeping
 * the latest listing for getFiles. Each loadFolder call marks its path as current, and a result
 * that arrives after another folder became current is discarded. The presenter registers with the
 * default EventBus when built and unregisters in detachView. Several file and song events trigger
 * a reload of the current folder.
 */
package com.free.music.mp3.player.ui.folder.tree;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;

import com.free.music.mp3.player.data.models.FileInfo;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.free.music.mp3.player.utils.media.StorageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderTreePresenter extends BasePresenter<FileListView> {

    private Context context;
    /**
     * Path of the latest loadFolder request, compared against each arriving result; null until the
     * first call.
     */
    private String currentPath = null;
    private List<FileInfo> cachedFiles;

    public FolderTreePresenter(Context context) {
        this.context = context;

        EventBus.getDefault().register(this);
    }

    public void loadFolder(String path) {
        currentPath = path;
        // A null path records no current folder and starts no load.
        if (path != null) {
            // List the folder in the background, deliver the result on the main thread
            io.reactivex.Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
                ArrayList<FileInfo> files = StorageUtils.listFiles(context, path);
                if (!emitter.isDisposed()) {
                    emitter.onNext(files);
                }
                emitter.onComplete();
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<List<FileInfo>>) files -> {
                        // A listing for a folder that is no longer current is dropped. The cache
                        // is updated even with no view attached, so getFiles later returns this
                        // listing.
                        if (!path.equals(currentPath)) {
                            return;
                        }
                        cachedFiles = files;
                        if (getView() != null) {
                            getView().onFilesLoaded(path, files);
                        }
                    });
        }
    }

    public void reload() {
        if (getView() != null) {
            // Reloads only while a view is attached. Without one, events are ignored and the cache
            // keeps the older listing.
            loadFolder(currentPath);
        }
    }

    public List<FileInfo> getFiles(){
        // At the root, offer the available storage locations
        if (currentPath.equals("/")) {
            // For the root, returns a fresh two-entry list of the internal and external storage
            // paths, each passed as both constructor arguments, instead of the cached listing.
            return Arrays.asList(new FileInfo(StorageUtils.getInternalStoragePath(), StorageUtils.getInternalStoragePath()),
                    new FileInfo(StorageUtils.getExternalStoragePath(context), StorageUtils.getExternalStoragePath(context)));
        } else {
            // Returns the cached list itself, not a copy, or an empty list before any listing has
            // arrived.
            return cachedFiles == null ? new ArrayList<>() : cachedFiles;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData event) {
        // All five event types get the same reload; any other type is ignored.
        if (event.getType() == EventType.FOLDER_LIST_CHANGED || event.getType() == EventType.SONG_DELETED || event.getType() == EventType.FOLDER_SORT) {
            reload();
        } else if (event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.FOLDER_CHANGED) {
            reload();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Pairs with the register call in the constructor. Without it, the presenter would keep
        // receiving events after its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
