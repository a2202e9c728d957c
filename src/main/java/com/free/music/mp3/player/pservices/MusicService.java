/*
 * Runs playback of a song queue with one MediaPlayer and reports every change to the outside.
 * Commands arrive from bound activities through MusicBinder, from widget and notification intents
 * in onStartCommand, from the media session, from audio-focus messages on the main handler and
 * from shake detection. openSong is the single step that loads a song; startPlayback,
 * pausePlayback, playNext and playPrevious are built on it and keep the prepared, playing and
 * position fields consistent. Every state change ends in notifyChange, which sends a broadcast,
 * refreshes each widget, updates the media session and notification for song or play-state changes
 * and posts an EventBus event.
 */
package com.free.music.mp3.player.pservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bumptech.glide.Glide;
import com.free.music.mp3.player.events.EventProvider;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.playback.events.PlayerEventType;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_4x1_Card;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_4x1_Classic;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_4x2;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_4x5;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_5x1;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_5x2;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_5x5;
import com.free.music.mp3.player.pservices.glide.SongImageLoader;
import com.free.music.mp3.player.pservices.phone.CallState;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the queue with a MediaPlayer. The queue is kept in the order it was opened (getPlaylist)
 * and in the order it plays (getQueue, shuffled while shuffle is on); the position indexes the
 * playing order. Each change is broadcast for the activities, the lock screen and the widgets.
 */
public class MusicService extends Service {
    /**
     * All action strings share this prefix, and onStartCommand and the widget receiver filter
     * match exactly these strings, so changing it changes every command and broadcast name.
     */
    private static final String PREFIX = "com.free.music.mp3.player.mp3.musicplayerpro.";
    private static final String META_CHANGED = PREFIX + "metachanged";
    private static final String QUEUE_CHANGED = PREFIX + "queuechanged";
    private static final String PLAY_STATE_CHANGED = PREFIX + "playstatechanged";
    private static final String REPEAT_MODE_CHANGED = PREFIX + "repeatmodechanged";
    private static final String SHUFFLE_MODE_CHANGED = PREFIX + "shufflemodechanged";
    private static final String MEDIA_STORE_CHANGED = PREFIX + "mediastorechanged";
    private static final String CHANNEL_ID = "playing_notification";
    private static final int NOTIFICATION_ID = 1;
    /**
     * handlePlayerMessage reacts only to messages with this code and reads the focus change from
     * arg1.
     */
    private static final int MSG_FOCUS_CHANGE = 6;

    /**
     * Told when 5 s or less of the song remain.
     */
    interface SongEndListener {
        void onSongEnding();
    }

    /**
     * Returned from onBind, so a bound client gets this same service instance and can call its
     * public methods directly.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Runs on the main looper; focus-change messages and runnables given to post, such as artwork
     * loading, execute there.
     */
    final Handler playerHandler = new Handler(Looper.getMainLooper(), this::handlePlayerMessage);
    Handler progressHandler;
    /**
     * Set in startPlayback to a fade-out when the fade preference is on and cleared to null
     * otherwise.
     */
    SongEndListener songEndListener;
    MediaSessionCompat mediaSession;
    final AppWidget_4x1_Classic appWidget4x1Classic = AppWidget_4x1_Classic.getInstance();
    final AppWidget_4x2 appWidget4x2 = AppWidget_4x2.getInstance();
    final AppWidget_4x5 appWidget4x5 = AppWidget_4x5.getInstance();
    final AppWidget_4x1_Card appWidget4x1Card = AppWidget_4x1_Card.getInstance();
    final AppWidget_5x5 appWidget5x5 = AppWidget_5x5.getInstance();
    final AppWidget_5x2 appWidget5x2 = AppWidget_5x2.getInstance();
    final AppWidget_5x1 appWidget5x1 = AppWidget_5x1.getInstance();

    /**
     * The service while it runs, for receivers that cannot bind to it; the static
     * MusicPlayerManager.service is cleared once no activity is bound.
     */
    public static MusicService running;
    private final IBinder binder = new MusicBinder();
    /**
     * The songs in the order they were opened; shuffling rebuilds the playing order from this
     * list.
     */
    private final List<Song> originalQueue = new ArrayList<>();
    /**
     * The order songs play in; position indexes this list, not the opened order.
     */
    private final List<Song> playingQueue = new ArrayList<>();
    /**
     * -1 means no song is selected, and getCurrentSong then returns Song.EMPTY_SONG.
     */
    private int position = -1;
    /**
     * 0 off, 1 all, 2 one.
     */
    private int repeatMode;
    /**
     * 0 off, 1 on.
     */
    private int shuffleMode;
    private MediaPlayer player;
    /**
     * True only once prepare has succeeded for the current song; the progress and duration getters
     * and seekTo do nothing useful while it is false.
     */
    private boolean prepared;
    private boolean playing;
    /**
     * Set only on a transient focus loss while playing, so that regaining focus resumes playback
     * that the loss paused and nothing else.
     */
    private boolean pausedByFocusLoss;
    /**
     * Compared by reference in startPlayback, so replaying the same Song object, as repeat-one
     * does, does not add a second history entry.
     */
    private Song historySong;
    private VolumeFader fader;
    private AudioManager audioManager;
    private AudioFocusHandler audioFocusHandler;
    private CallState callState;
    private AppWidgetCommandReceiver widgetReceiver;
    private ProgressUpdater progressUpdater;
    private ShakeDetector shakeDetector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first so receivers that cannot bind can reach the service while the rest is
        // being set up.
        running = this;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Each natural end of a song goes through onSongCompleted, which saves a zero resume
        // position and advances without force.
        player.setOnCompletionListener(mp -> onSongCompleted());
        fader = new VolumeFader(player);
        progressHandler = new Handler(Looper.getMainLooper());
        progressUpdater = new ProgressUpdater(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioFocusHandler = new AudioFocusHandler(this);
        callState = new CallState(this, new CallStateHandler(this));
        callState.start();

        ComponentName buttonReceiver = new ComponentName(this, MediaButtonIntentReceiver.class);
        Intent buttonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(buttonReceiver);
        // The session is given the media-button receiver and a broadcast for it, so hardware
        // buttons reach MediaButtonIntentReceiver.
        mediaSession = new MediaSessionCompat(this, "MusicService", buttonReceiver,
                PendingIntent.getBroadcast(this, 0, buttonIntent, 0));
        mediaSession.setCallback(new MediaSessionCallback(this));
        // Declares that this session handles media buttons and transport controls itself.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);

        widgetReceiver = new AppWidgetCommandReceiver(this);
        // Widgets send their commands as this broadcast action; onDestroy unregisters the
        // receiver.
        registerReceiver(widgetReceiver, new IntentFilter(PREFIX + "appwidgetupdate"));

        shakeDetector = new ShakeDetector(this);
        // Shake skipping starts in the state saved in preferences.
        setShakeEnabled(PreferenceUtils.isOnOffShakeHand(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Widgets and media buttons start the service in the foreground, so it must show its
        // notification at once.
        startForeground(NOTIFICATION_ID, buildNotification());
        // A start without an action, such as a plain startService, only refreshes the foreground
        // notification.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case PREFIX + "togglepause":
                    togglePlayPause();
                    break;
                case PREFIX + "play":
                    startPlayback();
                    break;
                case PREFIX + "pause":
                    pausePlayback();
                    break;
                // Stop keeps the song loaded and only pauses and rewinds to 0, so play resumes
                // from the start.
                case PREFIX + "stop":
                    pausePlayback();
                    seekTo(0);
                    break;
                case PREFIX + "skip":
                    playNext(true);
                    break;
                case PREFIX + "rewind":
                    playPrevious(true);
                    break;
                case PREFIX + "shuffle":
                    toggleShuffleMode();
                    break;
                case PREFIX + "repeat":
                    cycleRepeatMode();
                    break;
                case PREFIX + "quitservice":
                    quit();
                    break;
            }
        }
        // If the system kills the service it is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clears the static reference, stops listeners and queued callbacks, abandons focus, and
        // releases the media session and player last, since pending work might still touch the
        // player.
        super.onDestroy();
        running = null;
        unregisterReceiver(widgetReceiver);
        callState.stop();
        shakeDetector.setEnabled(false);
        progressHandler.removeCallbacksAndMessages(null);
        playerHandler.removeCallbacksAndMessages(null);
        fader.cancel();
        audioManager.abandonAudioFocus(audioFocusHandler);
        mediaSession.setActive(false);
        mediaSession.release();
        player.release();
    }

    public static Bitmap toAlbumArt(Bitmap bitmap) {
        // Glide reuses its bitmaps, so the session gets its own copy.
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        // Bitmap.getConfig can return null for some formats, so ARGB_8888 is used in that case;
        // the copy is immutable.
        return bitmap.copy(config, false);
    }

    public List<Song> getQueue() {
        return playingQueue;
    }

    public List<Song> getPlaylist() {
        return originalQueue;
    }

    public int getQueuePosition() {
        return position;
    }

    public Song getCurrentSong() {
        // The bounds check covers both an empty queue and position -1.
        return position >= 0 && position < playingQueue.size() ? playingQueue.get(position) : Song.EMPTY_SONG;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isLastTrack() {
        // Also true for an empty queue, because position -1 equals size 0 minus 1.
        return position == playingQueue.size() - 1;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public int getSongProgressMillis() {
        // Returns 0 instead of querying a player that has nothing loaded.
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getSongDurationMillis() {
        return prepared ? player.getDuration() : 0;
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public void post(Runnable runnable) {
        playerHandler.post(runnable);
    }

    /**
     * A non-empty list needs a valid startPosition when shuffle is on, or remove throws
     * IndexOutOfBoundsException; e.g. [A, B, C] with start 2 becomes C followed by A and B in
     * random order, and playback opens index 0.
     */
    public void openQueue(List<Song> songs, int startPosition, boolean play) {
        originalQueue.clear();
        originalQueue.addAll(songs);
        playingQueue.clear();
        playingQueue.addAll(songs);
        // With shuffle off the playing order is an exact copy and startPosition is kept.
        if (shuffleMode == 1 && !songs.isEmpty()) {
            // The chosen song plays first, the rest follow in random order.
            Song first = playingQueue.remove(startPosition);
            Collections.shuffle(playingQueue);
            playingQueue.add(0, first);
            startPosition = 0;
        }
        notifyChange(QUEUE_CHANGED);
        // An empty list still clears both orders and announces the change but loads nothing,
        // leaving position where it was.
        if (!songs.isEmpty()) {
            openSong(startPosition, play);
        }
    }

    /**
     * Puts the edited songs (new path or tags) in place of their old copies in the queue.
     */
    public void updateSongs(List<Song> songs) {
        // Each edited song replaces every queue entry with its cursorId in both orders, so
        // position and order are unchanged.
        for (Song song : songs) {
            replaceSong(originalQueue, song);
            replaceSong(playingQueue, song);
        }
        // The stored current song is refreshed because the current entry may have just been
        // replaced.
        PreferenceUtils.setCurrentSong(this, getCurrentSong());
        notifyChange(QUEUE_CHANGED);
        notifyChange(META_CHANGED);
    }

    private static void replaceSong(List<Song> queue, Song song) {
        for (int i = 0; i < queue.size(); i++) {
            // Matches by cursorId alone, not equals, since the edited copy may carry a new path.
            if (queue.get(i).cursorId == song.cursorId) {
                queue.set(i, song);
            }
        }
    }

    public void playSongAt(int index) {
        openSong(index, true);
    }

    /**
     * Moves to the song at index, and keeps playing only if it was playing.
     */
    public void skipToQueueItem(int index) {
        openSong(index, playing);
    }

    private void openSong(int index, boolean play) {
        // An index outside the queue is ignored without touching position or the player.
        if (index < 0 || index >= playingQueue.size()) {
            return;
        }
        position = index;
        Song song = playingQueue.get(index);
        // Progress updates and any fade belong to the previous song, so they are stopped before
        // the player is reset.
        progressHandler.removeCallbacksAndMessages(null);
        fader.cancel();
        playing = false;
        prepared = false;
        try {
            // A MediaPlayer must be reset before it accepts a new data source.
            player.reset();
            player.setDataSource(song.data);
            // Prepares synchronously, so the calling thread waits until the file is ready.
            player.prepare();
            player.setVolume(1f, 1f);
            prepared = true;
            // With the save-played-song preference on, the song resumes at its stored position; 0
            // means it starts at the beginning.
            if (PreferenceUtils.isSavePlayedSong(this)) {
                long playedPosition = DatabaseManager.getInstance().getHelper().getSongInPlayedPosition(song.cursorId);
                if (playedPosition > 0) {
                    player.seekTo((int) playedPosition);
                }
            }
        } catch (Exception e) {
            // On any failure prepared stays false, so the song is announced but not played and
            // PLAY_STATE_CHANGED reports it stopped.
            DebugLog.loge(e);
        }
        PreferenceUtils.setCurrentSong(this, song);
        updateMediaSessionMetadata(song);
        notifyChange(META_CHANGED);
        // Starting only when prepared keeps a failed load from calling startPlayback, which would
        // otherwise call openSong again in a loop.
        if (play && prepared) {
            startPlayback();
        } else {
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    public void startPlayback() {
        // With nothing prepared, the current song is loaded and started; openSong calls back here
        // only after a successful prepare, so this recursion ends.
        if (!prepared) {
            if (position >= 0 && position < playingQueue.size()) {
                openSong(position, true);
            }
            return;
        }
        // Already playing: nothing to do and nothing broadcast.
        if (playing) {
            return;
        }
        // If focus is refused, playback stays paused and no change is broadcast.
        if (audioManager.requestAudioFocus(audioFocusHandler, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return;
        }
        player.start();
        playing = true;
        // The fade-in starts with playback, and a fade-out is armed for when the song nears its
        // end.
        if (PreferenceUtils.isOnOffFadeVolume(this)) {
            fader.fadeIn(10, 100);
            songEndListener = () -> fader.fadeOut(50, 100);
        } else {
            songEndListener = null;
        }
        Song song = getCurrentSong();
        // Each new song is added to the played history once when it starts.
        if (song != historySong) {
            historySong = song;
            DatabaseManager.getInstance().getHelper().addSongInHistory(song);
        }
        // Restarts progress updates from scratch, so exactly one updater is queued.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.post(progressUpdater);
        notifyChange(PLAY_STATE_CHANGED);
    }

    public void pausePlayback() {
        if (!playing) {
            return;
        }
        // The volume is reset to full after cancelling any fade, so the next start does not begin
        // at a reduced level.
        fader.cancel();
        player.setVolume(1f, 1f);
        player.pause();
        playing = false;
        progressHandler.removeCallbacksAndMessages(null);
        notifyChange(PLAY_STATE_CHANGED);
    }

    public void togglePlayPause() {
        if (playing) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * With force (a user's skip) repeat-one moves on and the last song wraps to the first; without
     * it (a song ended) repeat-one replays and, with repeat off, the last song stops.
     */
    public void playNext(boolean force) {
        // With an empty queue there is nothing to move to.
        if (playingQueue.isEmpty()) {
            return;
        }
        // Repeat-one reopens the current song only when it ended by itself.
        if (repeatMode == 2 && !force) {
            openSong(position, true);
        } else if (!isLastTrack()) {
            openSong(position + 1, true);
        } else if (repeatMode != 0 || force) {
            openSong(0, true);
        } else {
            // Reached only when a song ended with repeat off on the last track, so the player has
            // already stopped and only the state is updated.
            playing = false;
            progressHandler.removeCallbacksAndMessages(null);
            notifyChange(PLAY_STATE_CHANGED);
        }
    }

    public void playPrevious(boolean force) {
        if (playingQueue.isEmpty()) {
            return;
        }
        // Repeat-one restarts the current song unless the user forced a skip back.
        if (repeatMode == 2 && !force) {
            openSong(position, true);
        } else if (position > 0) {
            openSong(position - 1, true);
        } else {
            // At the first song, repeat all wraps to the last one; otherwise the first song
            // restarts.
            openSong(repeatMode == 1 ? playingQueue.size() - 1 : 0, true);
        }
    }

    private void onSongCompleted() {
        Song song = getCurrentSong();
        // A song heard to the end starts from the beginning next time.
        DatabaseManager.getInstance().getHelper().addSongInPlayedPosition(song.cursorId, 0);
        playNext(false);
    }

    /**
     * Seeks within the current song and returns the new position in ms.
     */
    public int seekTo(int millis) {
        // Without a prepared song the seek is skipped but millis is still returned.
        if (prepared) {
            player.seekTo(millis);
            // Restarting the updater makes the shown progress jump to the new position at once.
            if (playing) {
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler.post(progressUpdater);
            }
        }
        return millis;
    }

    public void setShuffleMode(int mode) {
        // Setting the mode already in effect keeps the current order.
        if (mode == shuffleMode) {
            return;
        }
        shuffleMode = mode;
        Song current = getCurrentSong();
        // Both branches rebuild the playing order from the opened order.
        playingQueue.clear();
        playingQueue.addAll(originalQueue);
        if (mode == 1) {
            // The current song stays first, so playing goes on uninterrupted.
            playingQueue.remove(current);
            Collections.shuffle(playingQueue);
            // With no current song nothing is put in front, and position becomes 0 or -1 for an
            // empty queue.
            if (current != Song.EMPTY_SONG) {
                playingQueue.add(0, current);
            }
            position = playingQueue.isEmpty() ? -1 : 0;
        } else {
            // Finds the current song's place in the opened order; -1 when there is none.
            position = originalQueue.indexOf(current);
        }
        notifyChange(SHUFFLE_MODE_CHANGED);
        notifyChange(QUEUE_CHANGED);
    }

    public void toggleShuffleMode() {
        setShuffleMode(shuffleMode == 1 ? 0 : 1);
    }

    public void setRepeat(boolean repeat) {
        // Only off or all can be set here; repeat-one is reached only through cycleRepeatMode.
        repeatMode = repeat ? 1 : 0;
        notifyChange(REPEAT_MODE_CHANGED);
    }

    /**
     * Off, then all, then one, then off again.
     */
    public void cycleRepeatMode() {
        // Values run 0, 1, 2 and back to 0, e.g. 2 becomes (2 + 1) % 3 = 0.
        repeatMode = (repeatMode + 1) % 3;
        notifyChange(REPEAT_MODE_CHANGED);
    }

    /**
     * While on, a shake of the phone skips to the next song.
     */
    public void setShakeEnabled(boolean enabled) {
        shakeDetector.setEnabled(enabled);
    }

    public void addSong(Song song) {
        // Appending after every existing entry never shifts position.
        originalQueue.add(song);
        playingQueue.add(song);
        notifyChange(QUEUE_CHANGED);
    }

    public void addSong(int index, Song song) {
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        addSongs(index, songs);
    }

    public void addSongs(List<Song> songs) {
        originalQueue.addAll(songs);
        playingQueue.addAll(songs);
        notifyChange(QUEUE_CHANGED);
    }

    /**
     * Inserts into the playing order at index, and after the current song in the opened order.
     */
    public void addSongs(int index, List<Song> songs) {
        // The index just after the current song in the opened order, or 0 when the current song is
        // not in it.
        int originalIndex = originalQueue.indexOf(getCurrentSong()) + 1;
        // With shuffle off both orders match, so index fits both lists; index must lie within 0 to
        // the list size.
        originalQueue.addAll(shuffleMode == 1 ? originalIndex : index, songs);
        playingQueue.addAll(index, songs);
        // Inserting at or before the current song shifts it back; e.g. position 2 with two songs
        // inserted at index 1 becomes 4.
        if (index <= position) {
            position += songs.size();
        }
        notifyChange(QUEUE_CHANGED);
    }

    public void removeSong(Song song) {
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        removeSongs(songs);
    }

    /**
     * The current song keeps playing; removing it opens the song that follows in its place.
     */
    public void removeSongs(List<Song> songs) {
        // Counts how many entries before the current one will be removed, to keep position on the
        // right song if the current song itself goes.
        Song current = getCurrentSong();
        int removedBefore = 0;
        for (int i = 0; i < position; i++) {
            if (songs.contains(playingQueue.get(i))) {
                removedBefore++;
            }
        }
        // removeAll drops every entry equal to a listed song, including duplicates.
        originalQueue.removeAll(songs);
        playingQueue.removeAll(songs);
        int index = playingQueue.indexOf(current);
        // When the current song was removed, the song that followed it slides into position minus
        // the removed count; e.g. position 3 with one earlier entry and the current one removed
        // opens index 2, clamped to the last entry.
        position = index >= 0 ? index : Math.min(position - removedBefore, playingQueue.size() - 1);
        // An emptied queue gives position -1 and nothing is opened; otherwise the replacement
        // keeps the old playing state.
        if (index < 0 && position >= 0) {
            openSong(position, playing);
        }
        notifyChange(QUEUE_CHANGED);
    }

    public void releasePlayer() {
        progressHandler.removeCallbacksAndMessages(null);
        // The player keeps its instance but drops the loaded song, so a later startPlayback
        // reloads it through openSong.
        player.reset();
        prepared = false;
        playing = false;
        notifyChange(PLAY_STATE_CHANGED);
    }

    public void quit() {
        pausePlayback();
        // Removes the notification with the foreground state before the service stops.
        stopForeground(true);
        stopSelf();
    }

    public void notifyChange(String action) {
        // The broadcast goes first, then each widget decides from the action whether to redraw.
        sendBroadcast(new Intent(action));
        appWidget4x1Classic.refreshOnBroadcast(this, action);
        appWidget4x2.refreshOnBroadcast(this, action);
        appWidget4x5.refreshOnBroadcast(this, action);
        appWidget4x1Card.refreshOnBroadcast(this, action);
        appWidget5x5.refreshOnBroadcast(this, action);
        appWidget5x2.refreshOnBroadcast(this, action);
        appWidget5x1.refreshOnBroadcast(this, action);
        // Only song and play-state changes touch the media session and notification.
        if (META_CHANGED.equals(action) || PLAY_STATE_CHANGED.equals(action)) {
            updateMediaSessionState();
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
        }
        PlayerEventType eventType = eventTypeOf(action);
        if (eventType != null) {
            EventBus.getDefault().post(new EventProvider(eventType));
        }
    }

    /**
     * Maps each broadcast action to its event type; any other action gets null and no event is
     * posted.
     */
    private static PlayerEventType eventTypeOf(String action) {
        switch (action) {
            case META_CHANGED:
                return PlayerEventType.META_CHANGED;
            case QUEUE_CHANGED:
                return PlayerEventType.QUEUE_CHANGED;
            case PLAY_STATE_CHANGED:
                return PlayerEventType.PLAY_STATE_CHANGED;
            case REPEAT_MODE_CHANGED:
                return PlayerEventType.REPEAT_MODE_CHANGED;
            case SHUFFLE_MODE_CHANGED:
                return PlayerEventType.SHUFFLE_MODE_CHANGED;
            case MEDIA_STORE_CHANGED:
                return PlayerEventType.MEDIA_STORE_CHANGED;
            default:
                return null;
        }
    }

    /**
     * Returns false for any other message code, leaving it unhandled.
     */
    private boolean handlePlayerMessage(Message msg) {
        if (msg.what == MSG_FOCUS_CHANGE) {
            switch (msg.arg1) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    player.setVolume(1f, 1f);
                    // Regaining focus restores full volume, but resumes only playback that a
                    // transient loss paused.
                    if (pausedByFocusLoss) {
                        pausedByFocusLoss = false;
                        startPlayback();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // A permanent loss pauses and forgets any resume, so a later gain does not
                    // start playback.
                    pausedByFocusLoss = false;
                    pausePlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Records whether music was playing before the pause, since pausePlayback
                    // clears playing.
                    pausedByFocusLoss = playing;
                    pausePlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lowers the volume instead of pausing; a later gain sets it back to full.
                    player.setVolume(0.2f, 0.2f);
                    break;
            }
            return true;
        }
        return false;
    }

    private void updateMediaSessionState() {
        // Every transport action is always offered; the position is sampled now with speed 1, so
        // controllers can extrapolate progress.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                        getSongProgressMillis(), 1f)
                .build());
    }

    private void updateMediaSessionMetadata(Song song) {
        MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artistName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.albumName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.duration)
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, position + 1)
                .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, playingQueue.size());
        // Album art is loaded through a runnable posted to the main handler rather than here.
        post(new ArtworkLoader(this, SongImageLoader.RequestOptions.create(Glide.with(this), song)
                .createFactory().build(), new Point(500, 500), metadata));
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel, created once with low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Song song = getCurrentSong();
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_arrow_white_24dp)
                .setContentTitle(song == Song.EMPTY_SONG ? getString(R.string.app_name) : song.title)
                .setContentText(song.artistName)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(playing)
                .addAction(R.drawable.ic_skip_previous_white_24dp, "", commandIntent("rewind"))
                .addAction(playing ? R.drawable.ic_pause_widget : R.drawable.ic_play_arrow_white_24dp, "",
                        commandIntent("togglepause"))
                .addAction(R.drawable.ic_skip_next_white_24dp, "", commandIntent("skip"))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "", commandIntent("quitservice"))
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2))
                .build();
    }

    private PendingIntent commandIntent(String command) {
        // Every command uses request code 0 and differs only by action, which is enough for the
        // system to keep the pending intents apart.
        Intent intent = new Intent(this, MusicService.class).setAction(PREFIX + command);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
    }

    private static int immutableFlag() {
        // FLAG_IMMUTABLE exists only from Android M, so older versions add no flag.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
