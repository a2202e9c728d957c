/*
 * Shows the sort popup for one library tab, with radio buttons for each sort and an ascending
 * checkbox. show inflates the layout, places it through showPopupWindow, and keeps only the
 * current tab's section visible. It then reads the stored sorts and the tab's ascending flag from
 * PreferenceUtils and copies them onto the views. The per-option listeners and the checkbox
 * listener get this menu and reach sortPublisher, ascending and saveAscending through it. The
 * radio-button fields are set only inside show, so applyCheckStates and the listeners need show to
 * have run first.
 */
package com.free.music.mp3.player.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.data.models.sorts.AlbumSort;
import com.free.music.mp3.player.data.models.sorts.ArtistSort;
import com.free.music.mp3.player.data.models.sorts.PlaylistSort;
import com.free.music.mp3.player.data.models.sorts.SongSort;
import com.free.music.mp3.player.mp3.musicplayerpro.R;

public class SortMenu {

    PopupWindow popup;
    SortEventPublisher sortPublisher;
    Context context;
    /**
     * This is the tab's ascending flag as last loaded. A tag that matches no tab leaves it as it
     * was, false on first use.
     */
    boolean ascending = false;

    private LinearLayout songMenu, artistMenu, playlistMenu, albumMenu;
    RadioButton titleSort, albumSort, artistSort, durationSort, albumAlbumsSort, albumTracksSort, artistArtistsSort,
            artistAlbumsSort, artistTracksSort, playlistSort, playlistDateAddedSort, playlistDateModifiedSort, songDateModifiedSort;

    /**
     * These flags mirror the stored sort choices. loadCheckStates fills them and applyCheckStates
     * copies them onto the radio buttons.
     */
    private boolean
            titleChecked = false,
            artistChecked = false,
            albumChecked = false,
            durationChecked = false,
            songDateModifiedChecked = false,
            albumAlbumsChecked = false,
            albumTracksChecked = false,
            artistArtistsChecked = false,
            artistAlbumsChecked = false,
            artistTracksChecked = false,
            playlistNameChecked = false,
            playlistDateAddedChecked = false,
            playlistDateModifiedChecked = false;

    public SortMenu(Context context) {
        this.context = context;
        this.sortPublisher = new SortEventPublisher(context);
    }

    /**
     * Every radio-button field must already be found by show, or this throws on a null reference.
     * Buttons in the hidden sections are set too.
     */
    private void applyCheckStates() {
        titleSort.setChecked(titleChecked);
        albumSort.setChecked(albumChecked);
        artistSort.setChecked(artistChecked);
        durationSort.setChecked(durationChecked);
        songDateModifiedSort.setChecked(songDateModifiedChecked);

        albumAlbumsSort.setChecked(albumAlbumsChecked);
        albumTracksSort.setChecked(albumTracksChecked);

        artistArtistsSort.setChecked(artistArtistsChecked);
        artistAlbumsSort.setChecked(artistAlbumsChecked);
        artistTracksSort.setChecked(artistTracksChecked);

        playlistSort.setChecked(playlistNameChecked);
        playlistDateAddedSort.setChecked(playlistDateAddedChecked);
        playlistDateModifiedSort.setChecked(playlistDateModifiedChecked);
    }

    private void showPopupWindow(View anchor, View contentView) {

        // This uses the three-argument constructor, so unlike the popup in MorePopupMenu it is not
        // focusable.
        popup = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final ImageView ivArrowUp = (ImageView) contentView.findViewById(R.id.pw_song_arrow_up);
        final ImageView ivArrowDown = (ImageView) contentView.findViewById(R.id.pw_song_arrow_down);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The threshold is four times the one-item dimension. With that dimension at 40 px,
        // heights is 160. An anchor 60 px tall with its top at 150 gives 150 < 220, so the popup
        // opens below it with the up arrow.
        int heights = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item)*4;
        int popupArrowSize = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        if (anchorRect.top < heights + anchor.getHeight()) {
            ivArrowDown.setVisibility(View.GONE);
            ivArrowUp.setVisibility(View.VISIBLE);
            // The x offset is measured from the right edge. The top of the popup sits at the
            // anchor's bottom, raised by the arrow size.
            popup.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, anchor.getWidth() / 2, anchorRect.bottom - popupArrowSize);
        } else {
            ivArrowDown.setVisibility(View.VISIBLE);
            ivArrowUp.setVisibility(View.GONE);
            // The y offset is measured up from the bottom edge, which puts the popup's bottom at
            // the anchor's top, lowered by the arrow size.
            popup.showAtLocation(anchor, Gravity.RIGHT | Gravity.BOTTOM, anchor.getWidth() / 2, metrics.heightPixels - anchorRect.top - popupArrowSize);
        }
    }

    /**
     * Each known tag shows its own section and hides the other three. An unknown tag changes
     * nothing, so the sections stay as the layout inflated them.
     */
    private void showTabMenu(String tag) {
        if(tag.equals("SONG")) {
            songMenu.setVisibility(View.VISIBLE);
            playlistMenu.setVisibility(View.GONE);
            artistMenu.setVisibility(View.GONE);
            albumMenu.setVisibility(View.GONE);
        }
        if(tag.equals("ALBUM")) {
            songMenu.setVisibility(View.GONE);
            albumMenu.setVisibility(View.VISIBLE);
            artistMenu.setVisibility(View.GONE);
            playlistMenu.setVisibility(View.GONE);
        }
        if(tag.equals("ARTIST")) {
            songMenu.setVisibility(View.GONE);
            playlistMenu.setVisibility(View.GONE);
            artistMenu.setVisibility(View.VISIBLE);
            albumMenu.setVisibility(View.GONE);
        }
        if(tag.equals("PLAYLIST")) {
            songMenu.setVisibility(View.GONE);
            playlistMenu.setVisibility(View.VISIBLE);
            artistMenu.setVisibility(View.GONE);
            albumMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a new popup and looks up fresh views. The radio-button and section fields
     * therefore always point at the current popup.
     */
    public void show(View anchor, String fragmentTag) {
        // close any previous instances of the popup
        if (popup != null) popup.dismiss();

        // inflate our menu view from xml
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_more_sort, null);
        showPopupWindow(anchor, contentView);

        songMenu = (LinearLayout) contentView.findViewById(R.id.ll_layout_menu_song);
        albumMenu = (LinearLayout) contentView.findViewById(R.id.ll_layout_menu_album);
        artistMenu = (LinearLayout) contentView.findViewById(R.id.ll_layout_menu_artists);
        playlistMenu = (LinearLayout) contentView.findViewById(R.id.ll_layout_menu_playlist);

        titleSort = (RadioButton) contentView.findViewById(R.id.rb_sort_title);
        albumSort = (RadioButton) contentView.findViewById(R.id.rb_sort_album);
        artistSort = (RadioButton) contentView.findViewById(R.id.rb_sort_artists);
        durationSort = (RadioButton) contentView.findViewById(R.id.rb_sort_duration);

        albumAlbumsSort = (RadioButton) contentView.findViewById(R.id.rb_sort_album_albums);
        albumTracksSort = (RadioButton) contentView.findViewById(R.id.rb_sort_no_tracks_albums);

        artistArtistsSort = (RadioButton) contentView.findViewById(R.id.rb_sort_artist_artists);
        artistAlbumsSort = (RadioButton) contentView.findViewById(R.id.rb_no_of_album_artist);
        artistTracksSort = (RadioButton) contentView.findViewById(R.id.rb_no_of_tracks_artist);

        playlistSort = (RadioButton) contentView.findViewById(R.id.rb_sort_playlist);
        playlistDateAddedSort = (RadioButton) contentView.findViewById(R.id.rb_sort_date_added);
        playlistDateModifiedSort = (RadioButton) contentView.findViewById(R.id.rb_sort_date_modified);

        songDateModifiedSort = (RadioButton) contentView.findViewById(R.id.rb_sort_song_date_modified);

        CheckBox ascendingCheckBox = (CheckBox) contentView.findViewById(R.id.chk_ascending);

        // The visible section is chosen before the stored state is read. The steps below do not
        // depend on this order.
        showTabMenu(fragmentTag);

        loadCheckStates();
        // Stored state is loaded before it is pushed to the views. This way the checkbox and the
        // buttons show the preferences and not stale values from an earlier show.
        loadAscending(fragmentTag);
        ascendingCheckBox.setChecked(ascending);

        // setChecked runs before the click listeners are attached. A click listener is not fired
        // by setChecked anyway.
        applyCheckStates();

        titleSort.setOnClickListener(new SongNameSortListener(this));
        artistSort.setOnClickListener(new SongArtistSortListener(this));
        albumSort.setOnClickListener(new SongAlbumSortListener(this));
        durationSort.setOnClickListener(new SongDurationSortListener(this));
        songDateModifiedSort.setOnClickListener(new SongDateModifiedSortListener(this));

        albumAlbumsSort.setOnClickListener(new AlbumNameSortListener(this));
        albumTracksSort.setOnClickListener(new AlbumTrackCountSortListener(this));

        artistArtistsSort.setOnClickListener(new ArtistNameSortListener(this));
        artistAlbumsSort.setOnClickListener(new ArtistAlbumCountSortListener(this));
        artistTracksSort.setOnClickListener(new ArtistSortTracksListener(this));

        playlistSort.setOnClickListener(new PlaylistNameSortListener(this));
        playlistDateAddedSort.setOnClickListener(new PlaylistDateAddedSortListener(this));
        playlistDateModifiedSort.setOnClickListener(new PlaylistDateModifiedSortListener(this));

        // The checkbox listener receives the checkbox and the tag. That lets it read the new state
        // and know which tab's preference to change.
        ascendingCheckBox.setOnClickListener(new CheckBoxToggleListener(this, ascendingCheckBox, fragmentTag));
    }

    /**
     * Writes the flag to the preference of the tab named by the tag. Any other tag writes nothing,
     * and the tag is logged either way.
     */
    void saveAscending(String fragmentTag, boolean ascending) {
        if(fragmentTag.equals("SONG")) {
            PreferenceUtils.setSongSortAscending(context, ascending);
        }
        Log.d("devuser", "fragmentTAg :: "+fragmentTag);
        if(fragmentTag.equals("ALBUM"))  {
            PreferenceUtils.setAlbumSortAscending(context, ascending);
        }
        if(fragmentTag.equals("ARTIST")) {
            PreferenceUtils.setArtistSortAscending(context, ascending);
        }
        if(fragmentTag.equals("PLAYLIST")) {
            PreferenceUtils.setPlaylistSortAscending(context, ascending);
        }
    }

    /**
     * Reads the ascending preference of the matching tab into the field. With an unmatched tag the
     * field is left unchanged.
     */
    private void loadAscending(String fragmentTag) {
        Log.d("devuser", "checkSortAscendingByTab :: "+fragmentTag);
        if(fragmentTag.equals("SONG")) {
            ascending = PreferenceUtils.isSongSortAscending(context);
        }
        if(fragmentTag.equals("ALBUM")) {
            ascending = PreferenceUtils.isAlbumSortAscending(context);
        }
        if(fragmentTag.equals("ARTIST")) {
            ascending = PreferenceUtils.isArtistSortAscending(context);
        }
        if(fragmentTag.equals("PLAYLIST")) {
            ascending = PreferenceUtils.isPlaylistSortAscending(context);
        }
    }

    /**
     * Each flag is true only when the stored sort for its group equals that option. A stored value
     * that matches none of a group's options leaves that whole group unchecked. The getters are
     * called once per comparison, and the result must not be null, because equals is called on it.
     */
    private void loadCheckStates() {
        titleChecked = PreferenceUtils.getSongSort(context).equals(SongSort.NAME);
        albumChecked = PreferenceUtils.getSongSort(context).equals(SongSort.ALBUM);
        artistChecked = PreferenceUtils.getSongSort(context).equals(SongSort.ARTIST);
        durationChecked = PreferenceUtils.getSongSort(context).equals(SongSort.DURATION);
        songDateModifiedChecked = PreferenceUtils.getSongSort(context).equals(SongSort.DATE_MODIFIED);

        albumAlbumsChecked = PreferenceUtils.getAlbumSort(context).equals(AlbumSort.NAME);
        albumTracksChecked = PreferenceUtils.getAlbumSort(context).equals(AlbumSort.NO_OF_TRACKS);

        artistArtistsChecked = PreferenceUtils.getArtistSort(context).equals(ArtistSort.NAME);
        artistAlbumsChecked = PreferenceUtils.getArtistSort(context).equals(ArtistSort.NO_OF_ALBUMS);
        artistTracksChecked = PreferenceUtils.getArtistSort(context).equals(ArtistSort.NO_OF_TRACKS);

        playlistNameChecked = PreferenceUtils.getPlaylistSort(context).equals(PlaylistSort.NAME);
        playlistDateAddedChecked = PreferenceUtils.getPlaylistSort(context).equals(PlaylistSort.DATE_ADDED);
        playlistDateModifiedChecked = PreferenceUtils.getPlaylistSort(context).equals(PlaylistSort.DATE_MODIFIED);
    }

}
