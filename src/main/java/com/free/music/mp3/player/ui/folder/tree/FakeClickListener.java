/*
 * Routes clicks on a bound view to AudioFragment.fakeClick. The Butter Knife
 * DebouncingOnClickListener base ignores repeat clicks that arrive before it re-enables itself
 * after the first.
 */
package com.free.music.mp3.player.ui.folder.tree;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FakeClickListener extends DebouncingOnClickListener {
    final AudioFragment_ViewBinding binding;
    final AudioFragment fragment;

    FakeClickListener(AudioFragment_ViewBinding audiofragment_viewbinding, AudioFragment audiofragment) {
        binding = audiofragment_viewbinding;
        fragment = audiofragment;
    }

    @Override
    public void doClick(View view) {
        fragment.fakeClick(view);
    }
}
