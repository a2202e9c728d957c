/*
 * Binds an album row holder's views from an inflated item view and releases them again. The
 * constructor looks up the art image, name and info texts as required views, and the song count
 * and more button as optional ones, which stay null when the inflated layout lacks those ids; the
 * holder checks these two for null before using them. unbind must be called at most once.
 */
package com.free.music.mp3.player.ui.album.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

public class AlbumAdapter$ViewHolder_ViewBinding implements Unbinder {

  private AlbumAdapter.ViewHolder target;

  public AlbumAdapter$ViewHolder_ViewBinding(AlbumAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemAlbumArt = Utils
        .findRequiredViewAsType(source, R.id.iv_item_album_art, "field 'ivItemAlbumArt'",
            ImageView.class);
    target.tvSongCount = Utils
        .findOptionalViewAsType(source, R.id.tv_song_count, "field 'tvSongCount'",
            TextView.class);
    target.tvItemAlbumName = Utils
        .findRequiredViewAsType(source, R.id.tv_item_album_name, "field 'tvItemAlbumName'",
            TextView.class);
    target.tvItemAlbumInfo = Utils
        .findRequiredViewAsType(source, R.id.tv_item_album_info, "field 'tvItemAlbumInfo'",
            TextView.class);
    target.ibItemAlbumMore = Utils.findOptionalViewAsType(source, R.id.ib_item_album_more_list,
            "field 'ibItemAlbumMore'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing target first makes a second unbind throw instead of nulling the fields
    // again.
    AlbumAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivItemAlbumArt = null;
    target.tvSongCount = null;
    target.tvItemAlbumName = null;
    target.tvItemAlbumInfo = null;
    target.ibItemAlbumMore = null;
  }
}
