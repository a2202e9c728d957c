/*
 * Marker interface with no methods, used as the bound for presenter view types.
 */
package com.free.music.mp3.player.ui.base;

public interface BaseView {
}
