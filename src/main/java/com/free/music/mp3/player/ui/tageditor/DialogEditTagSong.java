/*
 * Edits one song's tags: newInstance stores the song, getFilePaths wraps its data path as the only
 * path, and onViewReady fills seven fields from the song plus the file's genre and lyrics. The OK
 * button runs saveChanges, which closes when nothing changed, otherwise builds a FieldKey map of
 * trimmed values and either saves it through saveTags with a TagEditCallback or, when write access
 * is needed, parks it on the BaseActivity as a MediaOperation and requests access.
 */
package com.free.music.mp3.player.ui.tageditor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.scan.MediaOperation;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.media.StorageUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.tag.FieldKey;

public class DialogEditTagSong extends BaseTagEditorDialog {
  private Song song;
  @BindView(R.id.title1)
  EditText songTitle;
  @BindView(R.id.title2)
  EditText albumTitle;
  @BindView(R.id.artist)
  EditText artist;
  @BindView(R.id.genre)
  EditText genre;
  @BindView(R.id.year)
  EditText year;
  @BindView(R.id.image_text)
  EditText trackNumber;
  @BindView(R.id.lyrics)
  EditText lyrics;

  /**
   * Each field gets its cursor placed after its text.
   */
  private void populateFields() {
    songTitle.setText(song.getTitle());
    moveCursorToEnd(songTitle, song.getTitle().length());
    albumTitle.setText(song.getAlbumName());
    moveCursorToEnd(albumTitle, song.getAlbumName().length());
    artist.setText(song.getArtistName());
    moveCursorToEnd(artist, song.getArtistName().length());
    String genreText = getGenre();
    genre.setText(genreText);
    // getGenre can return null when the tag cannot be read, so the cursor moves only for non-empty
    // text.
    if (!TextUtils.isEmpty(genreText)) {
      moveCursorToEnd(genre, getGenre().length());
    }

    // Numbers appear as plain decimal text, e.g. year 2005 shows "2005".
    year.setText(String.valueOf(song.getYear()));
    moveCursorToEnd(year, String.valueOf(song.getYear()).length());
    trackNumber.setText(String.valueOf(song.getTrackNumber()));
    moveCursorToEnd(trackNumber, String.valueOf(song.getTrackNumber()).length());
    lyrics.setText(getLyrics());
  }

  public static DialogEditTagSong newInstance(Song song) {
    DialogEditTagSong dialog = new DialogEditTagSong();
    // The song lives only in this field, not in the fragment's arguments.
    dialog.song = song;
    return dialog;
  }

  @Override
  protected List<String> getFilePaths() {
    ArrayList<String> paths = new ArrayList<>(1);
    paths.add(song.data);
    return paths;
  }

  protected void saveChanges() {
    String songTitleNew = songTitle.getText().toString();
    String albumTitleNew = albumTitle.getText().toString();
    String artistNew = artist.getText().toString();
    String genreNew = genre.getText().toString();
    String year = this.year.getText().toString();
    String trackNumber = this.trackNumber.getText().toString();
    String lyricsNew = lyrics.getText().toString();
    String genre = this.getGenre();
    String lyricsOld = this.getLyrics();
    // A blank title such as "   " shows a toast and keeps the dialog open.
    if (!TextUtils.isEmpty(songTitleNew) && songTitleNew.trim().length() != 0) {
      // Values compare as raw text, so a year typed as " 2005" against 2005 counts as a change and
      // is then saved trimmed as "2005".
      if (song.getTitle().equals(songTitleNew)
          && song.getAlbumName().equals(albumTitleNew)
          && song.getArtistName().equals(artistNew)
          && String.valueOf(song.getYear()).equals(year)
          && String.valueOf(song.getTrackNumber()).equals(trackNumber)
          && (!TextUtils.isEmpty(genre) || genre.equals(""))
          && genre.equals(genreNew)
          && (!TextUtils.isEmpty(lyricsOld) || lyricsOld.equals(""))
          && lyricsOld.equals(lyricsNew)) {
        // Nothing changed, so the dialog closes without writing.
        dismiss();
      } else {
        // EnumMap keeps the keys in FieldKey order; FieldKey.MEDIA carries the song's path
        // alongside the tag values.
        Map<FieldKey, String> tags = new EnumMap<>(FieldKey.class);
        tags.put(FieldKey.TITLE, songTitleNew.trim());
        tags.put(FieldKey.ALBUM, albumTitleNew.trim());
        tags.put(FieldKey.ARTIST, artistNew.trim());
        tags.put(FieldKey.GENRE, genreNew.trim());
        tags.put(FieldKey.YEAR, year.trim());
        tags.put(FieldKey.TRACK, trackNumber.trim());
        tags.put(FieldKey.LYRICS, lyricsNew.trim());
        tags.put(FieldKey.MEDIA, song.getData());
        if (StorageUtils.needsWriteAccess(getActivity(), song)) {
          // Keep the edit pending until write access has been granted
          ((BaseActivity) getActivity()).setFileOperation(new MediaOperation(MediaOperation.Kind.EDITAG, song, tags));
          StorageUtils.requestWriteAccess(getActivity());
          // The dialog closes at once; the pending operation stays with the activity.
          dismiss();
        } else {
          saveTags(song, tags, null, new TagEditCallback(this));
        }
      }

    } else {
      MediaUtils.showToastResource(getActivity(), R.string.msg_song_title_empty);
    }
  }

  /**
   * Runs after BaseTagEditorDialog.onStart, so this WRAP_CONTENT width replaces the 8/10 width set
   * there, and the window is centered.
   */
  @Override
  public void onResume() {
    super.onResume();
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.copyFrom(this.getDialog().getWindow().getAttributes());
    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.gravity = Gravity.CENTER;
    this.getDialog().getWindow().setAttributes(params);
  }

  @OnClick({R.id.btn_cancel})
  public void onClickCancel() {
    dismiss();
  }

  @OnClick({R.id.btn_ok})
  public void onClickOk() {
    saveChanges();
  }

  @Override
  protected void onViewReady(Bundle savedInstanceState, View view) {
    populateFields();
  }

  /**
   * setSelection throws for a position beyond the text; that is swallowed and the cursor stays
   * put.
   */
  private void moveCursorToEnd(EditText editText, int length) {
    try {
      editText.setSelection(length);
    } catch (Exception ignored) {
    }

  }

  @Override
  protected int getLayoutId(Bundle savedInstanceState) {
    // A non-zero id, so the base class inflates and binds this layout.
    return R.layout.dialog_edit_song_tag;
  }
}
