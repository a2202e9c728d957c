/*
 * Album tag editor built on BaseTagEditorDialog; its four EditText fields are filled by
 * DialogEditTagAlbum_ViewBinding. The title field's id comes from com.utility.R, while the other
 * three come from the app's own R class.
 */
package com.free.music.mp3.player.ui.tageditor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

import java.util.List;

public class DialogEditTagAlbum extends BaseTagEditorDialog {
  @BindView(com.utility.R.id.title)
  EditText albumTitle;
  @BindView(R.id.album_artist)
  EditText albumArtist;
  @BindView(R.id.genre)
  EditText genre;
  @BindView(R.id.year)
  EditText year;

  @Override
  protected List getFilePaths() {
    throw new AbstractMethodError();
  }

  @Override
  protected void onViewReady(Bundle savedInstanceState, View view) {
    throw new AbstractMethodError();
  }

  @Override
  protected int getLayoutId(Bundle savedInstanceState) {
    throw new AbstractMethodError();
  }
}
