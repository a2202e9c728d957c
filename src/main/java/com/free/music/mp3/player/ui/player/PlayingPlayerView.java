/*
 * Player control panel that inflates its own layout in onCreate, binds the widgets through
 * ButterKnife and keeps them in step with MusicPlayerManager. Song details and the favorite, play,
 * shuffle and repeat icons are redrawn by refreshSongInfo, which PlayerServiceListener callbacks
 * and EventBus events trigger. A single ProgressUpdater runnable on the view's Handler polls the
 * playback position every 250 ms while music plays, and scheduleProgressUpdate restarts it.
 * Playback button clicks forward to MusicPlayerManager without touching their icons, which follow
 * from later callbacks or events. onCreate must run before anything touches the widgets, and
 * onDestroy undoes its EventBus registration and pending polling.
 */
package com.free.music.mp3.player.ui.player;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventProvider;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.PlayerCallbacks.PlayerServiceListener;
import com.free.music.mp3.player.ui.base.view.BaseLayoutView;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayingPlayerView extends BaseLayoutView implements PlayerServiceListener {

    @BindView(R.id.tv_song_title)
    TextView tvSongTitle;

    @BindView(R.id.ll_song_title)
    LinearLayout llSongTitle;

    @BindView(R.id.tv_song_artist)
    TextView tvSongArtist;

    @BindView(R.id.ll_song_artist)
    LinearLayout llSongArtist;

    @BindView(R.id.rl_song_info)
    LinearLayout rlSongInfo;

    @BindView(R.id.tv_position)
    TextView tvPosition;

    @BindView(R.id.sb_progress)
    SeekBar sbProgress;

    @BindView(R.id.tv_duration)
    TextView tvDuration;

    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;

    @BindView(R.id.ib_play)
    ImageButton ibPlay;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.ib_favorite)
    ImageView ibFavorite;

    @BindView(R.id.ib_shuffle)
    ImageView ibShuffle;

    @BindView(R.id.ib_repeat)
    ImageView ibRepeat;

    @BindView(R.id.ib_add_song_to_playlist)
    ImageView ivAddSongToPlaylist;

    @BindView(R.id.rl_control_music)
    RelativeLayout rlControlMusic;

    /**
     * Length of the current song, copied by refreshSongInfo. ProgressUpdater measures the position
     * against it for the seek bar percentage. It keeps its last value when no song is current.
     */
    long duration;
    /**
     * Bound to the looper of the thread that constructs the view. ProgressUpdater reposts itself
     * on it, so all polling runs on that thread.
     */
    Handler handler = new Handler();

    private View controlsView;
    /**
     * Set to the hosting activity in onCreate; null until then.
     */
    private Context context;
    /**
     * Latest song read from MusicPlayerManager, or null when there is none. The favorite toggle
     * and the playlist event handler act on it.
     */
    private Song currentSong;
    /**
     * Assigned in onCreate before setupProgressControls, because the first refresh queries
     * favorites through it.
     */
    private GreenDAOHelper daoHelper;

    public PlayingPlayerView(Context context) {
        super(context);
    }

    /**
     * Tints the spinner and seek bar thumb, attaches the seek listener, then performs the first
     * refresh so the panel shows the current song as soon as it is created.
     */
    private void setupProgressControls() {
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
        sbProgress.getThumb().setColorFilter(ContextCompat.getColor(context, R.color.main_color), PorterDuff.Mode.SRC_IN);
        sbProgress.setProgress(0);
        // The bar holds a percentage. ProgressUpdater writes getPercentage(position, duration),
        // and ProgressSeekListener scales back: 25 on a 240000 ms song seeks to 60000.
        sbProgress.setMax(100);
        sbProgress.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        refreshSongInfo();
    }

    /**
     * Re-reads the current song and redraws text and icons, then reschedules polling, which is how
     * polling resumes after ProgressUpdater stopped reposting. With no current song, the previous
     * texts stay, icons are not redrawn and polling is not restarted.
     */
    private void refreshSongInfo() {
        currentSong = MusicPlayerManager.getCurrentSong();
        if (currentSong != null) {
            duration = currentSong.duration;
            tvSongTitle.setText(currentSong.title);
            tvSongTitle.setSelected(true);
            tvSongArtist.setText(currentSong.artistName);
            tvDuration.setText(MediaUtils.formatDuration(duration));
            refreshControlIcons();
            // Update progress state
            scheduleProgressUpdate();
        }
    }

    /**
     * Favorite is active only when the song has an id found in favorites. Play shows pause while
     * playing. Shuffle mode 1 is selected and any other value is off. Repeat 0 is none, 1 is all
     * and 2 is one.
     */
    private void refreshControlIcons() {
        //Refresh favorite icon
        if (currentSong != null && currentSong.getId() != null) {
            if (daoHelper.isExistSongInFavorites(currentSong.getId())) {
                ibFavorite.setImageResource(R.drawable.ic_favorite_active);
            } else {
                ibFavorite.setImageResource(R.drawable.ic_favorite);
            }
        } else {
            ibFavorite.setImageResource(R.drawable.ic_favorite);
        }
        //Refresh play icons
        if (MusicPlayerManager.isPlayingNow()) {
            ibPlay.setImageResource(R.drawable.ic_pause_max);
        } else {
            ibPlay.setImageResource(R.drawable.ic_play_max);
        }
        //Refresh shuffle icon
        if (MusicPlayerManager.getShuffleMode() == 1) {
            ibShuffle.setImageResource(R.drawable.ic_shuffter_sel);
        } else {
            ibShuffle.setImageResource(R.drawable.ic_no_shuffer);
        }
        //Refresh repeat icon
        int repeatMode = MusicPlayerManager.getRepeatMode();
        // Repeat values outside 0 to 2 leave whatever icon was shown before.
        if (repeatMode == 0) {
            ibRepeat.setImageResource(R.drawable.ic_no_repeat);
        } else if (repeatMode == 1) {
            ibRepeat.setImageResource(R.drawable.ic_repeat_all);
        } else if (repeatMode == 2) {
            ibRepeat.setImageResource(R.drawable.ic_repeat_one);
        }
    }

    /**
     * Removing before posting keeps at most one pending instance of the shared runnable. Several
     * refreshes in a row therefore restart the 250 ms delay instead of starting parallel polling
     * loops.
     */
    public void scheduleProgressUpdate() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 250);
    }

    /**
     * One shared instance, so removeCallbacks in scheduleProgressUpdate, onServiceDisconnected and
     * onDestroy can find and cancel it.
     */
    private Runnable progressRunnable = new ProgressUpdater(PlayingPlayerView.this);

    /**
     * Redraws only the repeat icon, using the same mapping as refreshControlIcons.
     */
    @Override
    public void onRepeatModeChanged() {
        DebugLog.logd("onRepeatModeChanged");
        //Refresh repeat icon
        int repeatMode = MusicPlayerManager.getRepeatMode();
        if (repeatMode == 0) {
            ibRepeat.setImageResource(R.drawable.ic_no_repeat);
        } else if (repeatMode == 1) {
            ibRepeat.setImageResource(R.drawable.ic_repeat_all);
        } else if (repeatMode == 2) {
            ibRepeat.setImageResource(R.drawable.ic_repeat_one);
        }
    }

    /**
     * Stops polling. Any exception from the handler call is logged instead of thrown.
     */
    @Override
    public void onServiceDisconnected() {
        DebugLog.logd("onServiceDisconnected");
        try {
            handler.removeCallbacks(progressRunnable);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    @Override
    public void onIdle() {

    }

    /**
     * Metadata, service connection, play state and queue callbacks all do a full refresh, which
     * also restarts progress polling.
     */
    @Override
    public void onPlayingMetaChanged() {
        DebugLog.logd("onPlayingMetaChanged");
        refreshSongInfo();
    }

    /**
     * Redraws only the shuffle icon; mode 1 means on.
     */
    @Override
    public void onShuffleModeChanged() {
        DebugLog.logd("onShuffleModeChanged");
        boolean isShuffleMode = MusicPlayerManager.getShuffleMode() == 1;
        if (isShuffleMode) {
            ibShuffle.setImageResource(R.drawable.ic_shuffter_sel);
        } else {
            ibShuffle.setImageResource(R.drawable.ic_no_shuffer);
        }
    }

    @Override
    public void onServiceConnected() {
        DebugLog.logd("onServiceConnected");
        refreshSongInfo();
    }

    @Override
    public void onPlayStateChanged() {
        DebugLog.logd("onPlayStateChanged");
        refreshSongInfo();
    }

    @Override
    public void onQueueChanged() {
        DebugLog.logd("onQueueChanged");
        refreshSongInfo();
    }

    /**
     * Acts only when the host is a PlayerActivity, handing it the button view; any other host
     * ignores the click.
     */
    @OnClick(R.id.ib_add_song_to_playlist)
    void onAddSongToPlaylist() {
        if(getBaseActivity() instanceof PlayerActivity){
            ((PlayerActivity) getBaseActivity()).addToPlaylist(ivAddSongToPlaylist);
        }
    }

    /**
     * Order matters: context is needed to inflate, views must be bound before
     * setupProgressControls uses them, and daoHelper must exist before the first favorite query.
     * The EventBus registration pairs with the unregister in onDestroy; a second onCreate without
     * onDestroy would register twice, which EventBus rejects with an exception.
     */
    @Override
    public void onCreate() {
        context = getBaseActivity();
        controlsView = LayoutInflater.from(context).inflate(R.layout.subview_playing_player_controls, null);
        addView(controlsView);
        // Fills the widget fields and wires the click handlers through
        // PlayingPlayerView_ViewBinding.
        ButterKnife.bind(this, controlsView);
        EventBus.getDefault().register(this);
        daoHelper = DatabaseManager.getInstance().getHelper();
        setupProgressControls();
    }

    /**
     * Toggles favorite state for the current song and sets the icon before the change is made.
     * Removal goes through daoHelper with a toast shown here, while adding is delegated to
     * MusicPlayerManager. Songs without an id are ignored.
     */
    @OnClick(R.id.ib_favorite)
    void onFavoriteCurrentSong() {
        if (currentSong != null && currentSong.getId() != null) {
            if (daoHelper.isExistSongInFavorites(currentSong.getId())) {
                ibFavorite.setImageResource(R.drawable.ic_favorite);
                daoHelper.removeSongOutFavorite(currentSong.getId());
                MediaUtils.showToastResource(context, R.string.msg_removed_song_to_favorite);
            } else {
                ibFavorite.setImageResource(R.drawable.ic_favorite_active);
                MusicPlayerManager.addToFavorites(currentSong);
            }
        }
    }

    /**
     * Only PLAYLIST_CHANGED is handled: it redraws the favorite icon from the database. Other
     * EventData types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData event) {
        if (event.getType() == EventType.PLAYLIST_CHANGED) {
            if (currentSong != null && daoHelper.isExistSongInFavorites(currentSong.getId())) {
                ibFavorite.setImageResource(R.drawable.ic_favorite_active);
            } else {
                ibFavorite.setImageResource(R.drawable.ic_favorite);
            }
        }
    }

    /**
     * Repeat and shuffle changes redraw one icon each; every other event type falls through to a
     * full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(EventProvider providers) {
        switch (providers.getEventType()) {
            case REPEAT_MODE_CHANGED:
                onRepeatModeChanged();
                break;
            case SHUFFLE_MODE_CHANGED:
                onShuffleModeChanged();
                break;
            default:
                refreshSongInfo();
                break;
        }
    }

    /**
     * The button is disabled only while the synchronous toggle call runs. The play/pause icon is
     * not changed here; it follows from a later refresh.
     */
    @OnClick(R.id.ib_play)
    void onPlayCurrentSong(View view) {
        view.setEnabled(false);
        if (MusicPlayerManager.isPlayingNow()) {
            MusicPlayerManager.pausePlayback();
        } else {
            MusicPlayerManager.startPlayback();
        }
        view.setEnabled(true);
    }

    @OnClick(R.id.ib_next)
    void onPlayNextSong() {
        MusicPlayerManager.playNext();
    }

    @OnClick(R.id.ib_prev)
    void onPlayPrevSong() {
        MusicPlayerManager.playPrevious();
    }

    /**
     * Repeat and shuffle icons are updated by onRepeatModeChanged and onShuffleModeChanged, not by
     * these click handlers.
     */
    @OnClick(R.id.ib_repeat)
    void onSetRepeatMode() {
        MusicPlayerManager.cycleRepeatMode();
    }

    @OnClick(R.id.ib_shuffle)
    void onSetShuffleMode() {
        MusicPlayerManager.toggleShuffleMode();
    }

    /**
     * Unregisters and cancels the pending progress runnable, so neither events nor polling touch
     * the view after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(progressRunnable);
    }
}
