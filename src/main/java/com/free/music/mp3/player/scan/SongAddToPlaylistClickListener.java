/*
 * Click handler for a song popup's add-to-playlist item: it closes the popup, then starts the
 * playlist picker for that song.
 */
package com.free.music.mp3.player.scan;

import android.content.Intent;
import android.view.View;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.ui.playlist.addsong.song.SongToPlaylistActivity;

/**
 * Opens SongToPlaylistActivity, passing the song only by its id under the "SONG_ID" extra.
 */
class SongAddToPlaylistClickListener implements View.OnClickListener {

    final Song song;
    final SongPopupMenu popupMenu;

    SongAddToPlaylistClickListener(SongPopupMenu popupMenu, Song song){
        this.popupMenu = popupMenu;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        // The popup is closed through the window held by the owning SongPopupMenu before the
        // picker starts.
        popupMenu.popupWindow.dismiss();

        // Only the id goes into the intent; the Song object itself is not passed.
        Intent intent = new Intent(popupMenu.context, SongToPlaylistActivity.class);
        intent.putExtra("SONG_ID", song.getId());
        popupMenu.context.startActivity(intent);
    }
}
