/*
 * Connects PlayerSongView's layout to its fields and click handlers. The play, next and previous
 * images and the container are kept as raw views, so listeners built from this binding and the
 * target can be attached here and detached in unbind.
 */
package com.free.music.mp3.player.ui.main;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.custom.CircleImageView;

public class PlayerSongView_ViewBinding implements Unbinder {
  private PlayerSongView target;

  private View playView;

  private View nextView;

  private View prevView;

  private View containerView;

  /**
   * Each lookup throws if its id is absent or the view has another type, naming the quoted field
   * or method. The container is only a click target and gets no field.
   */
  public PlayerSongView_ViewBinding(PlayerSongView target, View source) {
    this.target = target;

    target.pbPlayingSong = Utils.findRequiredViewAsType(source, R.id.pb_playing_song, "field 'pbPlayingSong'", ProgressBar.class);
    target.ivCoverPlayingSong = Utils.findRequiredViewAsType(source, R.id.iv_cover_playing_song, "field 'ivCoverPlayingSong'", CircleImageView.class);
    target.tvPlayingSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_playing_song_title, "field 'tvPlayingSongTitle'", TextView.class);
    target.tvPlayingSongAuthor = Utils.findRequiredViewAsType(source, R.id.tv_playing_song_author, "field 'tvPlayingSongAuthor'", TextView.class);
    target.pbProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'pbProgressbar'", ProgressBar.class);
    // Each clickable view is found once, cast for its field, then given its listener:
    // PlayButtonClickListener calls onPlay and PlayNextClickListener calls onPlayNext.
    playView = Utils.findRequiredView(source, R.id.iv_playing_play, "field 'ivPlayingPlay' and method 'onPlay'");
    target.ivPlayingPlay = Utils.castView(playView, R.id.iv_playing_play, "field 'ivPlayingPlay'", AppCompatImageView.class);
    playView.setOnClickListener(new PlayButtonClickListener(this, target));
    nextView = Utils.findRequiredView(source, R.id.iv_playing_next, "field 'ivPlayingNext' and method 'onPlayNext'");
    target.ivPlayingNext = Utils.castView(nextView, R.id.iv_playing_next, "field 'ivPlayingNext'", AppCompatImageView.class);
    nextView.setOnClickListener(new PlayNextClickListener(this, target));
    prevView = Utils.findRequiredView(source, R.id.iv_playing_prev, "field 'ivPlayingPrev' and method 'onPlayPrev'");
    target.ivPlayingPrev = Utils.castView(prevView, R.id.iv_playing_prev, "field 'ivPlayingPrev'", AppCompatImageView.class);
    prevView.setOnClickListener(new PlayPrevClickListener(this, target));
    containerView = Utils.findRequiredView(source, R.id.rl_home_player_container, "method 'onOpenPlayerScreen'");
    containerView.setOnClickListener(new OpenPlayerClickListener(this, target));
  }

  @Override
  public void unbind() {
    PlayerSongView target = this.target;
    // A second call throws. The target is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbPlayingSong = null;
    target.ivCoverPlayingSong = null;
    target.tvPlayingSongTitle = null;
    target.tvPlayingSongAuthor = null;
    target.pbProgressbar = null;
    target.ivPlayingPlay = null;
    target.ivPlayingNext = null;
    target.ivPlayingPrev = null;

    // Listeners are removed from the kept views so they no longer reference this binding or the
    // target. There is no base unbind, since the class implements Unbinder directly.
    playView.setOnClickListener(null);
    playView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
