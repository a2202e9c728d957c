/*
 * Callbacks for a menu tap on an artist row, with its view and position, or a plain tap on the
 * row.
 */
package com.free.music.mp3.player.ui.artist.list;

import android.view.View;

import com.free.music.mp3.player.data.models.Artist;

public interface ArtistItemListener {

    void onItemMenuClick(View view, Artist artist, int position);

    void onItemClick(Artist artist);
}
