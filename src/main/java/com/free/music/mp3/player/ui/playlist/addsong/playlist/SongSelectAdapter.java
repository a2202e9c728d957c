/*
 * Lists songs in a RecyclerView and lets the user toggle any of them into a selection. The songs
 * list is the activity's own instance, so refills made there show up after notifyDataSetChanged.
 * Each bind fills a row from songs and shows the chosen indicator when selectedSongs contains the
 * song. A tap on the row or its checkbox adds or removes that song and redraws the list.
 */
package com.free.music.mp3.player.ui.playlist.addsong.playlist;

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

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseViewHolder;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class SongSelectAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<Song> songs;
    /**
     * Holds the picked songs in tap order with no duplicates, because a tap on a song already
     * present removes it instead of adding it again. getSelectedSongs hands out this list itself.
     */
    private List<Song> selectedSongs = new ArrayList<>();
    private Context context;

    public SongSelectAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    public List<Song> getSelectedSongs() {
        return selectedSongs;
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.iv_item_add_song_chosen)
        ImageView ivSongSelected;
        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.cb_item_song_selected)
        CheckBox cbItemSongSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);

            // Listeners are set again on every bind, so a recycled row toggles the song it now
            // shows, not the one it showed before.
            Song song = songs.get(position);
            tvItemSongTitle.setText(song.getTitle());
            tvItemSongArtist.setText(song.getArtistName());

            MediaUtils.loadAlbumArt(context, song.getData(), ivItemSongAvatar);

            // Selection is shown only through ivSongSelected. Membership is tested with contains,
            // that is, by Song.equals.
            if (selectedSongs.contains(song)) {
                ivSongSelected.setVisibility(View.VISIBLE);
            } else {
                ivSongSelected.setVisibility(View.GONE);
            }

            cbItemSongSelected.setOnClickListener(view -> {
                if (selectedSongs.contains(song)) {
                    selectedSongs.remove(song);
                } else {
                    selectedSongs.add(song);
                }
                // Redrawing every row updates the indicator on the tapped row.
                SongSelectAdapter.this.notifyDataSetChanged();
            });
            // A tap on the row toggles the selection the same way as the checkbox.
            itemView.setOnClickListener(view -> {
                if (selectedSongs.contains(song)) {
                    selectedSongs.remove(song);
                } else {
                    selectedSongs.add(song);
                }

                SongSelectAdapter.this.notifyDataSetChanged();
            });
        }

        @Override
        protected void updateView() {
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
        }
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
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song_select, parent, false);
        return new ViewHolder(view);
    }
}
