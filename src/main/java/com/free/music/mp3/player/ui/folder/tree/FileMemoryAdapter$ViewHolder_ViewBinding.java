/*
 * Binds the five views of FileMemoryAdapter.ViewHolder from an item_media_list row and clears them
 * on unbind. The title, thumbnail and more button are required; the two text views are optional.
 */
package com.free.music.mp3.player.ui.folder.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

public class FileMemoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileMemoryAdapter.ViewHolder target;

  public FileMemoryAdapter$ViewHolder_ViewBinding(FileMemoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_name_folder, "field 'title'", TextView.class);
    // Optional lookups leave the field null when the layout lacks the id. This is why ViewHolder
    // checks timeCreate and itemSizeCount before using them.
    target.timeCreate = Utils.findOptionalViewAsType(source, R.id.item_create_time, "field 'timeCreate'", TextView.class);
    target.itemSizeCount = Utils.findOptionalViewAsType(source, R.id.item_size, "field 'itemSizeCount'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.item_thumbnail_image, "field 'thumbnail'", ImageView.class);
    target.moreOption = Utils.findRequiredViewAsType(source, R.id.item_more_option, "field 'moreOption'", ImageView.class);
  }

  @Override
  public void unbind() {
    FileMemoryAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.timeCreate = null;
    target.itemSizeCount = null;
    target.thumbnail = null;
    target.moreOption = null;
  }
}
