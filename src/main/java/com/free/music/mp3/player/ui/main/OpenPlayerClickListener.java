/*
 * Butter Knife click listener, filtered against rapid repeat clicks, that calls onOpenPlayerScreen
 * on the mini player view and keeps the binding that created it as a field.
 */
package com.free.music.mp3.player.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpenPlayerClickListener extends DebouncingOnClickListener{
    final PlayerSongView_ViewBinding binding;
    final PlayerSongView view;

    OpenPlayerClickListener(PlayerSongView_ViewBinding paramPlayerSongView_ViewBinding, PlayerSongView paramPlayerSongView) {
        binding = paramPlayerSongView_ViewBinding;
        view = paramPlayerSongView;
    }

    @Override
    public void doClick(View paramView) {
        view.onOpenPlayerScreen();
    }
}
