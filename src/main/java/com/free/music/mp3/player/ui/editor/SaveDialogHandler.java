package com.free.music.mp3.player.ui.editor;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the save dialog's choice: the type in arg1 (0 music, 1 alarm, 2 notification,
 * 3 ringtone) and the file name in obj.
 */
class SaveDialogHandler extends Handler {
    final RingtoneEditActivity activity;

    SaveDialogHandler(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.ringtoneType = msg.arg1;
        activity.saveRingtone((CharSequence) msg.obj);
    }
}
