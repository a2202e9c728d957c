/*
 * Feeds a RecyclerView with artist rows, one per entry of a list it holds by reference from its
 * creator. onCreateViewHolder picks the row layout from gridMode. onBindViewHolder only hands the
 * position to the holder, whose setPosition fills the art, name and album/track summary and
 * installs the click handlers. Taps on the row and on the more button go out to the
 * ArtistItemListener. Because the list is shared, the owner has to change it in place and then
 * notify the adapter.
 */
package com.free.music.mp3.player.ui.artist.list;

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

import com.free.music.mp3.player.data.models.Artist;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseViewHolder;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Read only when a holder is created, so a change affects rows inflated afterwards and leaves
     * existing holders as they are.
     */
    private boolean gridMode = false;
    private Context context;
    private List<Artist> artists;
    /**
     * Package-private so ArtistItemClickListener can reach it through the holder. It may be null,
     * and both click paths check for that.
     */
    ArtistItemListener listener;

    public ArtistAdapter(Context context, List<Artist> artists, ArtistItemListener listener) {
        this.context = context;
        this.artists = artists;
        this.listener = listener;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All binding work lives in the holder's setPosition override.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context)
                .inflate(gridMode ? R.layout.item_artist_grid : R.layout.item_artist, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends BaseViewHolder {

        // Enclosing adapter, reached from ArtistItemClickListener
        final ArtistAdapter adapter = ArtistAdapter.this;

        @BindView(R.id.iv_item_artist_art)
        ImageView ivItemArtistArt;
        @BindView(R.id.tv_item_artist_name)
        TextView tvItemArtistName;
        @BindView(R.id.tv_item_artist_info)
        TextView tvItemArtistInfo;
        @BindView(R.id.ib_item_artist_more)
        ImageButton ibItemArtistMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            // The position indexes the shared list directly, so the list contents and the
            // adapter's notifications must stay in step.
            final Artist artist = artists.get(position);

            int numOfAlbums = artist.getNoOfAlbums();
            String info = "";
            String strAlbums = numOfAlbums + " ";
            // Zero and one both take the singular string. For example, 0 albums gives "0 " plus
            // info_album_one, and 3 gives "3 " plus info_album_multi.
            if (numOfAlbums <= 1) {
                strAlbums += context.getString(R.string.info_album_one);
            } else {
                strAlbums += context.getString(R.string.info_album_multi);
            }
            info += strAlbums;

            int numOfTracks = artist.getNoOfTracks();
            String strTracks = numOfTracks + " ";
            if (numOfTracks <= 1) {
                strTracks += context.getString(R.string.info_song_one);
            } else {
                strTracks += context.getString(R.string.info_song_multi);
            }
            // Result is the album part, a comma and the track part. For example, 2 albums and 1
            // track give "2 " + info_album_multi + ", 1 " + info_song_one.
            info += ", " + strTracks;

            // ic_img_artist_default is passed as the placeholder drawable for the artist image.
            MediaUtils.loadImageWithPlaceholder(context,
                    artist.getAlbumArtUri(), R.drawable.ic_img_artist_default, ivItemArtistArt);
            tvItemArtistName.setText(artist.getArtistName());
            tvItemArtistInfo.setText(info);

            // The more button sends the position captured at this bind to onItemMenuClick. The row
            // click goes to onItemClick through ArtistItemClickListener.
            ibItemArtistMore.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemMenuClick(view, artist, position);
                }
            });
            // A fresh listener is built on every bind so it carries this position's artist, not
            // the artist from the holder's earlier use.
            itemView.setOnClickListener(new ArtistItemClickListener(this, artist));
        }

        /**
         * Blanks only the two text views and leaves the image and both click listeners as they
         * were.
         */
        @Override
        protected void updateView() {
            tvItemArtistName.setText("");
            tvItemArtistInfo.setText("");
        }
    }
}
