/*
 * Shows the edit-tag failure toast, using the context held by the EditTagCallback that posted this
 * runnable to the main thread.
 */
package com.free.music.mp3.player.scan;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.utils.MediaUtils;

class EditTagFailedRunnable implements Runnable {
    final EditTagCallback callback;
    EditTagFailedRunnable(EditTagCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MediaUtils.showToastResource(this.callback.context, R.string.edit_tag_fail);
    }
}
