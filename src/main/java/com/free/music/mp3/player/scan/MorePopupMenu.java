/*
 * Builds and shows the per-item "more" popup, then wires each of its rows to a small click
 * listener. showMenu inflates the layout, and showPopupWindow places it above or below the anchor
 * depending on the room left on screen. showMenu then colors the container from the selected theme
 * and shows or hides rows by the item's type and state. Every listener gets this menu and the
 * item. On a tap, a listener reads the shared popup field to close it, then calls menuActions.
 * HideFolderClickListener and ShowFolderClickListener work on the folder themselves instead of
 * calling menuActions.
 */
package com.free.music.mp3.player.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.theme.ThemeItem;
import com.free.music.mp3.player.ui.theme.ThemeManager;

public class MorePopupMenu {

    /**
     * Holds the popup last shown. The listeners read it to dismiss it, and showMenu dismisses it
     * before replacing it.
     */
    PopupWindow popup;
    final Context context;
    /**
     * Created once per menu and shared by every listener that showMenu creates.
     */
    final MediaActions menuActions;

    public MorePopupMenu(Context context) {
        this.context = context;
        this.menuActions = new MediaActions(context);
    }

    /**
     * Shows the popup next to the anchor, with an arrow pointing at it. The context must be an
     * Activity, because its window manager supplies the screen height.
     */
    private void showPopupWindow(View anchor, View contentView) {
        // The fourth argument makes the popup focusable, so it takes input while it is open.
        popup = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final ImageView ivArrowUp = (ImageView) contentView.findViewById(R.id.pw_arrow_up);
        final ImageView ivArrowDown = (ImageView) contentView.findViewById(R.id.pw_arrow_down);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The room needed above the anchor is nine times the one-item dimension. For example, if
        // that dimension is 40 px, heights is 360.
        int heights = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 9;
        int popupArrowSize = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        // This checks whether the space above the anchor is too small. With heights 360 and an
        // anchor 60 px tall whose top is at 300, 300 is less than 420, so the popup opens below
        // the anchor with its up arrow shown.
        if (anchorRect.top < heights + anchor.getHeight()) {
            ivArrowDown.setVisibility(View.GONE);
            ivArrowUp.setVisibility(View.VISIBLE);
            // With RIGHT|TOP gravity, the x offset is measured from the screen's right edge and y
            // from its top. The popup's top therefore sits at the anchor's bottom, raised by the
            // arrow size.
            popup.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, anchor.getWidth() / 2, anchorRect.bottom - popupArrowSize);
        } else {
            ivArrowDown.setVisibility(View.VISIBLE);
            ivArrowUp.setVisibility(View.GONE);
            // With BOTTOM gravity, y is measured up from the bottom edge. Screen height minus
            // anchor top puts the popup's bottom at the anchor's top, lowered by the arrow size.
            popup.showAtLocation(anchor, Gravity.RIGHT | Gravity.BOTTOM, anchor.getWidth() / 2, metrics.heightPixels - anchorRect.top - popupArrowSize);
        }
    }

    /**
     * Shows the menu for one item. The item may be a Playlist, a Folder or another object, and the
     * rows depend on which. The popup is already on screen when the rows below are configured.
     */
    public void showMenu(View anchor, final Object item) {
        // close any previous instances of the popup
        if (popup != null)
            popup.dismiss();

        // inflate our menu view from xml
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_more, null);
        showPopupWindow(anchor, contentView);

        ThemeItem mCurrentTheme = ThemeManager.getInstance().getSelectedTheme();

        View container = contentView.findViewById(com.utility.R.id.container);
        // The container is tinted with the selected theme's leftColor resource, while each row
        // gets a white background.
        container.setBackgroundResource(mCurrentTheme.leftColor);
        //Play
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.pw_play);
        layout.setBackgroundResource(R.color.white);
        layout.setOnClickListener(new PlayClickListener(this, item));

        //Shuffle
        layout = (LinearLayout) contentView.findViewById(R.id.pw_shuffle_all);
        layout.setBackgroundResource(R.color.white);
        layout.setOnClickListener(new ShuffleAllClickListener(this, item));

        //Play Next
        layout = (LinearLayout) contentView.findViewById(R.id.pw_play_next);
        layout.setBackgroundResource(R.color.white);
        layout.setOnClickListener(new PlayNextClickListener(this, item));

        //Add to queue
        layout = (LinearLayout) contentView.findViewById(R.id.pw_add_to_queue);
        layout.setBackgroundResource(R.color.white);
        layout.setOnClickListener(new AddToQueueClickListener(this, item));

        //Share
        layout = (LinearLayout) contentView.findViewById(R.id.pw_share);
        layout.setBackgroundResource(R.color.white);
        layout.setOnClickListener(new ShareClickListener(this, item));

        //Add to playlist
        layout = (LinearLayout) contentView.findViewById(R.id.pw_add_playlist);
        layout.setBackgroundResource(R.color.white);
        layout.setOnClickListener(new AddToPlaylistClickListener(this, item));

        //Add to favorite
        layout = (LinearLayout) contentView.findViewById(R.id.pw_add_favorite);
        View spFavorite = contentView.findViewById(R.id.spAddPlaylist);
        layout.setBackgroundResource(R.color.white);
        // A favorites playlist hides both the favorites row and its separator. Every other item
        // shows them and gets the listener.
        if (item instanceof Playlist && ((Playlist) item).getFavorite()){
            layout.setVisibility(View.GONE);
            spFavorite.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            spFavorite.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new AddToFavoritesClickListener(this, item));
        }

        //Hide/Show folder
        layout = (LinearLayout) contentView.findViewById(R.id.pw_add_blacklist);
        View spBlacklist = contentView.findViewById(R.id.sp_blacklist);
        TextView tvBlackList = (TextView) contentView.findViewById(R.id.tv_blacklist);
        ImageButton ibBlackList = (ImageButton) contentView.findViewById(R.id.ib_blacklist);
        layout.setBackgroundResource(R.color.white);

        // The blacklist row and its separator appear only for a Folder. For any other item they
        // are gone.
        if (item instanceof Folder) {
            layout.setVisibility(View.VISIBLE);
            spBlacklist.setVisibility(View.VISIBLE);

            // The database's exclusion state, looked up by folder id, decides the row's icon and
            // text, and which of the show or hide listeners is attached.
            boolean existed = DatabaseManager.getInstance().getHelper().isExcludeFolder(((Folder) item).getId());
            if (existed) {
                ibBlackList.setImageResource(R.drawable.ic_remove_blacklist);
                tvBlackList.setText(R.string.s_remove_from_blacklist);
                layout.setOnClickListener(new ShowFolderClickListener(this, item));
            } else {
                ibBlackList.setImageResource(R.drawable.ic_blacklist);
                tvBlackList.setText(R.string.s_add_to_blacklist);
                layout.setOnClickListener(new HideFolderClickListener(this, item));
            }
        } else {
            layout.setVisibility(View.GONE);
            spBlacklist.setVisibility(View.GONE);

        }

        //Rename
        layout = (LinearLayout) contentView.findViewById(R.id.pw_rename);
        layout.setBackgroundResource(R.color.white);
        View spRename = contentView.findViewById(R.id.sp_rename);
        // Rename is hidden for a favorites playlist and for any playlist with a negative id. For
        // example, id -1 hides the row, while id 5 shows it unless that playlist is the favorites
        // one.
        if (item instanceof Playlist && (((Playlist) item).getFavorite() || ((Playlist) item).getId() < 0)) {
            layout.setVisibility(View.GONE);
            spRename.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            spRename.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new RenameClickListener(this, item));
        }

        //Delete
        layout = (LinearLayout) contentView.findViewById(R.id.pw_delete);
        layout.setBackgroundResource(R.color.white);
        // A playlist with a negative id hides the delete row. A gone view takes no taps, so the
        // listener below has effect only when the row is visible.
        if (item instanceof Playlist && ((Playlist) item).getId() < 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        layout.setOnClickListener(new DeleteClickListener(this, item));
    }

}
