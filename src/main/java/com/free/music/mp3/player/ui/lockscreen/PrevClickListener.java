/*
 * Butter Knife click listener, filtered against rapid repeat clicks, that calls onPlayPrevSong on
 * the lock-screen view and keeps its creating binding as a field.
 */
package com.free.music.mp3.player.ui.lockscreen;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrevClickListener extends DebouncingOnClickListener{
    final LockScreenView_ViewBinding binding;
    final LockScreenView view;

    PrevClickListener(LockScreenView_ViewBinding paramLockScreenView_ViewBinding, LockScreenView paramLockScreenView) {
        binding = paramLockScreenView_ViewBinding;
        view = paramLockScreenView;
    }

    public void doClick(View paramView) {
        view.onPlayPrevSong();
    }
}
