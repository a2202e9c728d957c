// Stand-in for the SendAnywhere SDK (com.estmob.paprika.transfer; not served by any reachable
// registry): DownloadTask, receiving the files sent under a key. A folder on this machine takes
// the place of the transfer server: the key names a subfolder of the "server" folder, and its files
// are copied into the download folder set with SendAnywhere.getSettings(ctx).setDownloadDir.
// Written from the app's call sites only (utils/sendanywheresdk, scan/SendAnywhereNotifier).
package com.estmob.paprika.transfer;

import android.content.Context;
import android.net.Uri;

import com.estmob.sdk.transfer.SendAnywhere;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Reports, in order: PREPARING/PREPARING_KEY (data: key); then either one ERROR report, or
 * PREPARING/PREPARING_FILE_LIST (FileState[]), for each file TRANSFERRING/TRANSFERRING_PROGRESS
 * (FileState, from 0 bytes to all of them, at least at every whole percent), and finally
 * FINISHED/FINISHED_SUCCESS. Errors: server folder missing → ERROR_SERVER_UNREACHABLE; key (trimmed) empty,
 * not a plain name, without a folder, or a folder without files → ERROR_KEY_NOT_FOUND; download
 * folder unset or not writable → ERROR_DOWNLOAD_PATH; read/write failures → ERROR_READ_FILE /
 * ERROR_WRITE_FILE (the partial file is deleted). A received file whose name is taken gets
 * " (1)", " (2)"... before its extension.
 */
public class DownloadTask extends TransferTask {
    /** System property naming the server folder; default: "sendanywhere" in the app's cache dir. */
    public static final String SERVER_DIR_PROPERTY = "sendanywhere.server.dir";

    private final Context context;
    private final String key;

    public DownloadTask(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    private File serverDir() {
        String dir = System.getProperty(SERVER_DIR_PROPERTY);
        return dir != null && !dir.isEmpty() ? new File(dir) : new File(context.getCacheDir(), "sendanywhere");
    }

    @Override
    protected void execute() {
        try {
            download();
        } catch (RuntimeException e) {
            report(State.ERROR, DetailedState.ERROR_UNKNOWN, e);
        }
    }

    private void download() {
        report(State.PREPARING, DetailedState.PREPARING_KEY, key);
        File server = serverDir();
        if (!server.isDirectory()) {
            report(State.ERROR, DetailedState.ERROR_SERVER_UNREACHABLE, null);
            return;
        }
        File[] sources = null;
        String name = key == null ? "" : key.trim();
        if (!name.isEmpty() && name.equals(new File(name).getName()) && !name.equals(".") && !name.equals("..")) {
            sources = new File(server, name).listFiles(File::isFile);
        }
        if (sources == null || sources.length == 0) {
            report(State.ERROR, DetailedState.ERROR_KEY_NOT_FOUND, key);
            return;
        }
        Arrays.sort(sources);

        File target = SendAnywhere.getSettings(context).getDownloadDir();
        if (target == null || !(target.isDirectory() || target.mkdirs()) || !target.canWrite()) {
            report(State.ERROR, DetailedState.ERROR_DOWNLOAD_PATH, target);
            return;
        }

        File[] destinations = new File[sources.length];
        FileState[] list = new FileState[sources.length];
        for (int i = 0; i < sources.length; i++) {
            destinations[i] = freeName(target, sources[i].getName(), destinations);
            list[i] = new FileState(Uri.fromFile(destinations[i]), sources[i].getName(), 0, sources[i].length());
        }
        report(State.PREPARING, DetailedState.PREPARING_FILE_LIST, list);

        for (int i = 0; i < sources.length; i++) {
            if (!copy(sources[i], destinations[i], list[i])) return;
        }
        report(State.FINISHED, DetailedState.FINISHED_SUCCESS, null);
    }

    /** Copies one file, reporting progress; on failure reports the error and returns false. */
    private boolean copy(File source, File destination, FileState start) {
        long total = start.getTotalSize();
        long done = 0;
        long lastPercent = -1;
        report(State.TRANSFERRING, DetailedState.TRANSFERRING_PROGRESS, start);
        byte[] buffer = new byte[64 * 1024];
        InputStream in;
        try {
            in = new FileInputStream(source);
        } catch (IOException e) {
            report(State.ERROR, DetailedState.ERROR_READ_FILE, source.getName());
            return false;
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(destination)) {
            while (true) {
                int n;
                try {
                    n = input.read(buffer);
                } catch (IOException e) {
                    destination.delete();
                    report(State.ERROR, DetailedState.ERROR_READ_FILE, source.getName());
                    return false;
                }
                if (n < 0) break;
                out.write(buffer, 0, n);
                done += n;
                long percent = total > 0 ? done * 100 / total : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    report(State.TRANSFERRING, DetailedState.TRANSFERRING_PROGRESS,
                            new FileState(start.getFile(), start.getPathName(), done, Math.max(total, done)));
                }
            }
        } catch (IOException e) {
            destination.delete();
            report(State.ERROR, DetailedState.ERROR_WRITE_FILE, source.getName());
            return false;
        }
        return true;
    }

    /** name, or "base (n).ext", not yet in folder nor among the names already picked. */
    private static File freeName(File folder, String name, File[] picked) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File candidate = new File(folder, name);
        for (int n = 1; candidate.exists() || Arrays.asList(picked).contains(candidate); n++) {
            candidate = new File(folder, base + " (" + n + ")" + ext);
        }
        return candidate;
    }
}
