/*
 * Manages storage access for the main screen. It requests read and write storage, starts a
 * MediaScanner when both are granted, and otherwise tells the MainView. A finished scan is
 * announced as a SONG_LIST_CHANGED event on the default EventBus.
 */
package com.free.music.mp3.player.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.scan.MediaScanner;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.ui.base.BasePresenter;
import com.utility.DebugLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends BasePresenter<MainView> implements MediaScanner.ScanCallback {
    private final Context context;
    private MediaScanner songScanner;
    private final GreenDAOHelper databaseHelper;

    MainPresenter(Context context) {
        this.context = context;

        databaseHelper = DatabaseManager.getInstance().getHelper();
    }

    @Override
    public void onFileFound(String filePath) {
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanComplete(List<Song> songList) {
        // Posted only while a view is attached, and only the event type is sent, not the song
        // list.
        if (getView() != null) {
            EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
        }
    }


    /**
     * The subscription's Disposable is not kept, which the lint suppression covers. context must
     * be a BaseActivity for the cast; a failed cast or any other setup error is caught and
     * printed.
     */
    @SuppressLint("CheckResult")
    void requestStoragePermission() {
        try {
            RxPermissions rxPermissions = new RxPermissions((BaseActivity)context);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        // RxPermissions' request emits one combined result, which is true only
                        // when both permissions are granted.
                        if (granted) {
                            startSongScan();

                        } else {
                            if (getView() != null) {
                                getView().onPermissionDenied();
                            }
                        }
                    }, throwable -> {
                        DebugLog.loge(throwable.getMessage());
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSongScan() {
        // A scan that is still running is left alone, so repeated grants do not start parallel
        // scans. A finished scanner is replaced with a new one.
        if (songScanner != null) {
            if (songScanner.isScanning()) {
                return;
            }
        }
        songScanner = new MediaScanner(context, this);
        songScanner.startScan();
    }

}
