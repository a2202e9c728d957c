/*
 * FileObserver for a single directory that turns file-system events into intents for
 * ObserverService. It builds full paths by joining the watched directory with the event's relative
 * name. Completed writes and creations request add_path, and deletion of the watched directory
 * itself requests remove_path.
 */
package com.free.music.mp3.player.observer;

import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;

import com.utility.DebugLog;

public class PathObserver extends FileObserver {
    /**
     * The watched directory, which is also the path sent when that directory itself is deleted.
     */
    String path;
    Context context;

    public PathObserver(Context context, String path) {
        super(path);
        this.path = path;
        this.context = context;
    }

    @Override
    public void onEvent(int event, String path) {
        Intent intentService = new Intent(context.getApplicationContext(), ObserverService.class);
        // Exact equality test, so CLOSE_WRITE with extra flag bits set falls through. Example:
        // a.mp3 finished in /sdcard/Music becomes add_path /sdcard/Music/a.mp3.
        if (event == FileObserver.CLOSE_WRITE) {
            DebugLog.loge("Observe Event : " + event + "\n" + "Path : " + path);
            intentService.setAction("com.free.filemanager.add_path");
            intentService.putExtra("path", this.path + "/" + path);
            context.startService(intentService);
        } else if ((event & FileObserver.ALL_EVENTS) == FileObserver.CREATE) {
            DebugLog.loge("Observe Event : " + event + "\n" + "Path : " + path);
            intentService.setAction("com.free.filemanager.add_path");
            intentService.putExtra("path", this.path + "/" + path);
            context.startService(intentService);
        } else if (event == FileObserver.MOVED_TO) {
            DebugLog.loge("Observe Event : " + event + "\n" + "Path : " + path);

        } else if (event == FileObserver.MOVED_FROM) {
            DebugLog.loge("Observe Event : " + event + "\n" + "Path : " + path);
        } else if (event == FileObserver.DELETE_SELF) {
            DebugLog.loge("Observe Event : " + event + "\n" + "Path : " + path);
            intentService.setAction("com.free.filemanager.remove_path");
            intentService.putExtra("path", this.path);
            context.startService(intentService);
        }

    }
}
