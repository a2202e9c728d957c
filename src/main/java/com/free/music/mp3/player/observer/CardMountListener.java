/*
 * Scan callback used after a card mount. It ignores the start and file-found notifications, and on
 * completion it posts a SONG_LIST_CHANGED event on the default EventBus for its subscribers.
 */
package com.free.music.mp3.player.observer;

import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.scan.MediaScanner;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class CardMountListener implements MediaScanner.ScanCallback {
  final CardEventReceiver receiver;

  CardMountListener(CardEventReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void onScanStarted() {

  }

  @Override
  public void onFileFound(String filedata) {

  }

  @Override
  public void onScanComplete(List<Song> songList) {
    EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
  }

}
