/*
 * Shows songs as rows with album art, title, artist, duration and an icon that marks the current
 * song as playing or paused. The adapter reads the list it was given directly, so the owner
 * changes that same list and then calls notifyDataSetChanged. onBindViewHolder only hands the
 * position to the holder; setPosition fills the row and sends row taps and menu-button taps to the
 * SongActionListener. A null listener selects a layout without press feedback and collapses the
 * menu button.
 */
package com.free.music.mp3.player.ui.songs;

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
import com.bumptech.glide.Glide;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.ui.base.BaseViewHolder;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.DebugLog;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<Song> songs;

    private SongActionListener listener;
    /**
     * Set as the tag of the more button right before onSongMenu is called; it stays 0 until
     * setViewTag changes it.
     */
    private long viewTag = 0;

    public SongAdapter(Context context, List<Song> songList, SongActionListener listener) {
        this.context = context;
        this.songs = songList;
        this.listener = listener;
    }

    public void setViewTag(long tag) {
        this.viewTag = tag;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no listener, rows use the no-press layout, and the holder constructor shrinks the
        // more button to zero width.
        View v = LayoutInflater.from(context).inflate(listener == null ? R.layout.item_song_no_press : R.layout.item_song, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends BaseViewHolder {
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

        /**
         * Minimum gap in milliseconds between accepted row taps. Example: a tap at 1000 is
         * accepted, one at 1300 is dropped (300 < 400), and one at 1450 passes (450).
         * lastClickTime lives on the holder, so it carries over when the holder is rebound to
         * another row.
         */
        private final long clickInterval = 400;
        private long lastClickTime = 0;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (listener == null)
                ibItemSongMore.getLayoutParams().width = 0;
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            final Song song = songs.get(position);
            String data = song.getData();
            MediaUtils.loadAlbumArt(context, data, ivItemSongAvatar);
            tvItemSongTitle.setText(song.getTitle());
            tvItemSongArtist.setText(song.getArtistName());
            tvItemSongDuration.setText(MediaUtils.formatDuration(song.getDuration()) + "");
            ivItemNormal.setImageResource(R.drawable.music_wave);

            // Two checks pick the icon. A song that is playing and has the same file path as the
            // current song gets the animated wave loaded by Glide. Otherwise, a song whose
            // cursorId equals the current song's gets the static active wave. All other songs show
            // the plain icon set above.
            if (MusicPlayerManager.isPlayingNow() && MusicPlayerManager.getCurrentSong().getData().equals(song.getData())) {
                DebugLog.loge("Playing : " + song.getTitle());
                ivItemNormal.setVisibility(View.GONE);
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.raw.wave).into(ivItemSongVisualization);
            } else if (MusicPlayerManager.getCurrentSong().cursorId == song.cursorId) {
                DebugLog.loge("Pause : " + song.getTitle());
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                ivItemNormal.setVisibility(View.GONE);
                ivItemSongVisualization.setImageResource(R.drawable.music_wave_active);
            } else {
                ivItemSongVisualization.setVisibility(View.GONE);
                ivItemNormal.setVisibility(View.VISIBLE);
            }

            // Both listeners are replaced on every bind, so each captures this row's song and
            // position and a recycled holder does not act on the song it showed before.
            ibItemSongMore.setOnClickListener(v -> {
                if (listener != null) {
                    v.setTag(viewTag);
                    listener.onSongMenu(v, song, position);
                }
            });
            itemView.setOnClickListener(v -> {
                long now = System.currentTimeMillis();
                if (now - lastClickTime < clickInterval)
                    return;
                lastClickTime = now;

                if (listener != null) {
                    listener.onSongClick(song, position);
                }
            });
        }

        @Override
        protected void updateView() {
            // Resets only the three texts and the plain icon. The visibility of the two icons and
            // the album art stay as they are.
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
            ivItemNormal.setImageResource(R.drawable.music_wave);
        }
    }
}
