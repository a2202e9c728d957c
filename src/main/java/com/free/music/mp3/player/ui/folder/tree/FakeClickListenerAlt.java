/*
 * Forwards each debounced click to AudioFragment.fakeClick, the same way FakeClickListener does,
 * so a second view can share that handler under Butter Knife's click debouncing.
 */
package com.free.music.mp3.player.ui.folder.tree;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FakeClickListenerAlt extends DebouncingOnClickListener {
    final AudioFragment_ViewBinding binding;
    final AudioFragment fragment;

    FakeClickListenerAlt(AudioFragment_ViewBinding audiofragment_viewbinding, AudioFragment audiofragment) {
        binding = audiofragment_viewbinding;
        fragment = audiofragment;
    }

    @Override
    public void doClick(View view) {
        fragment.fakeClick(view);
    }
}
