package com.free.music.mp3.player.pservices;

/**
 * Holds the listener the service's changes are delivered to, through MusicServiceActivity.
 */
public final class PlayerCallbacks {

    private PlayerCallbacks() {
    }

    /**
     * Every method has an empty default, so each listener overrides only the events it needs.
     */
    public interface PlayerServiceListener {

        default void onServiceConnected() {
        }

        default void onServiceDisconnected() {
        }

        default void onQueueChanged() {
        }

        /**
         * Listeners that only override onPlayingMetaChanged hear meta changes through this.
         */
        default void onMetaChanged() {
            onPlayingMetaChanged();
        }

        default void onPlayingMetaChanged() {
        }

        default void onPlayStateChanged() {
        }

        default void onRepeatModeChanged() {
        }

        default void onShuffleModeChanged() {
        }

        default void onMediaStoreChanged() {
        }

        default void onSongChanged() {
        }

        default void onPlaybackPrepared() {
        }

        default void onPlaybackStopped() {
        }

        default void onBufferingChanged() {
        }

        default void onProgressChanged() {
        }

        default void onPlaybackError() {
        }

        default void onPlaybackStateChanged() {
        }

        default void onPlaylistChanged() {
        }

        default void onSettingsChanged() {
        }

        default void onSongAdded() {
        }

        default void onSongRemoved() {
        }

        default void onSongsSorted() {
        }

        default void onStorageChanged() {
        }

        default void onIdle() {
        }
    }
}
