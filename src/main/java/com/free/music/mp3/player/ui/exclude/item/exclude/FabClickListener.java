/*
 * Forwards add-button clicks to the fragment's OnClick. ButterKnife's DebouncingOnClickListener
 * base ignores clicks that arrive in quick succession after one has been handled.
 */
package com.free.music.mp3.player.ui.exclude.item.exclude;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FabClickListener extends DebouncingOnClickListener {
    final ExcludeFoldersFragment_ViewBinding binding;
    final ExcludeFoldersFragment fragment;

    FabClickListener(ExcludeFoldersFragment_ViewBinding excludeFoldersFragment_ViewBinding, ExcludeFoldersFragment fragment) {
        binding = excludeFoldersFragment_ViewBinding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.OnClick(view);
    }
}
