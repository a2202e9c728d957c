/*
 * Turns media button broadcasts into MusicService command intents. Ordinary media keys map
 * straight to a command, while headset hook presses are counted and dispatched later through
 * MediaButtonHandler, so one, two or three quick clicks mean pause toggle, skip or rewind. The
 * click state and the wake lock live in static fields, so they persist across broadcasts handled
 * by separate receiver instances.
 */
package com.free.music.mp3.player.pservices;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
  private static final int MSG_LONGPRESS_TIMEOUT = 2;
  /**
   * Serves both as the window for counting consecutive clicks and as the wait before acting on one
   * or two clicks, in milliseconds.
   */
  private static final int DOUBLE_CLICK = 600;
  @SuppressLint("HandlerLeak")
  private static Handler handler = new MediaButtonHandler();

  private static int clickCount = 0;
  private static long lastClickTime = 0;
  private static PowerManager.WakeLock wakeLock = null;

  @Override
  public void onReceive(Context context, Intent intent) {
    // A true result means the event was consumed, so an ordered broadcast is stopped before it
    // reaches further receivers.
    if (handleMediaButton(context, intent) && isOrderedBroadcast()) {
      abortBroadcast();
    }
  }

  static void startMediaService(Context context, String command) {
    Intent i = new Intent(context, MusicService.class);
    i.setAction(command);
    ContextCompat.startForegroundService(context, i);
  }

  static void releaseWakeLockIfIdle() {
    releaseWakeLock();
  }

  public static boolean handleMediaButton(Context context, Intent intent) {
    if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
      KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
      if (event == null) {
        return false;
      }
      int keycode = event.getKeyCode();
      int action = event.getAction();
      long eventTime = event.getEventTime();
      String command = null;
      // Keys not listed here leave command null, and the method returns false.
      switch (keycode) {
        case KeyEvent.KEYCODE_HEADSETHOOK:
          command = "com.free.music.mp3.player.mp3.musicplayerpro.togglepause";
          break;
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
          command = "com.free.music.mp3.player.mp3.musicplayerpro.togglepause";
          break;
        case KeyEvent.KEYCODE_MEDIA_STOP:
          command = "com.free.music.mp3.player.mp3.musicplayerpro.stop";
          break;
        case KeyEvent.KEYCODE_MEDIA_NEXT:
          command = "com.free.music.mp3.player.mp3.musicplayerpro.skip";
          break;
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
          command = "com.free.music.mp3.player.mp3.musicplayerpro.rewind";
          break;
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
          command = "com.free.music.mp3.player.mp3.musicplayerpro.pause";
          break;
        case KeyEvent.KEYCODE_MEDIA_PLAY:
          command = "com.free.music.mp3.player.mp3.musicplayerpro.play";
          break;
      }
      if (command != null) {
        // Key-up and auto-repeat events return false without sending any command.
        if (action == KeyEvent.ACTION_DOWN) {
          if (event.getRepeatCount() == 0) {
            // Only consider the first event in a sequence, not the repeat events

            if (keycode == KeyEvent.KEYCODE_HEADSETHOOK) {
              // Example: presses at 0 ms and 400 ms give counts 1 and then 2; a further press at
              // 1100 ms is 700 ms after the last one, so counting restarts at 1.
              if (eventTime - lastClickTime >= DOUBLE_CLICK) {
                clickCount = 0;
              }

              clickCount++;

              // Any pending click message is replaced, so only the latest count is acted on.
              handler.removeMessages(MSG_LONGPRESS_TIMEOUT);
              Message msg = handler.obtainMessage(MSG_LONGPRESS_TIMEOUT, clickCount, 0, context);

              // Counts 1 and 2 wait 600 ms for another press; the third press is sent immediately
              // as rewind, and the count starts over.
              long delay = clickCount < 3 ? DOUBLE_CLICK : 0;
              if (clickCount >= 3) {
                clickCount = 0;
              }

              lastClickTime = eventTime;
              sendWithWakeLock(context, msg, delay);
            } else {
              startMediaService(context, command);
            }
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * The lock is kept while a click message is still queued.
   */
  private static void releaseWakeLock() {
    if (!handler.hasMessages(MSG_LONGPRESS_TIMEOUT)) {
      if (wakeLock != null) {
        wakeLock.release();
        wakeLock = null;
      }
    }
  }

  @SuppressLint("InvalidWakeLockTag")
  private static void sendWithWakeLock(Context context, Message msg, long delay) {
    // The lock is created once and is not reference counted, so repeated acquires need only one
    // release; each acquire lasts at most 10 seconds.
    if (wakeLock == null) {
      Context appContext = context.getApplicationContext();
      PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
      wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Phonograph headset button");
      wakeLock.setReferenceCounted(false);
    }
    // Make sure the process continues to run long enough to handle the button event.
    wakeLock.acquire(10000);

    handler.sendMessageDelayed(msg, delay);
  }

}
