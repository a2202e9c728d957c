/*
 * Sets a song as the ringtone, first getting permission to write system settings if needed. If the
 * permission is missing, setAsRingtone keeps the song as pending and starts the request. The owner
 * must forward the request result to onPermissionResult, which retries with the pending song once
 * the permission is granted and shows a toast if it is denied.
 */
package com.free.music.mp3.player.scan;

import android.content.Context;
import android.content.Intent;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.utils.MediaUtils;

public class RingtoneSetter {
    private final Context context;

    private Song pendingSong;

    public RingtoneSetter(Context context) {
        this.context = context;
    }

    public void setAsRingtone(Song song)
    {
        if(!MediaUtils.canWriteSettings(context)) {
            // The song is kept so that onPermissionResult can retry after the request returns.
            // Only the latest song is kept.
            this.pendingSong = song;
            MediaUtils.requestWriteSettings(context);
            return;
        }

        MediaUtils.setAsRingtone(context, song);
    }

    public void onPermissionResult(int requestCode, int resultCode, Intent data) {
        // result of the write-settings permission request
        if (requestCode == 10) {
            if (MediaUtils.canWriteSettings(context)) {
                if(pendingSong != null) {
                    // This retry now passes the permission check in setAsRingtone and sets the
                    // ringtone. If no song was pending, nothing happens.
                    setAsRingtone(pendingSong);
                }

            } else {
                MediaUtils.showToastResource(context, R.string.lbl_alert_write_settings_has_been_denied);
            }
        }
    }
}
