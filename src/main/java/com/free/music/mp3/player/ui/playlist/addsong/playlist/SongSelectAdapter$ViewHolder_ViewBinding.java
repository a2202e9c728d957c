/*
 * Connects SongSelectAdapter.ViewHolder's five view fields to the views inside one row and
 * disconnects them again. The constructor finds each id under source, checks its type, and fails
 * if any id is missing. unbind nulls the same fields.
 */
package com.free.music.mp3.player.ui.playlist.addsong.playlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

public class SongSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SongSelectAdapter.ViewHolder holder;

    public SongSelectAdapter$ViewHolder_ViewBinding(SongSelectAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        // The checkbox and the chosen-indicator image are separate views. The adapter toggles
        // selection from the checkbox but shows it through ivSongSelected.
        holder.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
        holder.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
        holder.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
        holder.cbItemSongSelected = Utils.findRequiredViewAsType(source, R.id.cb_item_song_selected, "field 'cbItemSongSelected'", CheckBox.class);
        holder.ivSongSelected = Utils.findRequiredViewAsType(source, R.id.iv_item_add_song_chosen, "field 'ivSongSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        SongSelectAdapter.ViewHolder holder = this.holder;
        // Throws on a second unbind because the first call cleared the holder reference.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.ivItemSongAvatar = null;
        holder.tvItemSongTitle = null;
        holder.tvItemSongArtist = null;
        holder.cbItemSongSelected = null;
        holder.ivSongSelected = null;
    }
}
