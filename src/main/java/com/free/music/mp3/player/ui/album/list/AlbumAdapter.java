/*
 * Feeds a list of albums to a RecyclerView, inflating either a grid card or a list row for each
 * holder. The fragment passes in its own list and edits it in place, so the adapter reads the
 * current contents by index on every bind. onBindViewHolder hands the position to the holder,
 * which fills the views from that album, routes a row tap through AlbumClickListener and sends a
 * more-button tap straight to the listener.
 */
package com.free.music.mp3.player.ui.album.list;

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

import com.free.music.mp3.player.data.models.Album;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseViewHolder;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  private Context context;
  private List<Album> albums;
  AlbumMenuListener albumMenuListener;
  private boolean gridMode = false;

  public AlbumAdapter(final Context context, final List<Album> albums,
      final AlbumMenuListener albumMenuListener) {
    this.context = context;
    this.albums = albums;
    this.albumMenuListener = albumMenuListener;
  }

  /**
   * Only affects holders created afterwards, because the item layout is picked in
   * onCreateViewHolder.
   */
  public void setGridMode(boolean gridMode) {
    this.gridMode = gridMode;
  }

  @Override
  public void onBindViewHolder(final BaseViewHolder holder, final int position) {
    holder.setPosition(position);
  }

  @Override
  public int getItemCount() {
    return albums.size();
  }

  //è chiamato quando si deve creare una vista

  @Override
  public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    // true inflates item_album and false inflates item_album_list.
    return new ViewHolder(LayoutInflater.from(context)
        .inflate(gridMode ? R.layout.item_album : R.layout.item_album_list, parent, false));
  }

  public class ViewHolder extends BaseViewHolder {

    // Outer adapter, read by AlbumClickListener.
    final AlbumAdapter albumAdapter = AlbumAdapter.this;

    @BindView(R.id.iv_item_album_art)
    ImageView ivItemAlbumArt;
    @BindView(R.id.tv_song_count)
    TextView tvSongCount;
    @BindView(R.id.tv_item_album_name)
    TextView tvItemAlbumName;
    @BindView(R.id.tv_item_album_info)
    TextView tvItemAlbumInfo;
    @BindView(R.id.ib_item_album_more_list)
    ImageButton ibItemAlbumMore;

    public ViewHolder(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void setPosition(final int position) {
      // Each bind replaces both click listeners, so a recycled holder does not fire for the album
      // it showed before.
      final Album album = albums.get(position);
      MediaUtils
          .loadImageWithPlaceholder(context, album.getAlbumArtUri(), R.drawable.ic_img_album_default,
              ivItemAlbumArt);
      tvItemAlbumName.setText(String.valueOf(album.getAlbumName()));
      tvItemAlbumInfo.setText(String.valueOf(album.getAlbumInfo()));
      // The song count and more button are optional bindings and may be null for the layout in
      // use.
      if (tvSongCount != null) {
        tvSongCount.setText(String.valueOf(album.getNoOfTracks()));
      }
      itemView.setOnClickListener(new AlbumClickListener(this, album));
      if (ibItemAlbumMore != null) {
        // The lambda captures the album and position from this bind, and it skips the call when
        // the adapter was given a null listener.
        ibItemAlbumMore.setOnClickListener(view -> {
          if (albumMenuListener != null) {
            albumMenuListener.onAlbumMenuClick(view, album, position);
          }
        });
      }
    }

    @Override
    protected void updateView() {
      // Blanks the name and info texts and shows a count of 0; the art image and click listeners
      // are left as they are.
      tvItemAlbumName.setText("");
      tvItemAlbumInfo.setText("");
      if (tvSongCount != null) {
        tvSongCount.setText("0");
      }
    }
  }
}
