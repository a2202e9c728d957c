/*
 * Shows a folder's contents in a RecyclerView with two kinds of row. Entries carrying a Song use
 * the song row, with album art, duration and a marker for the player's current song; all other
 * entries use the media row with a folder, audio or blank icon. getItemViewType and
 * onCreateViewHolder agree on the type number, and onBindViewHolder hands all binding to each
 * holder's setPosition. Taps go to the FileItemListener or SongActionListener given at
 * construction, and are skipped when that listener is null.
 */
package com.free.music.mp3.player.ui.folder.tree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.music.mp3.player.data.models.FileInfo;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.ui.base.BaseViewHolder;
import com.free.music.mp3.player.ui.songs.SongActionListener;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.media.StorageUtils;
import com.utility.DebugLog;

import java.io.File;
import java.util.List;

public class FileMemoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Held by reference, not copied. Replace it through setFiles so the whole list redraws.
     */
    private List<FileInfo> files;
    private Context context;
    private FileItemListener folderListener;
    private SongActionListener songListener;

    public FileMemoryAdapter(Context context, List<FileInfo> files, FileItemListener listener, SongActionListener songListener){
        this.context = context;
        this.files = files;
        this.songListener = songListener;
        this.folderListener = listener;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible row is rebound against
     * the new entries.
     */
    public void setFiles(List<FileInfo> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All binding work lives in the holders' setPosition overrides, which read
        // files.get(position) themselves.
        holder.setPosition(position);
    }

    // View type 1 is a song entry, 0 a folder or plain file
    @Override
    public int getItemViewType(int position) {
        FileInfo fileInfo = this.files.get(position);
        // These values must match the check in onCreateViewHolder(ViewGroup, int), where only 1 selects the song
        // layout.
        if (fileInfo.song != null){
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 falls back to the folder/file layout.
        if (viewType == 1){
            return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_list, parent, false));
        }
    }

    /**
     * Row for folders and non-song files. timeCreate and itemSizeCount may be null when the
     * inflated layout lacks those views.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_name_folder)
        TextView title;
        @BindView(R.id.item_create_time)
        TextView timeCreate;
        @BindView(R.id.item_size)
        TextView itemSizeCount;
        @BindView(R.id.item_thumbnail_image)
        ImageView thumbnail;
        @BindView(R.id.item_more_option)
        ImageView moreOption;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void updateView() {
            // Blanks the text fields. The optional views are checked because their binding can
            // leave them null.
            title.setText("");
            if (timeCreate != null) {
                timeCreate.setText("");
            }
            if (itemSizeCount != null){
                itemSizeCount.setText("");
            }
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            FileInfo fileInfo = files.get(position);
            String path = fileInfo.getPath();

            title.setText(fileInfo.getName());

            // Checks both the stored flag and the file system. An entry not marked as a directory
            // still gets the folder icon if its path is one.
            if (fileInfo.isDirectory || new File(fileInfo.getPath()).isDirectory()){
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.ic_folder))
                        .into(thumbnail);
            } else if (StorageUtils.isAudioFile(path)){
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.ic_music_default))
                        .into(thumbnail);
            } else {
                // Loading a null model makes Glide clear the target, so a recycled row does not
                // keep a previous entry's icon.
                Glide.with(context)
                        .load((Integer) null)
                        .into(thumbnail);
            }

            if (timeCreate != null){
                // Only layouts that include the creation-time view show it. itemSizeCount is never
                // filled in setPosition.
                timeCreate.setText(StorageUtils.getCreatedTime(path, StorageUtils.getDateFormat(context)));
            }

            // Listeners are replaced on every bind. Each one captures this row's entry and
            // position, so a recycled view reports the right item.
            moreOption.setOnClickListener(v -> {
                if (folderListener != null){
                    folderListener.onMoreClick(v, fileInfo, position);
                }
            });

            itemView.setOnClickListener(v -> {
                if (folderListener != null){
                    folderListener.onItemClick(v,fileInfo, position);
                }
            });
        }
    }

    /**
     * Row for entries that carry a Song. It shows the song's art and details, and marks the
     * player's current song as playing or paused.
     */
    public class SongViewHolder extends BaseViewHolder{
        @BindView(R.id.iv_item_song_visualization)
        ImageView ivItemSongVisualization;
        @BindView(R.id.iv_item_normal)
        ImageView ivItemNormal;
        @BindView(R.id.iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.ib_item_song_more)
        ImageButton ibItemSongMore;
        @BindView(R.id.tv_item_song_duration)
        TextView tvItemSongDuration;
        @BindView(R.id.rl_song)
        RelativeLayout rlSong;

        public SongViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void updateView() {
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
            ivItemNormal.setImageResource(R.drawable.music_wave);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);

            // song is non-null here, because only entries with a song get view type 1 and
            // therefore this holder.
            FileInfo fileInfo = files.get(position);
            Song song = fileInfo.song;

            String imagePath = song.getData();

            MediaUtils.loadAlbumArt(context, imagePath, ivItemSongAvatar);
            tvItemSongTitle.setText(song.getTitle());
            tvItemSongArtist.setText(song.getArtistName());
            tvItemSongDuration.setText(String.valueOf(MediaUtils.formatDuration(song.getDuration())));


            ivItemNormal.setImageResource(R.drawable.music_wave);

            // There are three cases, decided by cursorId. The current song while playing shows the
            // animated wave from R.raw.wave; the current song while not playing shows the static
            // active icon; any other song shows the normal icon. Both views' visibility is set in
            // every branch because holders are reused.
            if (MusicPlayerManager.isPlayingNow() && MusicPlayerManager.getCurrentSong().cursorId == song.cursorId) {
                DebugLog.loge("Playing : " + song.getTitle());
                ivItemNormal.setVisibility(View.GONE);
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(Integer.valueOf(R.raw.wave))
                        .into(ivItemSongVisualization);
            } else if (MusicPlayerManager.getCurrentSong().cursorId == song.cursorId){
                DebugLog.loge("Pause : " + song.getTitle());
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                ivItemNormal.setVisibility(View.GONE);
                ivItemSongVisualization.setImageResource(R.drawable.music_wave_active);
            } else {
                ivItemSongVisualization.setVisibility(View.GONE);
                ivItemNormal.setVisibility(View.VISIBLE);
            }

            ibItemSongMore.setOnClickListener(v -> {
                if (songListener != null) {
                    v.setTag(-1L);
                    songListener.onSongMenu(v, song, position);
                }
            });

            itemView.setOnClickListener(v -> {
                if (songListener != null) {
                    songListener.onSongClick(song, position);
                }
            });
        }
    }
}
