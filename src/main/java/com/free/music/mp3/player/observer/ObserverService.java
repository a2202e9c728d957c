/*
 * Background service that watches the internal and SD card storage trees with one FileObserver per
 * directory and adds changed media files to the media store. Each request arrives as an intent
 * action: start and stop build or tear down all watchers, add_path registers a new directory or
 * adds a finished media file, remove_path drops one watcher, and the untrack actions manage paths
 * to skip. PathObserver instances send add_path and remove_path intents back to this service, so
 * file events loop through onStartCommand. Every method that touches the observer map synchronizes
 * on the service instance.
 */
package com.free.music.mp3.player.observer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;

import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.utils.media.MediaStoreUtils;
import com.free.music.mp3.player.utils.media.StorageUtils;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class ObserverService extends Service {
    /**
     * True from a successful startObserving until the next stopObserving; it stops the tree from
     * being walked twice and decides whether addPath does any work.
     */
    private boolean observing = false;
    /**
     * Watchers keyed by directory path; startObserving creates the map lazily, and stopObserving
     * empties it but keeps the instance.
     */
    private HashMap<String, FileObserver> observers;
    /**
     * Paths whose file events must not reach the media store; only exact string matches count.
     */
    private List<String> untrackedPaths = new ArrayList<>();
    /**
     * Any path containing this substring lies under a dot-prefixed hidden entry and is skipped
     * during the tree walk.
     */
    String hiddenPathMarker = "/.";

    public ObserverService() {
        super();
    }

    /**
     * The work runs on its own thread while holding the service lock, so it is serialized with
     * startObserving, stopObserving and removePath.
     */
    private void addPath(final String path) {
        new Thread(() -> {
            synchronized (ObserverService.this) {

            // While not observing, the given path is dropped and a full tree walk is attempted
            // instead.
            if (!observing) {
                startObserving();
                return;
            }

            if (path != null) {

                File file = new File(path);
                PathObserver observer;
                // A new directory gets its own watcher at once; a file goes to the media store
                // only if it is not untracked and StorageUtils.isMediaFile accepts it.
                if (file.isDirectory()) {
                    DebugLog.loge("addObserve : " + path);
                    observer = new PathObserver(getApplicationContext(), path);
                    observer.startWatching();
                    observers.put(path, observer);
                } else {
                    if (!isUntracked(path)) {
                        if (StorageUtils.isMediaFile(file))
                            MediaStoreUtils.addToMediaStore(getApplicationContext(), path);
                    }
                }
            }
            }
        }).start();

    }

    /**
     * Duplicates are ignored, so each path appears at most once.
     */
    private void untrackPath(String path) {
        DebugLog.loge("ACTION_UNTRACK_PATH:" + path);
        if (!untrackedPaths.contains(path))
            untrackedPaths.add(path);
    }

    private boolean isUntracked(String path) {
        return untrackedPaths.contains(path);

    }

    /**
     * Stops and forgets only the watcher stored under this exact path; watchers for its
     * subdirectories stay registered.
     */
    private synchronized void removePath(String path) {
        if (path != null) {
            if (observers != null && observers.containsKey(path)) {
                observers.get(path).stopWatching();
                observers.remove(path);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrapWithSavedLocale(base));
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopObserving();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart delivers a null intent, which is treated as a start request, so
        // watching resumes after the service is recreated.
        String action = intent == null ? "com.free.filemanager.start_observe" : intent.getAction();
        if ("com.free.filemanager.start_observe".equals(action)) {
            startObserving();
        } else if ("com.free.filemanager.stop_observe".equals(action)) {
            stopObserving();
        } else if ("com.free.filemanager.add_path".equals(action)) {
            addPath(intent.getStringExtra("path"));
        } else if ("com.free.filemanager.remove_path".equals(action)) {
            removePath(intent.getStringExtra("path"));
        } else if ("com.free.filemanager.untrack_path".equals(action)) {
            untrackPath(intent.getStringExtra("path"));
        } else if ("com.free.filemanager.remove_untrack_path".equals(action)) {
            if (untrackedPaths != null) {
                untrackedPaths.clear();
            }
        }

        return START_STICKY;
    }

    /**
     * The map instance is kept, so a later startObserving can refill it.
     */
    private synchronized void stopObserving() {
        DebugLog.loge("stopObserve");
        observing = false;
        if (observers != null) {
            for (FileObserver observer : observers.values()) {
                observer.stopWatching();
            }
            observers.clear();
        }
    }

    /**
     * Sends the stop intent only below API level 26; on newer levels this method does nothing.
     */
    public static void stopObserverService(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            Intent intentService = new Intent(context, ObserverService.class);
            intentService.setAction("com.free.filemanager.stop_observe");
            context.startService(intentService);
        }
    }

    /**
     * Walks both storage roots depth first and creates a watcher for each visited directory, then
     * starts all watchers only after the walk has finished.
     */
    private synchronized void startObserving() {
        if (observing) return;
        // Without storage permission it returns with observing still false, so the next start
        // request tries again.
        if (!RuntimePermissions.checkAccessStoragePermission(ObserverService.this)) return;
        DebugLog.loge("startFileObserve");
        observing = true;
        if (observers == null) {
            observers = new HashMap<>();
        }

        String extSdCard = StorageUtils.getSdCardPath(this);
        String internalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Walk the directory tree depth-first, registering an observer per visited directory
        Stack<String> directoriesStack = new Stack<>();
        directoriesStack.push(internalPath);
        // The SD card root is pushed last, so it is popped and walked before internal storage.
        if (extSdCard != null) {
            directoriesStack.push(extSdCard);
        }
        List<String> excludeObserver = new ArrayList<>();
        while (true) {
            String str = directoriesStack.pop();
            if (str.endsWith("Screenshot")) {
                DebugLog.logd("Track Screenshot Vivo6.0.1!");
            }
            // The watcher is registered here but not started yet; watching begins in the loop
            // after the walk.
            observers.put(str, new PathObserver(this, str));
            File root = new File(str);
            try {
                File[] listFiles = root.listFiles();
                if (listFiles != null) {
                    for (final File file : listFiles) {
                        String absolutePath = file.getAbsolutePath();
                        // Example: /storage/emulated/0/.thumbnails contains /. and is skipped,
                        // together with everything beneath it.
                        if (!absolutePath.contains(hiddenPathMarker)) {
                            if (file.isDirectory()) {
                                if (StorageUtils.isAccessibleDirectory(file)) {
                                    // Directories that StorageUtils.hasNoMediaMarker flags are
                                    // recorded in excludeObserver and not descended into, so
                                    // nothing beneath them gets a watcher.
                                    if (!excludeObserver.contains(absolutePath) && !StorageUtils.hasNoMediaMarker(file)) {
                                        directoriesStack.push(absolutePath);
                                    } else {
                                        excludeObserver.add(absolutePath);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }
            // The loop ends once every pushed directory has been popped; the first pop always
            // succeeds because internalPath is pushed before the loop.
            if (directoriesStack.isEmpty()) {
                break;
            }
        }
        for (FileObserver observer : observers.values()) {
            observer.startWatching();
        }
    }

    public static void startObserverService(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            Intent intentService = new Intent(context, ObserverService.class);
            intentService.setAction("com.free.filemanager.start_observe");
            context.startService(intentService);
        }
    }

}
