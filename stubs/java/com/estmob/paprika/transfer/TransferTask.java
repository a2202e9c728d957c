// Stand-in for the SendAnywhere SDK (com.estmob.paprika.transfer; not served by any reachable
// registry): TransferTask, a transfer run on its own thread that reports its progress to one
// listener as (state, detailed state, data). The codes are the ones the app switches on
// (utils/sendanywheresdk, scan/SendAnywhereNotifier). Written from the app's call sites only.
package com.estmob.paprika.transfer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class TransferTask {
    /** Keys for setOption. */
    public static final class Option {
        /** Name this device shows to the other side (a String). */
        public static final int PROFILE_NAME = 19;

        private Option() {
        }
    }

    /** First argument of OnTaskListener.onNotify. */
    public static final class State {
        /** The task ended; the detailed state says how (FINISHED_*). No more reports follow. */
        public static final int FINISHED = 1;
        /** The task failed (ERROR_*). No more reports follow. */
        public static final int ERROR = 2;
        /** Before any byte moves (PREPARING_*). */
        public static final int PREPARING = 10;
        /** A file is being received: data is that file's FileState. */
        public static final int TRANSFERRING = 100;

        private State() {
        }
    }

    /** Second argument of OnTaskListener.onNotify. */
    public static final class DetailedState {
        /** All files received. data: null. */
        public static final int FINISHED_SUCCESS = 257;
        /** Stopped by the user (not produced by this stand-in: nothing cancels). */
        public static final int FINISHED_CANCEL = 258;
        /** Ended by an error (not produced here: errors end with State.ERROR). */
        public static final int FINISHED_ERROR = 259;
        /** Any other failure. data: the Throwable. */
        public static final int ERROR_UNKNOWN = 513;
        /** No transfer under this key. data: the key. */
        public static final int ERROR_KEY_NOT_FOUND = 532;
        /** The download folder is unset or cannot be written. data: the folder (File) or null. */
        public static final int ERROR_DOWNLOAD_PATH = 533;
        /** A file to send could not be read. data: its name. */
        public static final int ERROR_READ_FILE = 534;
        /** A received file could not be written. data: its name. */
        public static final int ERROR_WRITE_FILE = 535;
        /** The transfer server cannot be reached. data: null. */
        public static final int ERROR_SERVER_UNREACHABLE = 553;
        /** Looking the key up. data: the key. */
        public static final int PREPARING_KEY = 2571;
        /** The files of the transfer are known. data: FileState[] (nothing transferred yet). */
        public static final int PREPARING_FILE_LIST = 2574;
        /** Progress of one file. data: its FileState. */
        public static final int TRANSFERRING_PROGRESS = 25600;

        private DetailedState() {
        }
    }

    public interface OnTaskListener {
        void onNotify(int state, int detailedState, Object obj);
    }

    /** One file of a transfer, as reported at one moment (a snapshot: it never changes). */
    public static class FileState {
        private final Uri file;
        private final String pathName;
        private final long transferSize;
        private final long totalSize;

        public FileState(Uri file, String pathName, long transferSize, long totalSize) {
            this.file = file;
            this.pathName = pathName;
            this.transferSize = transferSize;
            this.totalSize = totalSize;
        }

        /** Where the file is (being) written. */
        public Uri getFile() {
            return file;
        }

        /** The file's name within the transfer. */
        public String getPathName() {
            return pathName;
        }

        /** Bytes transferred so far. */
        public long getTransferSize() {
            return transferSize;
        }

        /** The file's size in bytes. */
        public long getTotalSize() {
            return totalSize;
        }
    }

    private final Map<Integer, Object> options = new HashMap<>();
    private volatile OnTaskListener listener;
    private Handler callbackHandler;
    private Thread worker;

    public void setOption(int key, Object value) {
        synchronized (options) {
            options.put(key, value);
        }
    }

    protected Object getOption(int key) {
        synchronized (options) {
            return options.get(key);
        }
    }

    public void setOnTaskListener(OnTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the task on a new thread. The listener is called, in order, on the thread of the Looper
     * that called start() or, when that thread has none, on the main thread. A task starts once.
     */
    public synchronized void start() {
        if (worker != null) throw new IllegalStateException("task already started");
        Looper looper = Looper.myLooper();
        callbackHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        worker = new Thread(this::execute, getClass().getSimpleName());
        worker.start();
    }

    /** The work of the task, on the worker thread; it reports through report(). */
    protected abstract void execute();

    protected final void report(final int state, final int detailedState, final Object obj) {
        callbackHandler.post(() -> {
            OnTaskListener l = listener;
            if (l != null) l.onNotify(state, detailedState, obj);
        });
    }
}
