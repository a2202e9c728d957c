/*
 * Looks up each view of a song row and stores it in the matching SongAdapter.ViewHolder field,
 * then clears those fields on unbind. ButterKnife.bind(this, itemView) in the holder's constructor
 * finds this class by the holder's class name plus _ViewBinding, so the class name has to stay
 * exactly as it is.
 */
package com.free.music.mp3.player.ui.songs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SongAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SongAdapter.ViewHolder target;

    /**
     * Each lookup throws if the row layout lacks the id or the view has another type. Both
     * item_song and item_song_no_press reach this constructor, so each of them needs all eight
     * ids.
     */
    public SongAdapter$ViewHolder_ViewBinding(SongAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivItemSongVisualization = Utils.findRequiredViewAsType(source, com.free.music.mp3.player.mp3.musicplayerpro.R.id.iv_item_song_visualization, "field 'ivItemSongVisualization'", ImageView.class);
        target.ivItemNormal = Utils.findRequiredViewAsType(source, com.free.music.mp3.player.mp3.musicplayerpro.R.id.iv_item_normal, "field 'ivItemNormal'", ImageView.class);
        target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, com.free.music.mp3.player.mp3.musicplayerpro.R.id.iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
        target.tvItemSongTitle = Utils.findRequiredViewAsType(source, com.free.music.mp3.player.mp3.musicplayerpro.R.id.tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
        target.tvItemSongArtist = Utils.findRequiredViewAsType(source, com.free.music.mp3.player.mp3.musicplayerpro.R.id.tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
        target.ibItemSongMore = Utils.findRequiredViewAsType(source, com.free.music.mp3.player.mp3.musicplayerpro.R.id.ib_item_song_more, "field 'ibItemSongMore'", ImageButton.class);
        target.tvItemSongDuration = Utils.findRequiredViewAsType(source, com.free.music.mp3.player.mp3.musicplayerpro.R.id.tv_item_song_duration, "field 'tvItemSongDuration'", TextView.class);
        target.rlSong = Utils.findRequiredViewAsType(source, com.free.music.mp3.player.mp3.musicplayerpro.R.id.rl_song, "field 'rlSong'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SongAdapter.ViewHolder target = this.target;
        // A second unbind call fails here because the first one set target to null. Nulling it
        // before the fields are cleared marks the binding as used up.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivItemSongVisualization = null;
        target.ivItemNormal = null;
        target.ivItemSongAvatar = null;
        target.tvItemSongTitle = null;
        target.tvItemSongArtist = null;
        target.ibItemSongMore = null;
        target.tvItemSongDuration = null;
        target.rlSong = null;
    }
}
