/*
 * Lists the actions that the popup click listeners hand to MediaActions.runAction together with an
 * item.
 */
package com.free.music.mp3.player.scan;

public enum ItemAction {
    PLAY,
    PLAY_NEXT,
    SHUFFLE_ALL,
    ADD_TO_QUEUE,
    ADD_TO_PLAY_LIST,
    ADD_TO_FAVORITES,
    RENAME,
    EXCLUDE,
    SHARE,
    DELETE,
    SMARTSHARE
}
