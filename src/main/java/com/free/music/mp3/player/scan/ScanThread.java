/*
 * Thread that creates a second MediaScanner with the same context and a ScanResultListener, then
 * starts its full scan and logs any exception thrown while starting it.
 */
package com.free.music.mp3.player.scan;

import android.util.Log;

class ScanThread extends Thread {
    final MediaScanner scanner;

    ScanThread(MediaScanner mediaScanner) {
        scanner = mediaScanner;
    }

    @Override
    public void run() {
        try {
            // runFullScan only subscribes and returns; the scan itself runs on RxJava's io
            // scheduler, so this thread ends almost at once.
            new MediaScanner(scanner.context, new ScanResultListener(this)).runFullScan();
        } catch (Exception e) {
            Log.e("Job scan", e.toString());
        }
    }
}
