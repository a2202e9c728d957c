/*
 * Fills the five row views of a PlayingAdapter.ViewHolder from an inflated item layout, and nulls
 * them again on unbind. The holder reference is dropped first, so calling unbind twice throws
 * IllegalStateException.
 */
package com.free.music.mp3.player.ui.player.fragments.playing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

public class PlayingAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlayingAdapter.ViewHolder holder;

    public PlayingAdapter$ViewHolder_ViewBinding(PlayingAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // Each lookup throws if the id is absent or the view is not of the requested class, so a
        // layout change surfaces when the row is created.
        holder.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
        holder.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
        holder.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
        holder.ivItemSongPlaying = Utils.findRequiredViewAsType(source, R.id.iv_item_song_playing, "field 'ivItemSongPlaying'", ImageView.class);
        holder.tvItemSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_item_song_duration, "field 'tvItemSongDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayingAdapter.ViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields marks the binding as spent even if a later step
        // throws.
        this.holder = null;

        holder.ivItemSongAvatar = null;
        holder.tvItemSongTitle = null;
        holder.tvItemSongArtist = null;
        holder.ivItemSongPlaying = null;
        holder.tvItemSongDuration = null;
    }
}
