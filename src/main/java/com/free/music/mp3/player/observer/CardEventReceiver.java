/*
 * Reacts to storage card mount and removal broadcasts by restarting ObserverService, so its
 * directory watchers are rebuilt for the storage now present. On mount it also marks a rescan as
 * pending and runs a full MediaScanner scan; when that scan completes, CardMountListener posts
 * SONG_LIST_CHANGED.
 */
package com.free.music.mp3.player.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.free.music.mp3.player.scan.MediaScanner;

public class CardEventReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, Intent intent) {
    try {
      // A null action makes this string switch throw, and the catch below only logs it.
      switch (intent.getAction()) {
        case Intent.ACTION_MEDIA_MOUNTED: {
          Log.i("carddddd", "sdMount" + intent.getDataString());
          ObserverService.stopObserverService(context);
          ObserverService.startObserverService(context);

          MediaScanner.rescanPending = true;
          new MediaScanner(context, new CardMountListener(this)).runFullScan();

          break;
        }

        case Intent.ACTION_MEDIA_REMOVED: {
          Log.i("carddddd", "sdRemove" + intent.getDataString());
          ObserverService.stopObserverService(context);
          ObserverService.startObserverService(context);
          break;
        }
      }
    } catch (Exception ex) {
      Log.e("carddddd", ex.toString());
    }
  }

}
