/*
 * Switches albums between grid and list by flipping the stored preference and posting a GRID_VIEWS
 * event on the default EventBus; the RecyclerView layout itself is not changed here.
 */
package com.free.music.mp3.player.ui.album.list;

import android.view.View;

import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

class ViewTypeClickListener implements View.OnClickListener {

  final AlbumFragment fragment;

  ViewTypeClickListener(final AlbumFragment fragment) {
    this.fragment = fragment;

  }

  @Override
  public void onClick(final View v) {

    // Reads the fragment's context field, so the fragment must have run onCreate before a tap
    // arrives.
    final boolean gridAlbum = PreferenceUtils.isGridAlbum(fragment.context);
    PreferenceUtils.setGridAlbum(fragment.context, !gridAlbum);
    EventBus.getDefault().post(new EventData(EventType.GRID_VIEWS));

  }

}
