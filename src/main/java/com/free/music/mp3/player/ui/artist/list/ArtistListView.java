/*
 * Contract for the artist screen, which shows a loading state in grid or list form, shows artists
 * and receives row callbacks.
 */
package com.free.music.mp3.player.ui.artist.list;

import com.free.music.mp3.player.data.models.Artist;
import com.free.music.mp3.player.ui.base.FragmentView;

import java.util.List;

public interface ArtistListView extends FragmentView, ArtistItemListener {

    void showLoading(boolean isGrid);

    void showArtists(List<Artist> artists);
}
