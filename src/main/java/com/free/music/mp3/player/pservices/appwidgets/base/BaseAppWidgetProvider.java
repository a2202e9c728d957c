/*
 * Drives the home-screen music player widgets, leaving the layout, row count, background sizes and
 * the final rendering step (performUpdate) to subclasses. On onUpdate the widget content is built:
 * click intents are wired, then either a no-song message is shown or the controls are prepared and
 * handed to performUpdate. An update broadcast that only runtime-registered receivers can get is
 * then sent. The music service calls refreshOnBroadcast on player and library changes. Resizing
 * stores the maximum height per row count in SharedPreference, which the three size checks read
 * back, and the background is drawn separately for each widget id from the theme colours and that
 * widget's stored blur settings.
 */
package com.free.music.mp3.player.pservices.appwidgets.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.data.models.WidgetBlur;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.pservices.appwidgets.WidgetBlurStore;
import com.free.music.mp3.player.pservices.utils.BitmapHelper;
import com.free.music.mp3.player.pservices.utils.DrawableTinter;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.ui.main.MainActivity;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.ui.theme.ThemeItem;
import com.free.music.mp3.player.ui.theme.ThemeManager;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.kabouzeid.appthemehelper.util.MaterialValueHelper;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

/**
 * Subclasses share the preference keys below by row count, so two providers with the same
 * getRowCount read and overwrite the same stored height.
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    protected int[] widgetIds = null;

    /**
     * Used in log lines and as the widget-name extra of the update broadcast sent from onUpdate.
     */
    public abstract String getWidgetName();

    /**
     * Called from refreshOnBroadcast with the calling service, and from updateWidgetContent with
     * whatever MusicPlayerManager.service holds at that moment.
     */
    public abstract void performUpdate(MusicService musicService, int[] appWidgetIds);

    public abstract int getLayoutId(Context context);

    /**
     * Picks the preference key and thresholds in every size check; a value outside 1 to 4 makes
     * all three checks return false and makes onAppWidgetOptionsChanged store nothing.
     */
    public abstract int getRowCount();

    // Background width, height and corner radius (dp)
    protected abstract int[] getSizes();

    /**
     * Only the six listed actions cause a redraw; any other action, or a provider with no placed
     * instances, leads to no work.
     */
    public void refreshOnBroadcast(MusicService service, String action) {
        final int[] appWidgetIds = getWidgetIds(service);
        if (appWidgetIds.length > 0) {
            if ("com.free.music.mp3.player.mp3.musicplayerpro.themechanged".equals(action)
                    || "com.free.music.mp3.player.mp3.musicplayerpro.mediastorechanged".equals(action)
                    || "com.free.music.mp3.player.mp3.musicplayerpro.metachanged".equals(action)
                    || "com.free.music.mp3.player.mp3.musicplayerpro.playstatechanged".equals(action)
                    || "com.free.music.mp3.player.mp3.musicplayerpro.shufflemodechanged".equals(action)
                    || "com.free.music.mp3.player.mp3.musicplayerpro.repeatmodechanged".equals(action)) {
                performUpdate(service, appWidgetIds);
            }
        }
    }

    /**
     * Looks up ids by the runtime subclass, so each provider gets only its own placed instances
     * and not those of sibling widget types.
     */
    protected int[] getWidgetIds(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, this.getClass()));
    }

    public boolean hasWidgets(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, this.getClass())).length > 0;
    }

    /**
     * Compares the last stored maximum height with the smallest threshold per row count, for
     * example a two-row widget stored at 210 passes because 210 >= 198. The default of 1 makes the
     * check fail before any resize has been recorded, except that a device model with the listed
     * prefix always passes for one and two rows.
     */
    protected boolean fitsCompactRows(Context context) {
        String model = Build.MODEL;
        if (getRowCount() == 1) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 89
                    || model.startsWith("SM-G950F")) {
                return true;
            }
        } else if (getRowCount() == 2) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 198
                    || model.startsWith("SM-G950F")) {
                return true;
            }
        } else if (getRowCount() == 3) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 308) {
                return true;
            }
        } else if (getRowCount() == 4) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 417) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the highest thresholds of the three checks: for two rows 270, against 224 for the large
     * check and 198 for the compact one. A two-row widget stored at 250 is therefore large and
     * compact but not regular.
     */
    protected boolean fitsRegularRows(Context context) {
        if (getRowCount() == 1) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 125) {
                return true;
            }
        } else if (getRowCount() == 2) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 270) {
                return true;
            }
        } else if (getRowCount() == 3) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 415) {
                return true;
            }
        } else if (getRowCount() == 4) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 560) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same per-row thresholds that onAppWidgetOptionsChanged applies when it sets
     * LARGE_RESOLUTION, so both agree for the same stored height.
     */
    protected boolean isLargeLayout(Context context) {
        if (getRowCount() == 1) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 100) {
                return true;
            }
        } else if (getRowCount() == 2) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 224) {
                return true;
            }
        } else if (getRowCount() == 3) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 345) {
                return true;
            }
        } else if (getRowCount() == 4) {
            if (SharedPreference.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 468) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // The wrapped context carries the saved locale, so the widget refresh triggered below
        // builds its text with the user's language.
        context = LocaleContextWrapper.wrapWithSavedLocale(context);
        // The options bundle holds the sizes as boxed integers in dp; the cast unboxes them, and
        // the width is read only for the log output.
        int maxWidth = (int) newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int maxHeight = (int) newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        // Stores the height under the key for this row count and sets the single global
        // LARGE_RESOLUTION flag. For example, a two-row widget resized to 230 stores 230 and sets
        // the flag to true because 230 >= 224. The last resized widget of a row count decides the
        // value for all of them.
        if (getRowCount() == 1) {
            SharedPreference.setInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", maxHeight);
            if (maxHeight >= 100) {
                setLargeResolution(context, true);
            } else {
                setLargeResolution(context, false);
            }
        } else if (getRowCount() == 2) {
            SharedPreference.setInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", maxHeight);
            if (maxHeight >= 224) {
                setLargeResolution(context, true);
            } else {
                setLargeResolution(context, false);
            }
        } else if (getRowCount() == 3) {
            SharedPreference.setInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", maxHeight);
            if (maxHeight >= 345) {
                setLargeResolution(context, true);
            } else {
                setLargeResolution(context, false);
            }
        } else if (getRowCount() == 4) {
            SharedPreference.setInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", maxHeight);
            if (maxHeight >= 468) {
                setLargeResolution(context, true);
            } else {
                setLargeResolution(context, false);
            }
        }
        // Runs after the height is stored, so the redraw already sees the new size in the checks
        // above.
        MediaUtils.updateAllWidgets(context);
        DebugLog.loge("---------------");
        DebugLog.loge("appWidgetId: " + appWidgetId);
        DebugLog.loge("row: " + getRowCount());
        DebugLog.loge("maxWidth: " + maxWidth);
        DebugLog.loge("maxHeight: " + maxHeight);
        DebugLog.loge("---------------");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass call dispatches the standard widget actions to onUpdate, onDeleted and so
        // on first. After that, any intent that carries a single widget id gets its background
        // redrawn on a fresh RemoteViews.
        super.onReceive(context, intent);
        if (intent != null && intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            // The default 0 is never used here, because the hasExtra check above ensures the extra
            // is present.
            int idWidget = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            DebugLog.loge(getWidgetName() + " - idWidget: " + idWidget);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
            applyBlurBackground(context, remoteViews, idWidget);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Content is pushed first; the broadcast afterwards lets a running component redraw the
        // same ids with live player state.
        DebugLog.loge(getWidgetName());
        updateWidgetContent(context, appWidgetIds);
        Intent appWidgetUpdate = new Intent("com.free.music.mp3.player.mp3.musicplayerpro.appwidgetupdate");
        appWidgetUpdate.putExtra("com.free.music.mp3.player.mp3.musicplayerproapp_widget_name", getWidgetName());
        appWidgetUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // Restricts delivery to receivers registered at runtime, so manifest-declared receivers,
        // including this provider, do not get the broadcast.
        appWidgetUpdate.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(appWidgetUpdate);
    }

    /**
     * A null id array updates every instance of this provider class. Any exception from the
     * manager is swallowed, which leaves the widget showing its previous views.
     */
    protected void pushUpdate(Context context, int[] widgetIds, RemoteViews views) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        try {
            if (widgetIds != null) {
                appWidgetManager.updateAppWidget(widgetIds, views);
            } else {
                appWidgetManager.updateAppWidget(new ComponentName(context, getClass()), views);
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * The intent is explicit through the component, and from Android O it is wrapped as a
     * foreground-service start, because that platform level limits starting services from the
     * background.
     */
    protected PendingIntent createServicePendingIntent(Context context, String action, ComponentName componentName) {
        Intent intent = new Intent(action);
        intent.setComponent(componentName);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? PendingIntent.getForegroundService(context, 0, intent, 0) : PendingIntent.getService(context, 0, intent, 0);

    }

    /**
     * The output size is the intrinsic size times scale, truncated: a 72x72 drawable at scale 0.5
     * gives 36x36. A drawable must report a positive intrinsic size, since the bitmap needs
     * positive dimensions.
     */
    protected static Bitmap drawableToBitmap(Drawable drawable, float scale) {
        Bitmap toReturn = Bitmap.createBitmap(
                (int) (drawable.getIntrinsicWidth() * scale),
                (int) (drawable.getIntrinsicHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(toReturn);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return toReturn;
    }

    /**
     * Two passes are used. The drawable is first stretched onto an intermediate bitmap of the
     * target size, and that bitmap then becomes a clamped shader for painting only the inside of
     * the rounded path. Pixels outside the corners stay transparent, and a null drawable returns
     * null.
     */
    public static Bitmap makeRoundedBitmap(Drawable originalDrawable, int targetWidth, int targetHeight,
                                           float cornerTopLeft, float cornerTopRight, float cornerBottomLeft, float cornerBottomRight) {
        if (originalDrawable == null) {
            return null;
        }
        Bitmap croppedBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(croppedBitmap);
        originalDrawable.setBounds(0, 0, targetWidth, targetHeight);
        originalDrawable.draw(c);
        Bitmap finalBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas finalCanvas = new Canvas(finalBitmap);
        Paint paint = new Paint();
        // CLAMP is never reached in practice, because the shader bitmap and the path cover the
        // same rectangle.
        Shader shader = new BitmapShader(croppedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        Path path = createRoundedRectPath(new RectF(0, 0, targetWidth, targetHeight),
                cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
        finalCanvas.drawPath(path, paint);
        return finalBitmap;
    }

    /**
     * Negative radii become 0, which gives a square corner. Each corner is a quadratic curve whose
     * control point is the rectangle corner itself, traced clockwise from the top edge.
     */
    protected static Path createRoundedRectPath(RectF roundedRect, float cornerTopLeft, float cornerTopRight,
                                                float cornerBottomLeft, float cornerBottomRight) {
        Path path = new Path();
        if (cornerTopLeft < 0) {
            cornerTopLeft = 0f;
        }
        if (cornerTopRight < 0) {
            cornerTopRight = 0f;
        }
        if (cornerBottomLeft < 0) {
            cornerBottomLeft = 0f;
        }
        if (cornerBottomRight < 0) {
            cornerBottomRight = 0f;
        }
        // For a 0,0,100,50 rectangle with every radius 10, the path starts at (10,0), runs to
        // (90,0) and curves to (100,10), and so on around the shape.
        path.moveTo(roundedRect.left + cornerTopLeft, roundedRect.top);
        path.lineTo(roundedRect.right - cornerTopRight, roundedRect.top);
        path.quadTo(roundedRect.right, roundedRect.top, roundedRect.right, roundedRect.top + cornerTopRight);
        path.lineTo(roundedRect.right, roundedRect.bottom - cornerBottomRight);
        path.quadTo(roundedRect.right, roundedRect.bottom, roundedRect.right - cornerBottomRight, roundedRect.bottom);
        path.lineTo(roundedRect.left + cornerBottomLeft, roundedRect.bottom);
        path.quadTo(roundedRect.left, roundedRect.bottom, roundedRect.left, roundedRect.bottom - cornerBottomLeft);
        path.lineTo(roundedRect.left, roundedRect.top + cornerTopLeft);
        path.quadTo(roundedRect.left, roundedRect.top, roundedRect.left + cornerTopLeft, roundedRect.top);
        path.close();
        return path;
    }

    public Drawable getAlbumArtDrawable(Resources res, Bitmap bitmap) {
        // A null bitmap falls back to the bundled default album image.
        return bitmap == null ? res.getDrawable(R.drawable.ic_img_album_default) : new BitmapDrawable(res, bitmap);
    }

    /**
     * Builds text such as "A • B" when both names are non-empty, and only the one non-empty name
     * without a separator otherwise.
     */
    protected String buildArtistAlbumText(Song song) {
        StringBuilder builder = new StringBuilder();
        builder.append(song.artistName);
        if (!TextUtils.isEmpty(song.artistName) && !TextUtils.isEmpty(song.albumName)) {
            builder.append(" \u2022 ");
        }
        builder.append(song.albumName);
        return builder.toString();
    }

    /**
     * The same RemoteViews is reused for each id, and each id is pushed on its own because blur
     * settings are stored per widget.
     */
    public void updateWidgets(MusicService musicService, RemoteViews views, int[] idWidgets) {
        for(int i = 0; i < idWidgets.length; i++){
            applyBlurBackground(musicService, views, idWidgets[i]);
        }
    }

    /**
     * Maps the stored opacity onto an alpha from 0 to 255, so 0.6 becomes 153. getSizes index 2
     * gives the corner radius, converted from dp to pixels and applied only when rounding is on,
     * and indexes 0 and 1 size the bitmap. The result is pushed at once to this single widget.
     */
    protected void applyBlurBackground(Context context, RemoteViews remoteViews, int widgetId) {
        WidgetBlur widgetBlur = WidgetBlurStore.getInstance().getBlur(context, widgetId);
        ThemeItem themeItem = ThemeManager.getInstance().getSelectedTheme();
        GradientDrawable gradientDrawable = MediaUtils.createGradientDrawable(context, themeItem.leftColor, themeItem.rightColor);
        if(widgetBlur.isRound){
            gradientDrawable.setCornerRadius(UtilsLib.convertDPtoPixel(context, getSizes()[2]));
        }
        gradientDrawable.setAlpha(Math.round(widgetBlur.opacity * 255));
        remoteViews.setImageViewBitmap(R.id.iv_background, BitmapHelper.drawableToBitmap(context, getSizes()[0], getSizes()[1], gradientDrawable));
        pushUpdate(context, new int[] {widgetId}, remoteViews);
        DebugLog.loge("\n---\nName: " + getWidgetName() + "\nOpacity: " + widgetBlur.opacity + "\n---");
    }

    /**
     * A fresh RemoteViews is built on every call, so nothing set by an earlier update carries
     * over.
     */
    protected void updateWidgetContent(final Context context, int[] appWidgetIds) {
        final RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
        setClickIntents(context, views);
        Song song = PreferenceUtils.getCurrentSong(context);
        // A cursorId of -1 is how the saved current song signals that none is selected; in that
        // case the message replaces the controls and is pushed immediately.
        if (song.cursorId == -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            pushUpdate(context, appWidgetIds, views);
        } else {
            // In this branch the prepared views are not pushed here: what reaches the widget is
            // decided by performUpdate.
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
            views.setViewVisibility(R.id.media_titles, View.GONE);
            views.setImageViewResource(com.utility.R.id.image, R.drawable.ic_img_album_default);
            // Each control icon is tinted with the secondary text colour and turned into a bitmap
            // at scale 1.0. The play icon is set by default, before performUpdate can reflect the
            // real play state.
            views.setImageViewBitmap(R.id.button_next, drawableToBitmap(DrawableTinter.getTintedDrawable(
                    context,
                    R.drawable.ic_skip_next_white_24dp,
                    MaterialValueHelper.getSecondaryTextColor(context, false)
            ), 1.0f));
            views.setImageViewBitmap(R.id.button_prev, drawableToBitmap(DrawableTinter.getTintedDrawable(
                    context,
                    R.drawable.ic_skip_previous_white_24dp,
                    MaterialValueHelper.getSecondaryTextColor(context, false)
            ), 1.0f));
            views.setImageViewBitmap(R.id.button_toggle_play_pause, drawableToBitmap(DrawableTinter.getTintedDrawable(
                    context,
                    R.drawable.ic_play_arrow_white_24dp,
                    MaterialValueHelper.getSecondaryTextColor(context, false)
            ), 1.0f));
            performUpdate(MusicPlayerManager.service, appWidgetIds);
        }
    }


    /**
     * The content area and the no-song message open MainActivity. NEW_TASK is required when
     * starting an activity from outside an activity, and CLEAR_TOP reuses an existing instance.
     * Each player button instead sends its own action to MusicService through the helper above.
     */
    protected void setClickIntents(Context context, RemoteViews remoteViews) {
        ComponentName serviceName = new ComponentName(context, MusicService.class);
        Intent goToMainActivityIntent = new Intent(context, MainActivity.class);
        goToMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent goToMainActivityPendingIntent = PendingIntent.getActivity(
                context,
                0,
                goToMainActivityIntent,
                0
        );
        remoteViews.setOnClickPendingIntent(R.id.fr_content_widget, goToMainActivityPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.msg_no_selected_song, goToMainActivityPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.button_prev, createServicePendingIntent(context, "com.free.music.mp3.player.mp3.musicplayerpro.rewind", serviceName));
        remoteViews.setOnClickPendingIntent(R.id.button_toggle_play_pause, createServicePendingIntent(context, "com.free.music.mp3.player.mp3.musicplayerpro.togglepause", serviceName));
        remoteViews.setOnClickPendingIntent(R.id.button_next, createServicePendingIntent(context, "com.free.music.mp3.player.mp3.musicplayerpro.skip", serviceName));

        remoteViews.setOnClickPendingIntent(R.id.ib_shuffle, createServicePendingIntent(context, "com.free.music.mp3.player.mp3.musicplayerpro.shuffle", serviceName));
        remoteViews.setOnClickPendingIntent(R.id.ib_repeat, createServicePendingIntent(context, "com.free.music.mp3.player.mp3.musicplayerpro.repeat", serviceName));
    }

    /**
     * Writes one app-wide flag shared by every widget provider, so the last provider to receive a
     * resize decides its value.
     */
    public static void setLargeResolution(Context context, boolean b) {
        SharedPreference.setBoolean(context, "LARGE_RESOLUTION", b);
    }
}
