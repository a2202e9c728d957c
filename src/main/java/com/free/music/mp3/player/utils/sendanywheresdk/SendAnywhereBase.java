/*
 * Wraps a TransferTask from the transfer library and turns its raw notifications into filtered
 * events for one EventListener. A subclass must assign client before initSdk, which sets an
 * option, installs an EventForwarder and then starts the task, in that order. Notifications come
 * back through EventForwarder into dispatchEvent, which forwards only recognised type and code
 * pairs and replaces file-state payloads with FileInfo2 objects. Events arriving while no listener
 * is set are dropped, not queued.
 */
package com.free.music.mp3.player.utils.sendanywheresdk;

import android.content.Context;
import android.net.Uri;

import com.estmob.paprika.transfer.TransferTask;

public class SendAnywhereBase {
    protected TransferTask client;
    protected EventListener listener;
    /**
     * Static, so every instance passes the same value under option 19 in initSdk.
     */
    private static String appName = "Send Anywhere SDK";
    private Context context;

    public static class FileInfo2 {
        private Uri uri;
        private String title;
        private long id;
        private long size;

        FileInfo2(Uri uri, String title, long id, long size) {
            this.uri = uri;
            this.title = title;
            this.id = id;
            this.size = size;
        }

        public Uri getUri() {
            return this.uri;
        }

        public String getTitle() {
            return this.title;
        }

        public long getSize() {
            return this.size;
        }

        public long getId() {
            return id;
        }
    }

    public interface EventListener {
        void onEvent(int resultType, int resultCode, Object data);
    }

    SendAnywhereBase(Context context) {
        this.context = context;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    // Maps SDK events to listener events, wrapping SDK file entries in FileInfo2
    protected void dispatchEvent(int resultType, final int resultCode, Object data) {
        // Zero marks an unrecognised pair: anything left at zero is dropped by the final check,
        // e.g. type 1 with code 300 sends nothing.
        int type = 0;
        int code = 0;
        if (resultType == 1) {
            if (resultCode == 257) {
                type = 1;
                code = 257;
            } else if (resultCode == 258) {
                type = 1;
                code = 258;
            } else if (resultCode == 259) {
                type = 1;
                code = 259;
            }
        } else if (resultType == 2) {
            // Every type 2 code other than 513 is reported as 553, e.g. 540 reaches the listener
            // as 553.
            type = 2;
            if (resultCode == 513) {
                code = 513;
            } else {
                code = 553;
            }
        } else if (resultType == 10) {
            if (resultCode == 2571) {
                type = 10;
                code = 2571;
            } else if (resultCode == 2574) {
                // For this code the payload is a FileState array, converted element by element
                // into a FileInfo2 array of the same length.
                TransferTask.FileState[] _files = (TransferTask.FileState[]) data;
                FileInfo2[] files = new FileInfo2[_files.length];
                for (int i = 0; i < _files.length; ++i) {
                    files[i] = new FileInfo2(_files[i].getFile(),
                            _files[i].getPathName(),
                            _files[i].getTransferSize(),
                            _files[i].getTotalSize());
                }
                data = files;
                type = 10;
                code = 2574;
            }
        } else if (resultType == 100) {
            // Type 100 is forwarded for any incoming code, always as 25600, with a single
            // FileState payload turned into one FileInfo2.
            type = 100;
            code = 25600;
            TransferTask.FileState _f = (TransferTask.FileState) data;
            FileInfo2 f = new FileInfo2(
                    _f.getFile(),
                    _f.getPathName(),
                    _f.getTransferSize(),
                    _f.getTotalSize());
            data = f;
        }

        if ((this.listener != null) && (type != 0) && (code != 0)) {
            this.listener.onEvent(type, code, data);
        }
    }

    /**
     * Setting the listener before start lets no early events fall through; a null client makes the
     * first call throw.
     */
    public void initSdk() {
        this.client.setOption(19, appName);
        this.client.setOnTaskListener(new EventForwarder(this));
        this.client.start();
    }
}
