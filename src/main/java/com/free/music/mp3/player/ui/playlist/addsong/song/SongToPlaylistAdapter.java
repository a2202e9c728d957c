/*
 * Shows the playlists as checkable rows and keeps the chosen playlist ids, which the activity
 * passes to the presenter on save. The list is the activity's own instance, so the item count
 * follows each refill. Every bind reads the playlist at its position, sets the checkbox from
 * selectedIds and disables the excluded playlist's checkbox. Tapping a row or its checkbox toggles
 * that id and rebinds all rows.
 */
package com.free.music.mp3.player.ui.playlist.addsong.song;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseViewHolder;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class SongToPlaylistAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<Playlist> playlists;
    private Context context;
    /**
     * -1 means no row is excluded; any other value disables the row whose playlist has that id.
     */
    private long excludedPlaylistId = -1L;
    /**
     * Ids stay selected across refills, because refills do not touch this list.
     */
    private List<Long> selectedIds = new ArrayList<>();

    public SongToPlaylistAdapter(Context context, List<Playlist> playlists, long excludedPlaylistId) {
        this.context = context;
        this.playlists = playlists;
        this.excludedPlaylistId = excludedPlaylistId;
    }

    @Override public int getItemCount() {
        // Reads the shared list directly, so it is correct only after the activity calls
        // notifyDataSetChanged.
        return playlists.size();
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_playlist_add_song, parent, false));
    }

    /**
     * Returns the live list, not a copy, so later taps change what the caller holds.
     */
    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_item_song_to_pl_avatar) ImageView ivItemSongToPlAvatar;
        @BindView(R.id.tv_item_song_to_pl_name) TextView tvItemSongToPlName;
        @BindView(R.id.cb_item_playlist_selected) CheckBox cbItemPlaylistSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called on every bind; listeners are set anew each time so they capture the playlist now
         * at this position.
         */
        @Override public void setPosition(final int position) {
            super.setPosition(position);

            // bind data
            final Playlist playlist = playlists.get(position);

            ivItemSongToPlAvatar.setImageResource(R.drawable.ic_img_playlist_default);

            tvItemSongToPlName.setText(playlist.getShowedPlaylistName());

            // check button status
            if (selectedIds.contains(playlist.getId())) {
                cbItemPlaylistSelected.setChecked(true);
            } else {
                cbItemPlaylistSelected.setChecked(false);
            }

            // disable the
            // same to add to itself
            if (excludedPlaylistId != -1 && excludedPlaylistId == playlist.getId()) {
                // The disabled checkbox takes no clicks, but the row listener below can still fire
                // and shows the toast instead.
                cbItemPlaylistSelected.setEnabled(false);
            } else {
                cbItemPlaylistSelected.setEnabled(true);
            }

            // bind listener
            cbItemPlaylistSelected.setOnClickListener(view -> {
                // check if user select to add song to itself
                if (excludedPlaylistId != -1 && excludedPlaylistId == playlist.getId()) {
                    MediaUtils.showToastResource(context, R.string.msg_add_playlist_to_self);
                    return;
                }
                // toggle selected state
                if (selectedIds.contains(playlist.getId())) {
                    // The id reaches remove as a boxed Long, so it is removed by value rather than
                    // as an index.
                    selectedIds.remove(playlist.getId());
                } else {
                    selectedIds.add(playlist.getId());
                }
                // Rebinds every row so all checkboxes match selectedIds; tapping id 7 while
                // unselected adds 7, and the rebind then checks its box.
                notifyDataSetChanged();
            });

            // The row applies the same rules as the checkbox, so a tap anywhere on the row gives
            // the same result.
            itemView.setOnClickListener(view1 -> {
                // check if user select to add song to itself
                if (excludedPlaylistId != -1 && excludedPlaylistId == playlist.getId()) {
                    MediaUtils.showToastResource(context, R.string.msg_add_playlist_to_self);
                    return;
                }
                // toggle selected state
                if (selectedIds.contains(playlist.getId())) {
                    selectedIds.remove(playlist.getId());
                } else {
                    selectedIds.add(playlist.getId());
                }
                notifyDataSetChanged();
            });
        }

        @Override protected void updateView() {
            // Clears the row name.
            tvItemSongToPlName.setText("");
        }
    }
}
