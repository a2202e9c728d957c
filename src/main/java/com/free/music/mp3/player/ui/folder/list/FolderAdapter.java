/*
 * Shows folders in a RecyclerView, one row per entry in the list the caller passes in. The adapter
 * keeps that list by reference, so the caller fills or clears it and then notifies the adapter,
 * and getItemCount reads its size directly. All row binding happens in the holder's setPosition.
 * It fills the name, path and creation date, picks an icon by whether the database marks the
 * folder as excluded, and routes taps on the row and on its more button to the FolderItemListener.
 */
package com.free.music.mp3.player.ui.folder.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseViewHolder;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.UtilsLib;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  private Context context;
  private List<Folder> folders;
  /**
   * Package-visible so FolderItemClickListener can reach it through the holder. It may be null,
   * and each click handler checks for that.
   */
  FolderItemListener listener;

  public FolderAdapter(Context context, List<Folder> folders, FolderItemListener listener) {
    this.context = context;
    this.folders = folders;
    this.listener = listener;
  }

  @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
  }

  @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
    // Binding is handed to the holder; nothing else is done here.
    holder.setPosition(position);
  }

  @Override public int getItemCount() {
    return folders.size();
  }

  public class ViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_item_folder_avatar) ImageView ivItemFolderAvatar;
    @BindView(R.id.tv_item_folder_title) TextView tvItemFolderTitle;
    @BindView(R.id.tv_item_folder_path) TextView tvItemFolderPath;
    @BindView(R.id.tv_item_folder_created) TextView tvItemFolderCreated;
    @BindView(R.id.ib_item_folder_more) ImageButton ibItemFolderMore;
    @BindView(R.id.rl_folder) RelativeLayout rlFolder;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    FolderAdapter getAdapter() {
      return FolderAdapter.this;
    }

    @Override public void setPosition(int pos) {
      super.setPosition(pos);
      // Captured so the click lambda reports the position this row was bound at.
      final int position = pos;

      Folder folder = folders.get(position);
      tvItemFolderTitle.setText(folder.getName());
      tvItemFolderPath.setText(folder.getPath());
      // The creation value is formatted as day/month/four-digit year.
      String createdFolder = UtilsLib.getDateTime(folder.getCreated(), "dd/MM/yyyy");
      tvItemFolderCreated.setText(createdFolder);
      // This database lookup runs on every bind, on the main thread where RecyclerView binds rows.
      if (DatabaseManager.getInstance().getHelper().isExcludeFolder(folder.getId())) {
        MediaUtils.loadImageWithPlaceholder(context, R.drawable.folder_blacklist,
            R.drawable.folder_blacklist, ivItemFolderAvatar);
      } else {
        MediaUtils.loadImageWithPlaceholder(context, R.drawable.ic_folder, R.drawable.ic_folder,
            ivItemFolderAvatar);
      }

      // Listeners are replaced on every bind, so a recycled row reports the folder it currently
      // shows, not the one it showed before.
      ibItemFolderMore.setOnClickListener(view -> {
        if (listener != null) {
          listener.onItemMoreClick(view, folder, position);
        }
      });

      itemView.setOnClickListener(new FolderItemClickListener(this, folder));
    }

    /**
     * Blanks only the three text views; the icon and click listeners stay as last bound.
     */
    @Override protected void updateView() {
      tvItemFolderTitle.setText("");
      tvItemFolderPath.setText("");
      tvItemFolderCreated.setText("");
    }
  }
}
