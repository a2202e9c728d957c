/*
 * Lists folders as checkable rows and keeps a selection list that the caller reads through
 * getSelectedFolders. The adapter and every holder share that list. The mode chosen at
 * construction sets each row's folder icon and its show/hide button image. On each bind,
 * setPosition fills the row, sets the checkbox from selection membership and attaches click
 * handlers. A row tap toggles the selection; the show and info buttons report to the
 * FolderActionListener.
 */
package com.free.music.mp3.player.ui.exclude.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseViewHolder;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class FolderSelectAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<Folder> folders;
    /**
     * Membership is tested with contains and remove, so it relies on Folder's equals.
     */
    private List<Folder> selectedFolders = new ArrayList<>();
    private boolean blacklistMode = false;
    private FolderActionListener listener;


    public FolderSelectAdapter(Context context, List<Folder> folderArrayList, boolean blacklistMode, FolderActionListener listener) {
        this.context = context;
        this.folders = folderArrayList;
        this.blacklistMode = blacklistMode;
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy, so the caller sees every later row tap.
     */
    public List<Folder> getSelectedFolders() {
        return selectedFolders;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All row filling is delegated to the holder's setPosition override.
        holder.setPosition(position);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so each checkbox is recomputed as unchecked.
     */
    public void clearSelection(){
        selectedFolders.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_folder_select, parent, false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.cbItemFolderSelected)
        CheckBox cbItemFolderSelected;
        @BindView(R.id.iv_item_folder_avatar)
        ImageView ivItemFolderAvatar;
        @BindView(R.id.tv_item_folder_title)
        TextView tvItemFolderTitle;
        @BindView(R.id.tv_item_folder_path)
        TextView tvItemFolderPath;
        @BindView(R.id.rl_folder)
        RelativeLayout rlFolder;

        @BindView(R.id.btn_show)
        ImageButton btnShow;
        @BindView(R.id.btn_info)
        ImageButton btnInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The mode is read once, when the holder is created, so the icons are fixed for the
            // holder's whole life.
            if (blacklistMode){
                btnShow.setImageResource(R.drawable.ic_show);

                MediaUtils.loadImageWithPlaceholder(itemView.getContext(), R.drawable.folder_blacklist, R.drawable.folder_blacklist, ivItemFolderAvatar);
            }else{
                btnShow.setImageResource(R.drawable.ic_hide);

                MediaUtils.loadImageWithPlaceholder(itemView.getContext(), R.drawable.ic_folder, R.drawable.ic_folder, ivItemFolderAvatar);
            }
        }

        @Override
        protected void updateView() {
            tvItemFolderTitle.setText("");
            tvItemFolderPath.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);

            Folder folder = folders.get(position);
            tvItemFolderTitle.setText(folder.getName());
            tvItemFolderPath.setText(folder.getPath());

            // The checkbox must be set on every bind because a recycled holder still carries the
            // checked state of its previous row.
            if (selectedFolders.contains(folder)){
                cbItemFolderSelected.setChecked(true);
            }else{
                cbItemFolderSelected.setChecked(false);
            }

            // The handlers are replaced on each bind and capture this row's folder and position,
            // so a recycled holder never acts on its old folder.
            itemView.setOnClickListener(view -> {
                // A tap toggles membership and updates the checkbox directly, with no adapter
                // notify.
                if (selectedFolders.contains(folder)){
                    selectedFolders.remove(folder);
                    cbItemFolderSelected.setChecked(false);
                }else{
                    selectedFolders.add(folder);
                    cbItemFolderSelected.setChecked(true);
                }

            });

            btnShow.setOnClickListener(view -> {
                // The folder is added to the selection without a membership check and without
                // updating the checkbox, then the listener is called.
                selectedFolders.add(folder);

                // The position passed here is the one captured at bind time.
                listener.onShowClicked(position, folder);
            });

            btnInfo.setOnClickListener(view -> {
                listener.onInfoClicked(position, folder);
            });
        }
    }

}
