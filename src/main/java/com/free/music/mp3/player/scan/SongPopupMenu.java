/*
 * Builds and shows a per-song popup menu anchored to a list row, and routes each item to a small
 * listener class that closes the popup and performs the action. showSongMenu() inflates the
 * layout, places it above or below the anchor and themes it. It then picks which items appear from
 * the playlist id in the anchor's tag and from where the file is stored. The listeners reach back
 * into this object for context, popupWindow, helper and the dialog methods. Only the most recent
 * popup is kept, and opening a new one dismisses the old one.
 */
package com.free.music.mp3.player.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.tageditor.DialogEditTagSong;
import com.free.music.mp3.player.ui.theme.ThemeItem;
import com.free.music.mp3.player.ui.theme.ThemeManager;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.media.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class SongPopupMenu {

    /**
     * Used for inflation, resources and dialogs. positionPopup() casts it to Activity, so the menu
     * must be opened with an Activity context.
     */
    final Context context;
    /**
     * Created once per menu and shared by every set-as-ringtone click.
     */
    final RingtoneSetter helper;
    private SendAnywhereNotifier sendAnywhereNotifier;
    private String label = "";
    /**
     * The popup currently shown. Each showSongMenu() call replaces it, and the listeners read it
     * when clicked in order to dismiss it.
     */
    PopupWindow popupWindow;
    /**
     * Used only to show the tag editor dialog.
     */
    private FragmentManager fragmentManager;

    public SongPopupMenu(Context context, FragmentManager fragmentManager) {
        this.context = context;
        helper = new RingtoneSetter(context);
        sendAnywhereNotifier = new SendAnywhereNotifier(context);

        this.fragmentManager = fragmentManager;
    }

    /**
     * Creates the popup window for the inflated content and shows it pointing at the anchor. It
     * opens below the anchor with the up arrow when there is too little room above, and otherwise
     * above it with the down arrow.
     */
    private void positionPopup(View anchorView, View contentView) {
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;

        popupWindow = new PopupWindow(contentView, width, height);

        // Outside touch, focus and a non-null background together let the window close on a tap
        // outside it. The background is transparent so the content's own shape and arrows show.
        popupWindow.setOutsideTouchable(true);

        MediaUtils.setPopupTouchModal(popupWindow, false);

        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView arrowUp = (ImageView) contentView.findViewById(R.id.pw_song_arrow_up);
        ImageView arrowDown = (ImageView) contentView.findViewById(R.id.pw_song_arrow_down);

        //pos[0]=left, pos[1]=top
        final int[] pos = new int[2];
        // Screen coordinates are needed because the showAtLocation() offsets are measured within
        // the window, not from the anchor's parent.
        anchorView.getLocationOnScreen(pos);

        Rect anchorRect = new Rect();
        anchorRect.left = pos[0];
        anchorRect.top = pos[1];
        anchorRect.right = anchorRect.left + anchorView.getWidth();
        anchorRect.bottom = anchorRect.top + anchorView.getHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The popup's height is estimated as six item heights rather than measured, because the
        // content has not been laid out yet.
        int popupHeight = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 6;
        int borderWidthOfArrow = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        // Example: with an item height of 48 px the estimate is 288. An anchor 60 px tall whose
        // top is at y = 200 gives 200 < 348, so the popup opens below it.
        if (anchorRect.top < popupHeight + anchorView.getHeight()){
            arrowDown.setVisibility(View.GONE);
            arrowUp.setVisibility(View.VISIBLE);
            // With TOP gravity, y is the anchor's bottom minus the arrow width, so the arrow
            // overlaps the row. RIGHT gravity makes x an inset from the right edge by half the
            // anchor's width.
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, anchorView.getWidth() / 2, anchorRect.bottom - borderWidthOfArrow);
        } else {
            // In this branch BOTTOM gravity measures y up from the screen bottom, so the screen
            // height minus the anchor's top puts the popup's bottom at the anchor's top, again
            // pulled in by the arrow width.
            arrowDown.setVisibility(View.VISIBLE);
            arrowUp.setVisibility(View.GONE);
            //show the popup window
            //which view you pass in doesn't matter, it is only used for the window tolken
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, anchorView.getWidth() / 2, (metrics.heightPixels - anchorRect.top) - borderWidthOfArrow);
        }
    }

    /**
     * Shows the tag editor as a dialog fragment through the fragment manager passed to the
     * constructor.
     */
    public void showEditTagDialog(Song song) {
        DialogEditTagSong.newInstance(song).show(this.fragmentManager, "EditSongTag");
    }

    /**
     * position and songs are used only by the play item; every other item acts on song alone.
     */
    public void showSongMenu(View anchorView, Song song, int position, ArrayList<Song> songs) {
        // Dismissing the previous popup first keeps a single menu on screen, since the field is
        // about to be overwritten.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent because a popup window, not a view hierarchy, hosts this
        // content.
        View contentView = layoutInflater.inflate(R.layout.popup_more_song, null);

        // positionPopup() both creates and shows the window; the items below are filled in on
        // content that is already showing.
        positionPopup(anchorView, contentView);

        final ThemeItem theme = ThemeManager.getInstance().getSelectedTheme();

        View container = contentView.findViewById(com.utility.R.id.container);
        // The container takes the selected theme's leftColor, while each item gets a white
        // background.
        container.setBackgroundResource(theme.leftColor);

        //play
        LinearLayout song_play = (LinearLayout) contentView.findViewById(R.id.pw_song_play);
        song_play.setBackgroundResource(R.color.white);
        song_play.setOnClickListener(new PlaySongClickListener(this, songs, position));

        //play next
        LinearLayout song_play_next = (LinearLayout) contentView.findViewById(R.id.pw_song_play_next);
        song_play_next.setBackgroundResource(R.color.white);
        song_play_next.setOnClickListener(new SongPlayNextClickListener(this, song));

        //add to queue
        LinearLayout add_to_queue = (LinearLayout) contentView.findViewById(R.id.pw_add_song_to_queue);
        add_to_queue.setBackgroundResource(R.color.white);
        add_to_queue.setOnClickListener(new SongAddToQueueClickListener(this, song));

        //make ringtone
        LinearLayout make_ringtone = (LinearLayout) contentView.findViewById(R.id.pw_make_ringtone);
        make_ringtone.setBackgroundResource(R.color.white);
        make_ringtone.setOnClickListener(new MakeRingtoneClickListener(this, song));

        //set as ringtone
        LinearLayout set_ringtone = (LinearLayout) contentView.findViewById(R.id.pw_set_as_ringtone);
        set_ringtone.setBackgroundResource(R.color.white);
        set_ringtone.setOnClickListener(new SetAsRingtoneClickListener(this, song));

        //share
        LinearLayout share_song = (LinearLayout) contentView.findViewById(R.id.pw_share_song);
        share_song.setBackgroundResource(R.color.white);
        share_song.setOnClickListener(new ShareSongClickListener(this, song));

        //add to playlist OR remove from playlist
        LinearLayout add_playlist = (LinearLayout) contentView.findViewById(R.id.pw_song_add_playlist);
        add_playlist.setBackgroundResource(R.color.white);
        // The anchor's tag must hold a Long. A positive value turns this item into a remove action
        // that uses the value as the playlist id; zero or a negative value keeps the add action.
        long playlistId = (long) anchorView.getTag();
        if (playlistId > 0) {
            TextView add2PlaylistTv = contentView.findViewById(R.id.tv_song_add_playlist);
            ImageButton add2PlaylistIb = contentView.findViewById(R.id.ib_add_song_to_playlist);
            add2PlaylistTv.setText(R.string.mi_remove_from_playlist);
            add2PlaylistIb.setImageResource(R.drawable.ic_more_sub);
            add_playlist.setOnClickListener(new RemoveFromPlaylistClickListener(this, song, anchorView));
        } else {
            add_playlist.setOnClickListener(new SongAddToPlaylistClickListener(this, song));
        }

        //add to favorite
        LinearLayout addToFavoriteLayout = (LinearLayout) contentView.findViewById(R.id.pw_song_add_favorite);
        addToFavoriteLayout.setBackgroundResource(R.color.white);
        addToFavoriteLayout.setOnClickListener(new AddToFavoriteClickListener(this, song));

        //rename
        LinearLayout rename = (LinearLayout) contentView.findViewById(R.id.pw_song_rename);
        rename.setBackgroundResource(R.color.white);
        rename.setOnClickListener(new RenameSongClickListener(this, song));

        //delete
        LinearLayout delete_song = (LinearLayout) contentView.findViewById(R.id.pw_song_delete);
        View spDeleteSong = (View) contentView.findViewById(R.id.spDeleteSong);
        delete_song.setBackgroundResource(R.color.white);
        // Only a negative tag hides delete and its separator. Zero and positive tags keep delete,
        // so a menu opened from a playlist row still offers it.
        if (playlistId < 0) {
            delete_song.setVisibility(View.GONE);
            spDeleteSong.setVisibility(View.GONE);
        } else {
            delete_song.setVisibility(View.VISIBLE);
            spDeleteSong.setVisibility(View.VISIBLE);
            delete_song.setOnClickListener(new DeleteSongClickListener(this, song));
        }

        //edit tag
        LinearLayout changeInfo = (LinearLayout) contentView.findViewById(R.id.pw_edit_tag);
        View spEditTag = (View) contentView.findViewById(R.id.spEditTag);
        // Tag editing is hidden for files on removable storage; the white background and listener
        // are set only when the item is shown.
        if (StorageUtils.isOnRemovableStorage(context, song.getData())) {
            changeInfo.setVisibility(View.GONE);
            spEditTag.setVisibility(View.GONE);
        } else {
            changeInfo.setVisibility(View.VISIBLE);
            spEditTag.setVisibility(View.VISIBLE);
            changeInfo.setBackgroundResource(R.color.white);
            changeInfo.setOnClickListener(new EditTagClickListener(this, song));
        }

        //properties
        LinearLayout properties = (LinearLayout) contentView.findViewById(R.id.pw_song_properties);
        properties.setBackgroundResource(R.color.white);
        properties.setOnClickListener(new SongPropertiesClickListener(this, song));
    }

    /**
     * Static, so it can be opened without a menu instance. The size is read from disk through
     * File.length() each time the dialog opens, which gives 0 when the file at song.data is
     * missing.
     */
    public static void showProperties(Context context, Song song) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View content = layoutInflater.inflate(R.layout.dialog_properties_song, null);

        TextView tvTitle = (TextView) content.findViewById(R.id.tv_song_name);
        TextView tvAlbum = (TextView) content.findViewById(R.id.tv_album_name);
        TextView tvArtist = (TextView) content.findViewById(R.id.tv_artist_name);
        TextView tvLocation = (TextView) content.findViewById(R.id.tv_location);
        TextView tvFileSize = (TextView) content.findViewById(R.id.tv_file_size);
        TextView tvFileType = (TextView) content.findViewById(R.id.tv_file_type);
        TextView tvFileModified = (TextView) content.findViewById(R.id.tv_file_modified);

        tvTitle.setText(song.title);
        tvAlbum.setText(song.albumName);
        tvArtist.setText(song.artistName);
        tvLocation.setText(song.data);
        tvFileSize.setText(StorageUtils.formatFileSize(new File(song.data).length()));
        tvFileType.setText(StorageUtils.getFileType(song.data));
        tvFileModified.setText(StorageUtils.getLastModified(song.data, StorageUtils.getDateFormat(context)));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.tt_file_properties);
        builder.customView(content, true);
        builder.positiveText(R.string.ok);
        builder.show();
    }

    /**
     * Only the positive button runs the confirm listener, which decides between deleting at once
     * and asking for storage access first; the negative button just closes the dialog.
     */
    public void confirmDelete(Song song) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.confirm_delete_song);
        builder.negativeText(R.string.msg_cancel);
        builder.positiveText(R.string.mi_delete);
        builder.onPositive(new ConfirmDeleteSongListener(this, song));
        builder.build().show();
    }
}
