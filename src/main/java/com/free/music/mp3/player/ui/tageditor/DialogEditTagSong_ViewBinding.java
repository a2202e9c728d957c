/*
 * Wires DialogEditTagSong to its layout: the constructor fills seven EditText fields and attaches
 * debounced listeners to the cancel and OK buttons that call onClickCancel and onClickOk. The
 * button views are kept so unbind can detach those listeners; unbind nulls every field and may run
 * only once.
 */
package com.free.music.mp3.player.ui.tageditor;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

public class DialogEditTagSong_ViewBinding implements Unbinder {
  private DialogEditTagSong target;

  private View cancelButton;

  private View okButton;

  public DialogEditTagSong_ViewBinding(final DialogEditTagSong target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not an EditText.
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.title1, "field 'songTitle'", EditText.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.title2, "field 'albumTitle'", EditText.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", EditText.class);
    target.genre = Utils.findRequiredViewAsType(source, R.id.genre, "field 'genre'", EditText.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", EditText.class);
    target.trackNumber = Utils.findRequiredViewAsType(source, R.id.image_text, "field 'trackNumber'", EditText.class);
    target.lyrics = Utils.findRequiredViewAsType(source, R.id.lyrics, "field 'lyrics'", EditText.class);
    // The method name in the quoted text is what a missing-button error reports.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    cancelButton = view;
    view.setOnClickListener(new CancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickOk'");
    okButton = view;
    view.setOnClickListener(new OkClickListener(this, target));
  }

  @Override
  public void unbind() {
    DialogEditTagSong target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.songTitle = null;
    target.albumTitle = null;
    target.artist = null;
    target.genre = null;
    target.year = null;
    target.trackNumber = null;
    target.lyrics = null;

    // Removing the listeners drops their references to the dialog and this binding.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
