/*
 * Shows playlists in a RecyclerView as two sections, each under a header row: first the built-in
 * and favorite playlists, then the user's own. The list must hold the system entries first,
 * because getItemViewType counts the leading favorite or negative-id entries into systemItemCount.
 * Both holder types use that count to map a row position to a list index or a header total. Rows
 * bind through setPosition on the holder, which fills in the name, song count and art, and passes
 * overflow-button taps to PlaylistItemListener and row taps to PlaylistItemClickListener.
 */
package com.free.music.mp3.player.ui.playlist.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.loader.LastAddedPlaylistLoader;
import com.free.music.mp3.player.pservices.loader.RecentlyAddedHelper;
import com.free.music.mp3.player.ui.base.BaseViewHolder;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.List;

/**
 * Play list adapter
 * Shows the system playlists and the user playlists, each group under its own header
 */
public class PlaylistAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<Playlist> playlists;
    PlaylistItemListener moreClickListener;
    /**
     * One plus the number of leading system playlists, which is also the position of the second
     * header; recomputed on every getItemViewType call.
     */
    private int systemItemCount = 0;

    public PlaylistAdapter(Context context, List<Playlist> playlists, PlaylistItemListener moreClickListener) {
        this.context = context;
        this.playlists = playlists;
        this.moreClickListener = moreClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Each holder does its own binding in setPosition, and headers and rows read the position
        // differently.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // Two extra rows hold the headers; an empty list shows no headers at all.
        if (playlists.size() > 0) {
            return playlists.size() + 2;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        if (itemType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false);
            return new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_playlist_header, parent, false);
            return new HViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        systemItemCount = 1;
        // Counting stops at the first entry that is neither favorite nor negative-id. Example:
        // three built-ins then two user playlists give systemItemCount 4, headers at 0 and 4,
        // system rows 1 to 3, user rows 5 and 6, out of 7.
        for (int i = 0; i < playlists.size(); i++) {
            Playlist favorite = playlists.get(i);
            if (favorite.getFavorite() || favorite.getId() < 0) {
                systemItemCount++;
            } else {
                break;
            }
        }
        if (position == 0) {
            return 0;
        } else if (position == systemItemCount) {
            return 0;
        } else {
            return 1;
        }
    }

    public class ViewHolder extends BaseViewHolder {
        final PlaylistAdapter adapter = PlaylistAdapter.this;
        @BindView(R.id.iv_playlist_art)
        ImageView ivPlaylistArt;
        @BindView(R.id.tv_playlist_name)
        TextView tvPlaylistName;
        @BindView(R.id.tv_playlist_info)
        TextView tvPlaylistInfo;
        @BindView(R.id.ib_item_playlist_more)
        ImageButton ibItemPlaylistMore;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void updateView() {
            tvPlaylistName.setText("");
            tvPlaylistInfo.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Playlist playlist;
            // Rows after the second header skip both headers, and earlier rows skip only the
            // first; with systemItemCount 4, position 5 reads index 3 and position 2 reads index
            // 1.
            if (position > systemItemCount) {
                playlist = playlists.get(position - 2);
            } else {
                playlist = playlists.get(position - 1);
            }
            int songCount;
            // Built-in ids -3, -2 and -1 count songs from their loader or the history table; any
            // other playlist counts getSongShowInPlaylist.
            if (playlist.getId() == -3L) {
                songCount = RecentlyAddedHelper.getSongs(context).size();
            }else if (playlist.getId() == -2L) {
                songCount = LastAddedPlaylistLoader.getSongs(context).size();
            }else if (playlist.getId() == -1L) {
                songCount = (int) DatabaseManager.getInstance().getHelper().getSongCountInHistory();
            }else {
                songCount = playlist.getSongShowInPlaylist().size();
            }
            String songsInfo = songCount + " ";
            // Zero and one both take the singular label.
            if (songCount <= 1) {
                songsInfo += context.getString(R.string.info_song_one);
            } else {
                songsInfo += context.getString(R.string.info_song_multi);
            }
            // Uses the avatar song's file path as art, or an empty path when there is no avatar,
            // with the default playlist drawable as placeholder.
            MediaUtils.loadImageFileWithPlaceholder(context, playlist.getSongAvatar() != null ? playlist.getSongAvatar().data : "", R.drawable.ic_img_playlist_default, ivPlaylistArt);
            tvPlaylistName.setText(playlist.getShowedPlaylistName());
            tvPlaylistInfo.setText(songsInfo);
            // Listeners are reassigned on every bind, because a recycled holder would otherwise
            // still act on an earlier playlist.
            ibItemPlaylistMore.setOnClickListener(v -> {
                if (moreClickListener != null) {
                    moreClickListener.onPlaylistMenuClick(v, playlist, position);
                }
            });
            itemView.setOnClickListener(new PlaylistItemClickListener(this, playlist));
        }
    }

    public class HViewHolder extends BaseViewHolder {

        /**
         * Uses the utility library's title id, matching its generated binding.
         */
        @BindView(com.utility.R.id.title)
        TextView tvTitle;

        public HViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void updateView() {
            tvTitle.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            if (position == 0) {
                // systemItemCount includes the first header, so the system total is one less, and
                // the user total is the rest of the list; with 5 playlists and systemItemCount 4
                // the headers read 3 and 2.
                tvTitle.setText(context.getString(R.string.s_system_playlists) + " (" + (systemItemCount - 1) + ")");
            } else {
                tvTitle.setText(context.getString(R.string.s_user_playlists) + " (" + (playlists.size() - systemItemCount + 1) + ")");
            }
        }
    }
}
