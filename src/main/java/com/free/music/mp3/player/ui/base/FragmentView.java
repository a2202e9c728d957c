/*
 * Marker interface with no methods for fragment views; BaseFragment implements it.
 */
package com.free.music.mp3.player.ui.base;

public interface FragmentView extends BaseView {
}
