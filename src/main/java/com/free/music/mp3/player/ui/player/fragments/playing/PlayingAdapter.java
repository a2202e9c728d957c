/*
 * Lists the playing songs in a RecyclerView. Each row shows the title, artist and album art, and
 * the row whose song matches the current one gets a playing or paused marker. The adapter keeps a
 * reference to a song list given by its owner; setSongs or refresh swap in a new list and redraw
 * everything. Rows bind through setPosition, which reads that list and MusicPlayerManager on each
 * bind.
 */
package com.free.music.mp3.player.ui.player.fragments.playing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.ui.base.BaseViewHolder;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.List;

public class PlayingAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so an owner that edits this list in place changes what the
     * rows show. It must be non-null, since getItemCount reads its size.
     */
    private List<Song> songs;

    public PlayingAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public void refresh() {
        // Replaces the list with MusicPlayerManager's queue and redraws all rows.
        setSongs(MusicPlayerManager.getQueue());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // All binding happens in ViewHolder.setPosition, which reads songs.get(position).
        holder.setPosition(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_playing_song, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * An inner class, so it reads the adapter's current songs and context on each bind.
     */
    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_item_song_avatar)
        ImageView ivItemSongAvatar;

        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;

        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;

        @BindView(R.id.iv_item_song_playing)
        ImageView ivItemSongPlaying;

        @BindView(R.id.tv_item_song_duration)
        TextView tvItemSongDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void updateView() {
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            final Song song = songs.get(position);
            tvItemSongTitle.setText(song.title);
            tvItemSongArtist.setText(song.artistName);

            MediaUtils.loadAlbumArt(context, song.data, ivItemSongAvatar);

            // Rows are matched to the current song by comparing getData() strings, not object
            // identity, so every row whose data equals the current song's is marked.
            if (MusicPlayerManager.getCurrentSong().getData()
                    .equals(song.getData())) {
                ivItemSongPlaying.setVisibility(View.VISIBLE);
                if (MusicPlayerManager.isPlayingNow()) {
                    // While playing, the marker is the animated raw resource loaded through Glide;
                    // when paused it is the static music2 drawable.
                    Glide.with(context).load(R.raw.playing_icon).into(ivItemSongPlaying);
                } else {
                    ivItemSongPlaying.setImageResource(R.drawable.music2);
                }

            } else {
                // GONE rather than INVISIBLE, so rows that aren't playing give up the marker's
                // space.
                ivItemSongPlaying.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind, so a recycled row always plays the song now
            // bound to it.
            itemView.setOnClickListener(v -> MusicPlayerManager.playSong(song));
        }
    }
}
