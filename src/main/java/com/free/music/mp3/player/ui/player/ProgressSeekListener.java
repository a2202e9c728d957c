package com.free.music.mp3.player.ui.player;

import android.widget.SeekBar;

import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.utils.MediaUtils;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
  final PlayingPlayerView view;

  ProgressSeekListener(PlayingPlayerView view) {
    this.view = view;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags act here, so setProgress calls from ProgressUpdater cause no seek.
    if (fromUser) {
      // Scales percent by integer math: 25 and a factor of 240000 give 60000. The product
      // is computed as a long so that it does not overflow on long tracks.
      int position = (int) ((long) progress * MusicPlayerManager.getSongDurationMillis() / 100);
      MusicPlayerManager.seekTo(position);
      view.tvPosition.setText(MediaUtils.formatDuration(position));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
