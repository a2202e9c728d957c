/*
 * Base for tag-editing dialogs: a subclass supplies the layout id, the file paths and onViewReady,
 * and onCreateDialog inflates and binds the layout, fetches the paths, calls onViewReady and wraps
 * the view in a MaterialDialog. getGenre and getLyrics read the first stored path's tag with
 * jaudiotagger, so they need onCreateDialog to have run. saveTags hands edits to SaveTagsTask, and
 * onDestroy releases the ButterKnife binding.
 */
package com.free.music.mp3.player.ui.tageditor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.free.music.mp3.player.data.models.ArtworkInfo;
import com.free.music.mp3.player.data.models.Song;
import com.utility.DebugLog;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;

public abstract class BaseTagEditorDialog extends DialogFragment {
  private List<String> filePaths;
  protected Unbinder unbinder;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = null;
    int layoutId = getLayoutId(savedInstanceState);
    // A layout id of 0 leaves view null and nothing bound.
    if (layoutId != 0) {
      view = LayoutInflater.from(getContext()).inflate(layoutId, null);
      unbinder = ButterKnife.bind(this, view);
    }

    filePaths = getFilePaths();
    // An empty path list returns no dialog and skips onViewReady; getFilePaths must not return
    // null.
    if (filePaths.isEmpty()) {
      return null;
    }

    onViewReady(savedInstanceState, view);

    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
    builder.customView(view, false);
    return builder.build();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unbinder.EMPTY is ButterKnife's no-op binder and is skipped; nulling the field keeps a
    // second onDestroy from unbinding twice.
    if (unbinder != null && unbinder != Unbinder.EMPTY) {
      unbinder.unbind();
    }
    unbinder = null;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Width is 8/10 of the decor view width from getActivity(), using
    // integer math: 1080 gives 864.
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      getDialog().getWindow().setLayout(getActivity().getWindow().getDecorView().getWidth() * 8 / 10, WindowManager.LayoutParams.WRAP_CONTENT);
    }
  }

  /**
   * Any read failure is logged and yields a bare AudioFile; getGenre and getLyrics catch whatever
   * using it then throws and return null.
   */
  private AudioFile readAudioFile(String filePath) {
    try {
      return AudioFileIO.read(new File(filePath));
    } catch (Exception e) {
      DebugLog.loge("Could not read audio file " + filePath);
      return new AudioFile();
    }
  }

  /**
   * Asks getFilePaths again rather than using the stored list, and passes the listener to
   * SaveTagsTask, which reports the outcome.
   */
  protected void saveTags(Song song, Map<FieldKey, String> fieldKeyValueMap, ArtworkInfo artworkInfo, BaseTagEditorDialog.TagEditListener listener) {
    (new SaveTagsTask(getActivity(), listener)).execute(new SaveTagsTask.SongTagData[]{new SaveTagsTask.SongTagData(song, getFilePaths(), fieldKeyValueMap, artworkInfo)});
  }

  protected String getGenre() {
    try {
      // Reads the file from disk on every call and looks only at the first path.
      AudioFile audioFile = readAudioFile(filePaths.get(0));
      return audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.GENRE);
    } catch (Exception ignored) {
    }

    return null;
  }

  protected String getLyrics() {
    try {
      AudioFile audioFile = readAudioFile(filePaths.get(0));
      return audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.LYRICS);
    } catch (Exception ignored) {
    }

    return null;
  }

  protected abstract void onViewReady(Bundle savedInstanceState, View view);

  protected abstract int getLayoutId(Bundle savedInstanceState);

  protected abstract List<String> getFilePaths();

  public interface TagEditListener {
    void onSuccess();

    void onFailure();
  }
}
