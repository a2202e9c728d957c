/*
 * Fills the album dialog's four EditText fields from a source view and nulls them on unbind. The
 * imported R is com.utility.R, used only for the title; the other ids use the app's fully
 * qualified R.
 */
package com.free.music.mp3.player.ui.tageditor;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.utility.R;

public class DialogEditTagAlbum_ViewBinding implements Unbinder {
  private DialogEditTagAlbum target;

  public DialogEditTagAlbum_ViewBinding(DialogEditTagAlbum target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an EditText; the quoted name
    // appears in that error.
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'albumTitle'", EditText.class);
    target.albumArtist = Utils.findRequiredViewAsType(source, com.free.music.mp3.player.mp3.musicplayerpro.R.id.album_artist, "field 'albumArtist'", EditText.class);
    target.genre = Utils.findRequiredViewAsType(source, com.free.music.mp3.player.mp3.musicplayerpro.R.id.genre, "field 'genre'", EditText.class);
    target.year = Utils.findRequiredViewAsType(source, com.free.music.mp3.player.mp3.musicplayerpro.R.id.year, "field 'year'", EditText.class);
  }

  @Override
  public void unbind() {
    DialogEditTagAlbum target = this.target;
    // A second unbind throws, since the target reference is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumTitle = null;
    target.albumArtist = null;
    target.genre = null;
    target.year = null;
  }
}
