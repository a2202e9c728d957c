/*
 * Contract through which MainPresenter reports a refused storage permission.
 */
package com.free.music.mp3.player.ui.main;

import com.free.music.mp3.player.ui.base.FragmentView;

public interface MainView extends FragmentView{
    void onPermissionDenied();
}
