/*
 * Music panel inside the lock screen: shows the current song's title, artist, cover and duration,
 * the play, shuffle and repeat icons and a queue list, and passes button taps to
 * MusicPlayerManager. The constructor binds to the player service after 500 ms. onCreate inflates
 * and binds the views, puts the panel in its loading state and registers for playback broadcasts.
 * The service connection and most broadcasts re-read the song through loadCurrentSong. release
 * undoes the view binding, the service binding, the progress updates and the receiver, so the
 * owner must call it when it discards the panel.
 */
package com.free.music.mp3.player.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.ui.base.view.BaseLayoutView;
import com.free.music.mp3.player.ui.main.MainActivity;
import com.free.music.mp3.player.ui.player.fragments.playing.PlayingAdapter;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.DebugLog;

import java.util.ArrayList;

public class LockScreenView extends BaseLayoutView implements ServiceConnection {
    @BindView(R.id.rv_list_song)
    RecyclerView rvListSong;
    @BindView(R.id.msg_no_song)
    TextView msgNoSong;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_song_title)
    TextView tvSongTitle;
    @BindView(R.id.tv_author)
    TextView tvSongArtist;
    @BindView(R.id.startTime)
    TextView tvPosition;
    @BindView(R.id.pb_playing_song)
    ProgressBar pbPlayingSong;
    @BindView(R.id.endTime)
    TextView tvDuration;
    @BindView(R.id.iv_shuffle)
    AppCompatImageView ivShuffle;
    @BindView(R.id.iv_play)
    AppCompatImageView ivPlay;
    @BindView(R.id.iv_repeat)
    AppCompatImageView ivRepeat;
    @BindView(R.id.ll_control_music)
    LinearLayout llControlMusic;
    @BindView(R.id.sb_volume)
    SeekBar sbVolume;
    @BindView(R.id.fr_lock_screen)
    FrameLayout frLockScreen;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tvMessage)
    TextView tvMessage;

    private Context context;
    private Song currentSong;
    /**
     * Duration of the current song, copied on each load and shown through
     * MediaUtils.formatDuration.
     */
    long duration;
    private MusicPlayerManager.ServiceToken serviceToken;
    private PlayingAdapter playingAdapter;
    Handler progressHandler = new Handler();

    private Handler messageHandler = new Handler();
    private Handler bindHandler = new Handler();
    private String pendingText = "";
    private PlaybackReceiver receiver;
    private boolean receiverRegistered;
    /**
     * One instance is shared by scheduleProgressUpdate and the cleanup paths, which must remove
     * this same object to cancel it.
     */
    private Runnable progressRunnable = new ProgressUpdater(this);
    private View rootView;
    private Unbinder unbinder;
    private LockScreenCallback unlockListener;

    /**
     * Binding waits 500 ms on bindHandler, so release can cancel it if the panel is torn down
     * first. The returned token is what release later passes to unbindFromService.
     */
    public LockScreenView(Context context, LockScreenCallback listener) {
        super(context);
        unlockListener = listener;
        bindHandler.postDelayed(() -> serviceToken = MusicPlayerManager.bindToService(context, this), 500);
    }

    /**
     * Reads the current song from preferences. It fills the views only when a song exists,
     * onCreate has bound the views (unbinder is set) and the player queue is non-empty; otherwise
     * the views keep their previous state. Empty-state visibility is refreshed only while the
     * service is bound, so the spinner from resetView stays up until connection. Exceptions are
     * printed and swallowed, so a broadcast cannot crash the lock screen.
     */
    private void loadCurrentSong() {
        try {
            currentSong = PreferenceUtils.getCurrentSong(context);

            if (currentSong != null && unbinder != null &&
                    MusicPlayerManager.getQueue() != null && !MusicPlayerManager.getQueue().isEmpty()) {
                duration = currentSong.duration;

                tvSongTitle.setText(currentSong.title);
                tvSongTitle.setSelected(true);
                tvSongArtist.setText(currentSong.artistName);
                tvDuration.setText(MediaUtils.formatDuration(duration));
                MediaUtils.loadImageFileWithPlaceholder(context, currentSong.data, R.drawable.ic_img_song_default, ivCover);
                if (playingAdapter != null) {
                    playingAdapter.refresh();
                }

                updatePlayIcon();
                scheduleProgressUpdate();
                // Swapping the spinner for the controls matches the non-empty branch of
                // updateEmptyState.
                progressBar.setVisibility(GONE);
                msgNoSong.setVisibility(GONE);
                llControlMusic.setVisibility(VISIBLE);
            }
            if (MusicPlayerManager.isServiceBound()) {
                updateEmptyState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRepeatIcon() {
        // Repeat mode 0 shows the off icon, 1 the repeat icon and 2 the repeat-once icon; any
        // other value leaves the icon unchanged.
        int repeatMode = MusicPlayerManager.getRepeatMode();
        if (repeatMode == 0) {
            ivRepeat.setImageResource(R.drawable.repeat_off);
        } else if (repeatMode == 1) {
            ivRepeat.setImageResource(R.drawable.repeat);
        } else if (repeatMode == 2) {
            ivRepeat.setImageResource(R.drawable.repeat_once);
        }
    }

    private void updateShuffleIcon() {
        if (MusicPlayerManager.getShuffleMode() == 1) {
            ivShuffle.setImageResource(R.drawable.shuffle_active);
        } else {
            ivShuffle.setImageResource(R.drawable.shuffle);
        }
    }

    /**
     * Also refreshes the shuffle and repeat icons, so one call brings all three control icons in
     * line with the player.
     */
    private void updatePlayIcon() {
        if (MusicPlayerManager.isPlayingNow()) {
            ivPlay.setImageResource(R.drawable.pause);
        } else {
            ivPlay.setImageResource(R.drawable.play);
        }

        updateShuffleIcon();
        updateRepeatIcon();
    }

    /**
     * Does nothing before onCreate has bound the views. Otherwise it hides the spinner and shows
     * the controls when the queue has songs, or the no-song message when the queue is missing or
     * empty.
     */
    public void updateEmptyState() {
        if (unbinder != null) {
            progressBar.setVisibility(GONE);
            if (MusicPlayerManager.getQueue() != null && !MusicPlayerManager.getQueue().isEmpty()) {
                msgNoSong.setVisibility(GONE);
                llControlMusic.setVisibility(VISIBLE);
            } else {
                msgNoSong.setVisibility(VISIBLE);
                llControlMusic.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the panel to its loading state: spinner visible, everything else hidden, progress 0
     * of 100. loadCurrentSong may then replace the spinner with the controls.
     */
    public void resetView() {
        DebugLog.loge("");
        progressBar.setVisibility(VISIBLE);
        msgNoSong.setVisibility(GONE);
        llControlMusic.setVisibility(GONE);
        pbPlayingSong.setProgress(0);
        pbPlayingSong.setMax(100);
        loadCurrentSong();
    }

    /**
     * Views are bound before resetView and registerReceiver because both need them or the context
     * set here. The queue adapter starts with an empty list and is refreshed on each song load.
     */
    @Override
    public void onCreate() {
        context = getContext();
        LocaleContextWrapper.wrapWithSavedLocale(context);
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.view_lock_screen, null, false);
        unbinder = ButterKnife.bind(this, rootView);
        addView(rootView);
        playingAdapter = new PlayingAdapter(context, new ArrayList<>());
        rvListSong.setLayoutManager(new LinearLayoutManager(context));
        rvListSong.setAdapter(playingAdapter);
        resetView();
        registerReceiver();
    }

    @OnClick(R.id.iv_play)
    void onPlay() {
        if (MusicPlayerManager.isPlayingNow()) {
            MusicPlayerManager.pausePlayback();
        } else {
            MusicPlayerManager.startPlayback();
        }
    }

    @OnClick(R.id.iv_next)
    void onPlayNextSong() {
        // At the last track with repeat mode 0 (the off icon), a notice is shown instead of
        // skipping. Earlier hides are removed first, so each tap restarts the 4000 ms window. The
        // null check covers release clearing tvMessage before the hide runs.
        if (MusicPlayerManager.isLastTrack() && MusicPlayerManager.getRepeatMode() == 0) {
            messageHandler.removeCallbacksAndMessages(null);
            tvMessage.setText(R.string.msg_last_song);
            tvMessage.setVisibility(VISIBLE);
            messageHandler.postDelayed(() -> {
                if (tvMessage != null) {
                    tvMessage.setVisibility(INVISIBLE);
                }
            }, 4000);
        } else {
            MusicPlayerManager.playNext();
        }
    }

    @OnClick(R.id.iv_prev)
    void onPlayPrevSong() {
        // Mirrors the next-track case: at the first track with repeat off, it shows the notice
        // instead of going back.
        if (MusicPlayerManager.isFirstTrack() && MusicPlayerManager.getRepeatMode() == 0) {
            messageHandler.removeCallbacksAndMessages(null);
            tvMessage.setText(R.string.msg_first_song);
            tvMessage.setVisibility(VISIBLE);
            messageHandler.postDelayed(() -> {
                if (tvMessage != null) {
                    tvMessage.setVisibility(INVISIBLE);
                }
            }, 4000);
        } else {
            MusicPlayerManager.playPrevious();
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        loadCurrentSong();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    @OnClick(R.id.iv_repeat)
    void onSetRepeatMode() {
        MusicPlayerManager.cycleRepeatMode();
    }

    @OnClick(R.id.iv_shuffle)
    void onSetShuffleMode() {
        MusicPlayerManager.toggleShuffleMode();
    }

    @OnClick(R.id.fr_lock_screen)
    void onUnlockAndOpenApp() {
        if (unlockListener != null) {
            unlockListener.onDismiss();
        }

        new Handler().postDelayed(() -> {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }, 250);
    }

    /**
     * Play-state and metadata changes reload the song. Queue changes also refresh the empty state.
     * Shuffle and repeat changes update only their icon.
     */
    private class PlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.free.music.mp3.player.mp3.musicplayerpro.playstatechanged":
                    loadCurrentSong();
                    break;
                case "com.free.music.mp3.player.mp3.musicplayerpro.metachanged":
                    loadCurrentSong();
                    break;
                case "com.free.music.mp3.player.mp3.musicplayerpro.queuechanged":
                    loadCurrentSong();
                    updateEmptyState();
                    break;
                case "com.free.music.mp3.player.mp3.musicplayerpro.shufflemodechanged":
                    updateShuffleIcon();
                    break;
                case "com.free.music.mp3.player.mp3.musicplayerpro.repeatmodechanged":
                    updateRepeatIcon();
                    break;
                case "com.free.music.mp3.player.mp3.musicplayerpro.mediastorechanged":
                    break;
            }
        }
    }

    /**
     * The flag ensures repeated calls register only one receiver. release unregisters it and
     * clears the flag, so a later call can register again.
     */
    public void registerReceiver() {
        if (!receiverRegistered) {
            receiver = new PlaybackReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.playstatechanged");
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.shufflemodechanged");
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.repeatmodechanged");
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.metachanged");
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.queuechanged");
            filter.addAction("com.free.music.mp3.player.mp3.musicplayerpro.mediastorechanged");
            context.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Removing first keeps at most one pending update; the delay is SECOND_IN_MILLIS / 4 = 1000 /
     * 4 = 250 ms.
     */
    public void scheduleProgressUpdate() {
        if (progressHandler == null) {
            progressHandler = new Handler();
        }

        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, DateUtils.SECOND_IN_MILLIS / 4);
    }

    @Override
    public void release() {
        super.release();

        unbinder.unbind();
        bindHandler.removeCallbacksAndMessages(null);
        MusicPlayerManager.unbindFromService(serviceToken);
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }

        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }
}
