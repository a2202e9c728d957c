/*
 * Builds the main pager's pages from the shown-tab preference. reloadTitles maps the stored
 * indices onto the titles array, and getItem maps each visible title back to a fragment kind. Each
 * fragment is created lazily and cached for the adapter's lifetime.
 */
package com.free.music.mp3.player.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.album.list.AlbumFragment;
import com.free.music.mp3.player.ui.artist.list.ArtistFragment;
import com.free.music.mp3.player.ui.folder.list.FolderFragment;
import com.free.music.mp3.player.ui.playlist.list.PlaylistFragment;
import com.free.music.mp3.player.ui.settings.SettingsFragment;
import com.free.music.mp3.player.ui.songs.SongsFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

  private final String[] titleArray;
  private List<String> titles = new ArrayList<>();

  private SongsFragment songsFragment;
  private AlbumFragment albumFragment;
  private ArtistFragment artistFragment;
  private PlaylistFragment playlistFragment;
  private FolderFragment folderFragment;
  private SettingsFragment settingsFragment;

  public MainPagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    titleArray = context.getResources().getStringArray(R.array.titles);
    reloadTitles(context);
  }

  /**
   * Rebuilds the titles in preference order and skips indices past the array's end. For example,
   * stored tabs [0, 3, 5] give three pages titled with entries 0, 3 and 5. Nothing is notified
   * here, so a caller changing tabs must call notifyDataSetChanged.
   */
  public void reloadTitles(Context context) {
    titles.clear();
    for (int tab : PreferenceUtils.getTabShowed(context)) {
      if (titleArray.length > tab) {
        titles.add(titleArray[tab]);
      }
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int pos, Object object) {
    // Rather than detaching, this flushes the adapter's pending transaction and then removes the
    // fragment outright, allowing state loss. getItem later returns the same cached instance.
    finishUpdate((ViewGroup) null);
    ((Fragment) object).getFragmentManager().beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
  }

  @Override
  public Fragment getItem(int pos) {

    // Pages match by title text: with tabs [0, 3, 5], position 1 equals titleArray[3] and yields
    // the playlist fragment. Reaching comparison k reads titleArray[k].
    if (titles.get(pos).equals(titleArray[0])) {
      if (songsFragment == null) {
        songsFragment = SongsFragment.newInstance();
      }
      return songsFragment;
    }
    if (titles.get(pos).equals(titleArray[1])) {
      if (albumFragment == null) {
        albumFragment = AlbumFragment.newInstance();
      }
      return albumFragment;
    }
    if (titles.get(pos).equals(titleArray[2])) {
      if (artistFragment == null) {
        artistFragment = ArtistFragment.newInstance();
      }
      return artistFragment;
    }

    if (titles.get(pos).equals(titleArray[3])) {
      if (playlistFragment == null) {
        playlistFragment = PlaylistFragment.newInstance();
      }
      return playlistFragment;
    }

    if (titles.get(pos).equals(titleArray[4])) {
      if (folderFragment == null) {
        folderFragment = FolderFragment.newInstance();
      }
      return folderFragment;
    }
    if (titles.get(pos).equals(titleArray[5])) {
      if (settingsFragment == null) {
        settingsFragment = SettingsFragment.newInstance();
      }
      return settingsFragment;
    }
    // Reached when the title matches none of the first six entries.
    return null;
  }

  /**
   * Null until getItem has created the settings page.
   */
  public SettingsFragment getSettingsFragment() {
    return settingsFragment;
  }

  @Override
  public int getCount() {
    return titles.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }
}
