package com.free.music.mp3.player.ui.player.fragments.player;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Toggles the fragment's avatar from ad callbacks: VISIBLE on a failed request, INVISIBLE (space
 * kept) from onAdLoaded(). Null checks cover callbacks after unbind.
 */
class AvatarAdListener extends AdListener {
    final PlayingPlayerFragment fragment;

    AvatarAdListener(PlayingPlayerFragment playingPlayerFragment) {
        this.fragment = playingPlayerFragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Code to be executed when an ad request fails.
        if (fragment.ivSongAvatar != null) {
            fragment.ivSongAvatar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (fragment.ivSongAvatar != null) {
            fragment.ivSongAvatar.setVisibility(View.INVISIBLE);
        }
    }
}
