/*
 * Generic marker with no methods tying a presenter to its BaseView type.
 */
package com.free.music.mp3.player.ui.base;

public interface Presenter<V extends BaseView> {
}
