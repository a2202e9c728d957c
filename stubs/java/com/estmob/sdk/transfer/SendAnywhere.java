// Stand-in for the SendAnywhere SDK (com.estmob.sdk.transfer; not served by any reachable
// registry): SendAnywhere, the SDK entry point holding the settings (download folder) that
// com.estmob.paprika.transfer.DownloadTask uses. Written from the app's call sites only
// (BaseApplication).
package com.estmob.sdk.transfer;

import android.content.Context;

import java.io.File;

public final class SendAnywhere {
    /** SDK settings; the download folder is where DownloadTask writes received files. */
    public static class Settings {
        private volatile File downloadDir;

        public void setDownloadDir(File dir) {
            downloadDir = dir;
        }

        /** The folder set with setDownloadDir, or null. */
        public File getDownloadDir() {
            return downloadDir;
        }
    }

    private static Settings settings;
    private static String apiKey;

    private SendAnywhere() {
    }

    /** Keeps the API key; no server is contacted (see DownloadTask for where files come from). */
    public static synchronized void init(Context context, String key) {
        apiKey = key;
    }

    public static synchronized Settings getSettings(Context context) {
        if (settings == null) settings = new Settings();
        return settings;
    }

    /** Forgets the API key and the settings. */
    public static synchronized void shutdown() {
        apiKey = null;
        settings = null;
    }
}
