/*
 * Connects a PlayingPlayerView to its inflated controls. The constructor finds each view by id and
 * casts it into the target's package-private field. For the buttons it also installs a debouncing
 * listener that calls back into the target. Lookups throw if a required view is missing or has the
 * wrong type, and the description strings name the field and method for that error. The clickable
 * views are kept so unbind can detach their listeners. unbind clears every field and listener and
 * may run only once.
 */
package com.free.music.mp3.player.ui.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

public class PlayingPlayerView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind fail.
   */
  private PlayingPlayerView target;

  /**
   * Clickable views are held only so unbind can remove their listeners.
   */
  private View viewPlay;

  private View viewFavorite;

  private View viewShuffle;

  private View viewRepeat;

  private View viewAddToPlaylist;

  /**
   * The previous and next buttons have no field in the target; they are bound only to click
   * handlers.
   */
  private View viewPrev;

  private View viewNext;

  public PlayingPlayerView_ViewBinding(PlayingPlayerView target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener.
    View view;
    target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'tvSongTitle'", TextView.class);
    target.llSongTitle = Utils.findRequiredViewAsType(source, R.id.ll_song_title, "field 'llSongTitle'", LinearLayout.class);
    target.tvSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_song_artist, "field 'tvSongArtist'", TextView.class);
    target.llSongArtist = Utils.findRequiredViewAsType(source, R.id.ll_song_artist, "field 'llSongArtist'", LinearLayout.class);
    target.rlSongInfo = Utils.findRequiredViewAsType(source, R.id.rl_song_info, "field 'rlSongInfo'", LinearLayout.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    // Found and cast in two steps because the same view also receives a listener. That listener
    // passes the clicked view to onPlayCurrentSong.
    view = Utils.findRequiredView(source, R.id.ib_play, "field 'ibPlay' and method 'onPlayCurrentSong'");
    target.ibPlay = Utils.castView(view, R.id.ib_play, "field 'ibPlay'", ImageButton.class);
    viewPlay = view;
    view.setOnClickListener(new PlayCurrentSongListener(this, target));
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ib_favorite, "field 'ibFavorite' and method 'onFavoriteCurrentSong'");
    target.ibFavorite = Utils.castView(view, R.id.ib_favorite, "field 'ibFavorite'", ImageView.class);
    viewFavorite = view;
    // FavoriteClickListener calls onFavoriteCurrentSong on the target.
    view.setOnClickListener(new FavoriteClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ib_shuffle, "field 'ibShuffle' and method 'onSetShuffleMode'");
    target.ibShuffle = Utils.castView(view, R.id.ib_shuffle, "field 'ibShuffle'", ImageView.class);
    viewShuffle = view;
    // The description strings name onSetShuffleMode, onSetRepeatMode, onAddSongToPlaylist,
    // onPlayPrevSong and onPlayNextSong as the handler methods for these buttons.
    view.setOnClickListener(new ShuffleModeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ib_repeat, "field 'ibRepeat' and method 'onSetRepeatMode'");
    target.ibRepeat = Utils.castView(view, R.id.ib_repeat, "field 'ibRepeat'", ImageView.class);
    viewRepeat = view;
    view.setOnClickListener(new RepeatModeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ib_add_song_to_playlist, "field 'ivAddSongToPlaylist' and method 'onAddSongToPlaylist'");
    target.ivAddSongToPlaylist = Utils.castView(view, R.id.ib_add_song_to_playlist, "field 'ivAddSongToPlaylist'", ImageView.class);
    viewAddToPlaylist = view;
    view.setOnClickListener(new AddToPlaylistClickListener(this, target));
    target.rlControlMusic = Utils.findRequiredViewAsType(source, R.id.rl_control_music, "field 'rlControlMusic'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_prev, "method 'onPlayPrevSong'");
    viewPrev = view;
    view.setOnClickListener(new PlayPrevSongClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ib_next, "method 'onPlayNextSong'");
    viewNext = view;
    view.setOnClickListener(new PlayNextSongClickListener(this, target));
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled first, so the guard fires on any
    // later call.
    PlayingPlayerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the target.
    target.tvSongTitle = null;
    target.llSongTitle = null;
    target.tvSongArtist = null;
    target.llSongArtist = null;
    target.rlSongInfo = null;
    target.tvPosition = null;
    target.sbProgress = null;
    target.tvDuration = null;
    target.rlProgress = null;
    target.ibPlay = null;
    target.progressBar = null;
    target.ibFavorite = null;
    target.ibShuffle = null;
    target.ibRepeat = null;
    target.ivAddSongToPlaylist = null;
    target.rlControlMusic = null;

    // Clearing listeners drops the views' references back to this binding and the target.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewShuffle.setOnClickListener(null);
    viewShuffle = null;
    viewRepeat.setOnClickListener(null);
    viewRepeat = null;
    viewAddToPlaylist.setOnClickListener(null);
    viewAddToPlaylist = null;
    viewPrev.setOnClickListener(null);
    viewPrev = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
