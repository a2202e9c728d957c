/*
 * Delivers delayed headset clicks queued by MediaButtonIntentReceiver. Message code 2 carries the
 * click count in arg1 and a Context in obj, and counts 1, 2 and 3 map to the toggle pause, skip
 * and rewind service commands.
 */
package com.free.music.mp3.player.pservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class MediaButtonHandler extends Handler {
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 2:
        String command = null;
        switch (msg.arg1) {
          case 1:
            command = "com.free.music.mp3.player.mp3.musicplayerpro.togglepause";
            break;
          case 2:
            command = "com.free.music.mp3.player.mp3.musicplayerpro.skip";
            break;
          case 3:
            command = "com.free.music.mp3.player.mp3.musicplayerpro.rewind";
            break;
        }
        if (command != null) {
          Context context = (Context) msg.obj;
          MediaButtonIntentReceiver.startMediaService(context, command);
        }
        break;
    }
    // Runs for every message, but the wake lock is released only when no further click message is
    // pending.
    MediaButtonIntentReceiver.releaseWakeLockIfIdle();
  }

}
