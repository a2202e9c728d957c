/*
 * Compact now-playing bar showing the title, artist, cover, transport buttons and progress;
 * tapping it opens PlayerActivity. Player changes arrive both as PlayerServiceListener callbacks
 * and as EventBus events, and both paths lead to updateSongInfo, updatePlayPauseButton and
 * scheduleProgressUpdate. onCreate must come first: it sets context, inflates and binds the views,
 * and registers on the bus. onDestroy unregisters and stops the progress loop.
 */
package com.free.music.mp3.player.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.events.EventProvider;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.PlayerCallbacks.PlayerServiceListener;
import com.free.music.mp3.player.ui.base.view.BaseLayoutView;
import com.free.music.mp3.player.ui.custom.CircleImageView;
import com.free.music.mp3.player.ui.player.PlayerActivity;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerSongView extends BaseLayoutView implements PlayerServiceListener {
    @BindView(R.id.pb_playing_song) ProgressBar pbPlayingSong;
    @BindView(R.id.iv_cover_playing_song) CircleImageView ivCoverPlayingSong;
    @BindView(R.id.tv_playing_song_title) TextView tvPlayingSongTitle;
    @BindView(R.id.tv_playing_song_author) TextView tvPlayingSongAuthor;
    @BindView(R.id.pb_progressbar) ProgressBar pbProgressbar;
    @BindView(R.id.iv_playing_play) AppCompatImageView ivPlayingPlay;
    @BindView(R.id.iv_playing_next) AppCompatImageView ivPlayingNext;
    @BindView(R.id.iv_playing_prev) AppCompatImageView ivPlayingPrev;

    /**
     * Duration of the displayed song, read by PlayerProgressRunnable.
     */
    long songDuration;
    private Song currentSong;
    private Context context;
    private View rootView;

    Handler handler = new Handler();

    public PlayerSongView(Context context) {
        super(context);
    }

    /**
     * A 0–100 scale, matching the percentage values PlayerProgressRunnable writes.
     */
    private void resetProgressBar() {
        pbPlayingSong.setProgress(0);
        pbPlayingSong.setMax(100);
    }

    /**
     * If the song's file is gone, the bar hides, the player is released, and the method returns
     * before the play button is updated. An exception during that check is swallowed and the song
     * is shown anyway. With no usable song, the bar hides only when the queue is null or empty.
     */
    public void updateSongInfo() {
        DebugLog.loge("setPlayingSongInfo - Playing queue: " + MusicPlayerManager.getQueue().size());
        currentSong = MusicPlayerManager.getCurrentSong();

        // Reset first, so a song that fails the checks leaves 0 rather than the previous song's
        // length.
        songDuration = 0;

        if (currentSong != null && currentSong.data != null && !currentSong.data.isEmpty()) {
            try {
                if (!new File(currentSong.data).exists()) {
                    setVisibility(GONE);
                    MusicPlayerManager.releasePlayer();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            songDuration = currentSong.duration;
            setVisibility(VISIBLE);
            tvPlayingSongTitle.setText(currentSong.title);
            tvPlayingSongAuthor.setText(currentSong.getArtistName());

            MediaUtils.loadImageFileWithPlaceholder(context, currentSong.data, R.drawable.ic_img_song_default, ivCoverPlayingSong);

            scheduleProgressUpdate();

        } else {
            if (MusicPlayerManager.getQueue() == null || MusicPlayerManager.getQueue().isEmpty()) {
                setVisibility(GONE);
            }
        }

        updatePlayPauseButton();
    }

    /**
     * Keeps at most one pending update. Removing before posting stops repeated calls from starting
     * parallel 250 ms loops.
     */
    public void scheduleProgressUpdate() {
        if (handler == null) {
            handler = new Handler();
        }

        if (progressRunnable == null) {
            progressRunnable = new PlayerProgressRunnable(this);
        }

        handler.removeCallbacks(progressRunnable);

        handler.postDelayed(progressRunnable, 250);
    }

    /**
     * Created once and reused, so removeCallbacks can find it.
     */
    private Runnable progressRunnable = null;

    @Override
    public void onRepeatModeChanged() {
        DebugLog.logd("onRepeatModeChanged");
    }

    @Override
    public void onServiceDisconnected() {
        DebugLog.logd("onServiceDisconnected");
    }

    @Override
    public void onPlayingMetaChanged() {
        DebugLog.logd("onPlayingMetaChanged");
        updateSongInfo();
    }

    @Override
    public void onShuffleModeChanged() {
        DebugLog.logd("onShuffleModeChanged");
    }

    @Override
    public void onServiceConnected() {
        DebugLog.logd("onServiceConnected");
        updateSongInfo();
    }

    @Override
    public void onPlayStateChanged() {
        DebugLog.logd("onPlayStateChanged");

        updatePlayPauseButton();
        scheduleProgressUpdate();
    }

    @Override
    public void onQueueChanged() {
        DebugLog.logd("onQueueChanged");
        updateSongInfo();
    }

    @Override
    public void onMediaStoreChanged() {
        DebugLog.logd("onMediaStoreChanged");
        updateSongInfo();
    }

    /**
     * In landscape the cover and play button become 32 dp and the side buttons 28 dp; in portrait
     * they return to 42 dp and wrap_content. This needs the context set in onCreate.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivCoverPlayingSong.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 32);

            ivPlayingPlay.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 32);
            ivPlayingNext.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 28);
            ivPlayingPrev.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 28);

        } else { // Portrait
            ivCoverPlayingSong.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 42);
            ivPlayingPlay.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 42);
            ivPlayingNext.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ivPlayingPrev.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void onCreate() {
        context = getBaseActivity();
        // Inflated with no parent, so the layout root's layout_ attributes are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.subview_home_player, null);
        addView(rootView);

        ButterKnife.bind(this, rootView);
        // Registered after binding because onMessageEvent touches the bound views.
        EventBus.getDefault().register(this);

        resetProgressBar();

        updateSongInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventProvider event) {
        switch (event.getEventType()) {
            case META_CHANGED:
            case QUEUE_CHANGED:
            case MEDIA_STORE_CHANGED:
                updateSongInfo();
                break;
            case PLAY_STATE_CHANGED:
                updatePlayPauseButton();
                scheduleProgressUpdate();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.rl_home_player_container)
    void onOpenPlayerScreen() {
        // context is the base activity from onCreate, which the cast relies on. Request code 12
        // identifies this launch in the activity's result.
        Intent i = new Intent(context, PlayerActivity.class);
        ((Activity) context).startActivityForResult(i, 12);
    }

    @OnClick(R.id.iv_playing_play)
    void onPlay() {
        // The icon is not changed here; updatePlayPauseButton redraws it when play-state changes
        // arrive.
        if (MusicPlayerManager.isPlayingNow()) {
            MusicPlayerManager.pausePlayback();

        } else {
            MusicPlayerManager.startPlayback();
        }
    }

    @OnClick(R.id.iv_playing_next)
    void onPlayNext() {
        MusicPlayerManager.playNext();
    }

    @OnClick(R.id.iv_playing_prev)
    void onPlayPrev() {
        MusicPlayerManager.playPrevious();
    }

    public void updatePlayPauseButton() {
        if (MusicPlayerManager.isPlayingNow()) {
            ivPlayingPlay.setImageResource(R.drawable.ic_pause_min);

        } else {
            ivPlayingPlay.setImageResource(R.drawable.ic_play_min);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the bus registration and any pending progress post.
        EventBus.getDefault().unregister(this);
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }

        super.onDestroy();
    }
}
