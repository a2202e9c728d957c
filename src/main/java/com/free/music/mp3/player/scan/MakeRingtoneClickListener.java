/*
 * Opens the ringtone editor for a song from the popup menu, after checking that the editor
 * supports the file's format. Unsupported files and unparsable paths only show a toast.
 */
package com.free.music.mp3.player.scan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.editor.RingtoneEditActivity;
import com.free.music.mp3.player.ui.editor.SoundFile;
import com.free.music.mp3.player.ui.main.MainActivity;
import com.free.music.mp3.player.utils.MediaUtils;

class MakeRingtoneClickListener implements View.OnClickListener{

    final Song song;
    final SongPopupMenu popupMenu;

    MakeRingtoneClickListener(SongPopupMenu popupMenu, Song song){
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        popupMenu.popupWindow.dismiss();

        if (SoundFile.isSupportedFile(song.data)) {
            Uri songUri = Uri.parse(song.data);
            if (songUri == null) {
                MediaUtils.showToastResource(popupMenu.context, R.string.parse_uri_fail);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_EDIT);
                intent.setData(songUri);
                // setClassName makes the intent explicit, so only the editor activity in this
                // app's own package receives the ACTION_EDIT request for the file.
                intent.setClassName(popupMenu.context.getPackageName(), RingtoneEditActivity.class.getName());

                // Only a MainActivity context starts the editor for a result, under request code
                // 1234, so the editor's result is delivered to that activity. Other contexts start
                // it without getting a result back.
                if (popupMenu.context instanceof MainActivity) {
                    int RINGTONE_EDITOR_REQUEST_CODE = 1234;
                    ((MainActivity) popupMenu.context).startActivityForResult(intent, RINGTONE_EDITOR_REQUEST_CODE);
                } else {
                    popupMenu.context.startActivity(intent);
                }
            }
        } else {
            MediaUtils.showToastResource(popupMenu.context, R.string.msg_not_support_edit_audio_file);
        }
    }
}
