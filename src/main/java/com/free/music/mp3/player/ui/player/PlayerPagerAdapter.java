/*
 * Supplies the two pages of the player screen: position 0 is the playing-list fragment and
 * position 1 is the player fragment. Because getCount returns 2, the pager only asks for positions
 * 0 and 1. Any other position would get null.
 */
package com.free.music.mp3.player.ui.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.free.music.mp3.player.ui.player.fragments.player.PlayingPlayerFragment;
import com.free.music.mp3.player.ui.player.fragments.playing.PlayingListFragment;

public class PlayerPagerAdapter extends FragmentPagerAdapter {

    public PlayerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return PlayingListFragment.newInstance();
            case 1:
                return PlayingPlayerFragment.newInstance();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
