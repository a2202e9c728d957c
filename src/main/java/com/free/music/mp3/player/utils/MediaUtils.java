/*
 * Static helpers for a music player: toasts and a bare OK dialog, loading artwork into ImageViews
 * with Glide, turning file paths into URIs that other apps can open, sharing songs and setting a
 * ringtone, refreshing every home-screen widget, formatting times and percentages, and keyboard
 * and popup tweaks. The class keeps no state of its own. Stored values such as the SD card tree
 * URI and the SD card name are read from SharedPreference. getFileUri hands SD card paths to
 * getSdCardUri, which relies on getPathAfterSdCard to cut the path down to a part relative to the
 * card before walking the tree. Many methods catch exceptions and log or print them, so callers
 * get null, an empty result or no effect rather than an exception.
 */
package com.free.music.mp3.player.utils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import android.support.v4.provider.DocumentFile;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

import com.free.music.mp3.player.data.models.Folder;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_4x1_Card;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_4x1_Classic;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_4x2;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_4x5;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_5x1;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_5x2;
import com.free.music.mp3.player.pservices.appwidgets.AppWidget_5x5;
import com.free.music.mp3.player.ui.custom.glide.model.FilePathModel;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.utils.media.StorageUtils;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so it is called on the class with whatever Context the caller holds.
 */
public class MediaUtils {

    /**
     * Get drawable resource id by name
     */
    public static int getDrawableId(String drawableName, Context context) {
        // getIdentifier returns 0 when no drawable of that name exists in this package, so callers
        // should check for 0 before using the id.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    /**
     * The dialog has only an OK button and closes when the user touches outside it; no title or
     * content is set here.
     */
    public static MaterialDialog createOkDialog(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.canceledOnTouchOutside(true);
        builder.positiveText(context.getString(R.string.lbl_ok));
        return builder.build();
    }

    /**
     * Adds up the UTF-16 code of each char, so "ab" gives 97 + 98 = 195. loadAlbumArt uses this to
     * give a file name the same placeholder every time. A null string throws.
     */
    public static int sumCharCodes(String str){
        char[] charsArray = str.toCharArray();
        int total = 0;
        for (int i = 0; i< charsArray.length; ++i){
            total += charsArray[i];
        }
        return total;
    }

    public static Uri getFileUri(Context context, String filePath){
        Uri fileUri = null;
        if (filePath == null || filePath.isEmpty()){
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUri = Uri.fromFile(new File(filePath));
            } else {
                // The SD card branch returns at once and can give null, for example when there is
                // no SD card permission.
                if (StorageUtils.isOnSdCard(context, filePath)){
                    return getSdCardUri(context, filePath);
                } else {
                    fileUri = FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider",
                            new File(filePath));
                }
            }
        } catch (Exception ex){
            DebugLog.loge(ex);
        }
        return fileUri;
    }

    /**
     * A null context does nothing and an empty message shows nothing. The toast sits at the
     * bottom, raised by 80 dp converted to pixels for this screen.
     */
    public static void showToast(Context context, String message) {
        if (context==null){
            return;
        }
        if (!message.isEmpty()) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM,0, UtilsLib.convertDPtoPixel(context,80));
            toast.show();
        }
    }

    public static void showToastResource(Context context, int res_id) {
        if (context==null){
            return;
        }
        // The text is looked up through the context from LocaleContextWrapper.wrapWithSavedLocale,
        // not through the context passed in.
        showToast(context, LocaleContextWrapper.wrapWithSavedLocale(context).getString(res_id));
    }

    /**
     * Nothing is loaded when the model or the context is null. The same resource is shown while
     * loading and when loading fails.
     */
    public static void loadImageWithPlaceholder(Context context, Object object, int placeholderResId, ImageView destination) {
        if (null == object || context == null)
            return;

        DrawableRequestBuilder<Object> request = Glide.with(context).load(object);
        request.placeholder(placeholderResId);
        request.error(placeholderResId);
        request.centerCrop();
        request.fitCenter();
        request.into(destination);
    }

    /**
     * Hashes the device's ANDROID_ID with MD5, using the platform default charset for the bytes,
     * and returns 32 uppercase hex characters, or "" if MD5 is not available.
     */
    public static String getDeviceIdHash(Context context) {
        String my_android_id = "";

        my_android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(my_android_id.getBytes());
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0–255 before it becomes hex.
                // Padding keeps two digits per byte: the byte 0x0A gives "a", then "0a", then "0A"
                // after toUpperCase.
                String tmp = Integer.toHexString(digest[i] & 0xFF);
                while (tmp.length() < 2) {
                    tmp = "0" + tmp;
                }
                sb.append(tmp);
            }
            return sb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only an Activity can start a screen for a result, so any other context is ignored. The
     * screen opened is the system page where the user allows this package to change system
     * settings, and the result comes back to the activity with request code 10.
     */
    public static void requestWriteSettings(Context context){
        if (!(context instanceof Activity)){
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        ((Activity)context).startActivityForResult(intent, 10);
    }

    /**
     * share one song
     * @param context : context
     * @param song : song to share
     */
    public static void shareSong(Context context, Song song){
        // The first try sends a FileProvider content URI with a read grant. If building the URI or
        // starting the chooser throws, a second try sends the raw path parsed as a Uri, with no
        // grant flag. A failure in the second try is only printed.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            Uri uri = FileProvider.getUriForFile(context, "com.free.music.mp3.player.mp3.musicplayerpro.provider",
                    new File(song.getData()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.settings_share)));
        } catch (Exception ex){
            ex.printStackTrace();
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(song.data));
                shareIntent.setType("audio/*");
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.settings_share)));
            } catch (Exception ex2){
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Keeps the text after the last separator, so "/music/a.mp3" gives "a.mp3". With no separator
     * lastIndexOf returns -1, so the whole string is kept. A path ending in a separator leaves an
     * empty result, which becomes "<unknown>".
     */
    public static String getFileName(String filename){
        String res = filename.substring(filename.lastIndexOf(File.separator) + 1);
        if (!res.isEmpty()) {
            return res;
        } else {
            return "<unknown>";
        }
    }

    /**
     * text to first character uppercase
     * @param input : input is the String to be converted
     * @return String result
     */
    public static String toTitleCase(String input) {
        // Each character is upper-cased if it follows a space, apostrophe, hyphen or slash, or if
        // it comes first; all others are lower-cased. So "o'NEIL-smith" becomes "O'Neil-Smith".
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;
        for (char c : input.toCharArray()) {
            if (nextTitleCase) {
                c = Character.toUpperCase(c);
            } else {
                c = Character.toLowerCase(c);
            }
            titleCase.append(c);
            // Checks the character after its case has changed. The four separators have no case,
            // so they still match.
            nextTitleCase = " '-/".indexOf(c) >= 0;
        }
        return titleCase.toString();
    }

    /**
     * Picks one of ten placeholders from the file name's char-code sum modulo 10. A name whose sum
     * is 195 gets index 5, which is ic_album_6, and it gets the same one on every load.
     */
    public static void loadAlbumArt(Context context, String filePath, ImageView destination){
        try {
            int[] imageIds = {R.drawable.ic_album_1, R.drawable.ic_album_2,
                              R.drawable.ic_album_3, R.drawable.ic_album_4,
                              R.drawable.ic_album_5, R.drawable.ic_album_6,
                              R.drawable.ic_album_7, R.drawable.ic_album_8,
                              R.drawable.ic_album_9, R.drawable.ic_album_10};
            File file = new File(filePath);
            int holder = imageIds[sumCharCodes(file.getName()) % 10];
            DrawableRequestBuilder<FilePathModel> request = Glide.with(context).load(new FilePathModel(filePath));
            // The disk cache is off and the signature is built from the file's last-modified time.
            // A changed file gets a new memory-cache key, so stale art is not shown. A missing
            // file has lastModified 0.
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.error(holder);
            request.placeholder(holder);
            request.animate(android.R.anim.fade_in);
            request.signature(new MediaStoreSignature("", file.lastModified(), 0));
            request.into(destination);
        } catch (Exception ex){
            DebugLog.loge(ex);
        }
    }

    /**
     * Returns null without SD card permission. Otherwise it opens the stored tree URI as a
     * DocumentFile and walks one path segment at a time with findFile, returning null as soon as a
     * segment is not found. An empty relative path returns the URI of the tree root.
     */
    public static Uri getSdCardUri(Context context, String filePath){
        if (!StorageUtils.hasSdCardPermission(context)){
            return null;
        }
        String path = getPathAfterSdCard(context, filePath);
        String sdCardUriString = SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproTREE_URI", "");
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(sdCardUriString));
        if (documentFile != null) {
            if (!path.isEmpty()) {
                // The path relative to the card is split on "/", so "Music/a.mp3" is found as the
                // child "Music" and then its child "a.mp3".
                String[] tokens = path.split("\\/");
                for (int i = 0; i < tokens.length; ++i) {
                    documentFile = documentFile.findFile(tokens[i]);
                    if (documentFile == null) {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }
        return documentFile.getUri();
    }

    /**
     * Covers seven widget providers. For each one, it asks AppWidgetManager for the ids of the
     * widgets placed on screen and, only when there are any, sends ACTION_APPWIDGET_UPDATE with
     * those ids straight to that provider class. An exception stops the remaining updates and is
     * logged.
     */
    public static void updateAllWidgets(Context context) {
        try {
            DebugLog.loge("");
            // This first intent is built before the check. The later blocks build a new intent
            // only when that provider has widgets.
            Intent i = new Intent(context, AppWidget_4x5.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, AppWidget_4x5.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(i);
            }

            appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, AppWidget_4x2.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                i = new Intent(context, AppWidget_4x2.class);
                i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(i);
            }

            appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, AppWidget_4x1_Card.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                i = new Intent(context, AppWidget_4x1_Card.class);
                i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(i);
            }

            appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, AppWidget_4x1_Classic.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                i = new Intent(context, AppWidget_4x1_Classic.class);
                i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(i);
            }

            appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, AppWidget_5x1.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                i = new Intent(context, AppWidget_5x1.class);
                i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(i);
            }

            appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, AppWidget_5x2.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                i = new Intent(context, AppWidget_5x2.class);
                i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(i);
            }

            appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, AppWidget_5x5.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                i = new Intent(context, AppWidget_5x5.class);
                i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(i);
            }
        } catch (Exception ex){
            DebugLog.loge(ex);
        }
    }

    /**
     * Looks for the stored SD card name, or "extSdCard" when none is stored, and keeps what
     * follows it. It then drops the first character and trims. So "/storage/extSdCard/Music/a.mp3"
     * gives "/Music/a.mp3" and then "Music/a.mp3".
     */
    public static String getPathAfterSdCard(Context context, String filePath){
        String pathAfterSdCard = "";
        try{
            String sdCard = SharedPreference.getString(context, "com.free.music.mp3.player.mp3.musicplayerproSDCARD_NAME", "extSdCard");
            int indexOf = filePath.indexOf(sdCard);
            try{
                // If substring throws, the exception is ignored and the result stays "".
                pathAfterSdCard  = filePath.substring(indexOf + sdCard.length()).trim();
            } catch (Exception ignore){}
            if (pathAfterSdCard.length() > 0) {
                pathAfterSdCard = pathAfterSdCard.substring(1).trim();
            }
        } catch (Exception ex){
            DebugLog.loge(ex);
        }
        return pathAfterSdCard;
    }

    /**
     * Works like loadAlbumArt, with no disk cache and a signature from the last-modified time, but
     * the caller chooses the placeholder and error image.
     */
    public static void loadImageFileWithPlaceholder(Context context, String filePath, int placeholderResId, ImageView destination) {
        try{
            File file = new File(filePath);
            DrawableRequestBuilder<FilePathModel> request = Glide.with(context).load(new FilePathModel(filePath));
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.error(placeholderResId);
            request.placeholder(placeholderResId);
            request.animate(android.R.anim.fade_in);
            request.signature(new MediaStoreSignature("", file.lastModified(), 0));
            request.into(destination);
        } catch (Exception ex){
            DebugLog.loge(ex);
        }

    }

    /**
     * Maps the URL's extension to a MIME type through MimeTypeMap, so ".mp3" gives "audio/mpeg".
     * An unknown or missing extension gives null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Function to convert milliseconds time to Timer Format Hours:Minutes:Seconds
     */
    public static String formatDuration(long duration) {
        String finalTimerString = "";
        try {
            if (duration < 1000) {
                finalTimerString = "00:00";
                return finalTimerString;
            }

            // Convert total duration into time
            long totalMilliSeconds = duration;

            if (duration >= 1000 * 60 * 60) {
                // Each unit is removed before the next is worked out. 3,725,000 ms gives 1 hour,
                // leaving 125,000; that gives 2 minutes, leaving 5,000; that gives 5 seconds, so
                // the result is "01:02:05".
                long hours = TimeUnit.MILLISECONDS.toHours(totalMilliSeconds);
                totalMilliSeconds = totalMilliSeconds - TimeUnit.HOURS.toMillis(hours);

                long minutes = TimeUnit.MILLISECONDS.toMinutes(totalMilliSeconds);
                totalMilliSeconds = totalMilliSeconds - TimeUnit.MINUTES.toMillis(minutes);

                long seconds = TimeUnit.MILLISECONDS.toSeconds(totalMilliSeconds);

                // Formatting uses the default locale, so in some locales the digits may not be
                // ASCII.
                finalTimerString = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                long minutes = TimeUnit.MILLISECONDS.toMinutes(totalMilliSeconds);
                totalMilliSeconds = totalMilliSeconds - TimeUnit.MINUTES.toMillis(minutes);

                long seconds = TimeUnit.MILLISECONDS.toSeconds(totalMilliSeconds);

                finalTimerString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            }

            // return timer string
            return finalTimerString;
        } catch (Exception ex) {
            return "0";
        }
    }

    /**
     * Function to get Progress percentage
     */
    public static int getPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;

        // calculating percentage
        percentage =(((double)currentDuration)/totalDuration)*100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * A null activity is ignored. To show the keyboard it forces a toggle, asks to show it for the
     * focused view, and sets the window to keep it visible. To hide it, it hides it from the
     * focused view's window if there is one, and sets ALWAYS_HIDDEN so it stays hidden when the
     * window gets focus again.
     */
    public static void setSoftInputVisible(Activity context, boolean show){
        if (context == null){
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            manager.showSoftInput(context.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_VISIBLE);
        } else {
            if (context.getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
            }
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Posts six tries to hide the keyboard, at 0, 100, 200, 300, 400 and 500 ms, so a keyboard
     * that appears within that half second is still hidden. new Handler() needs a Looper on the
     * calling thread, such as the main thread. Each try ignores failures, for example when no view
     * has focus.
     */
    public static void hideKeyboardDelayed(final Activity context){
        Handler handler = new Handler();
        for (int i=0; i<=5; ++i){
            handler.postDelayed(() -> {
                try{
                    InputMethodManager manager = (InputMethodManager)
                            context.getSystemService(Context.INPUT_METHOD_SERVICE);;
                    manager.hideSoftInputFromWindow(context.getWindow().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ignore){}
            }, i*100);
        }
    }

    /**
     * Marks the song's existing MediaStore row as a ringtone and as music, not as a notification
     * or alarm. Only when at least one row was updated does it set the default ringtone and show a
     * success toast. Any exception, such as the app not being allowed to write system settings,
     * shows the failure toast.
     */
    public static void setAsRingtone(Context context, Song song){
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, song.getData());
            values.put(MediaStore.MediaColumns.TITLE, song.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, song.getArtistName());
            values.put(MediaStore.Audio.Media.DURATION, song.getDuration());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

            // Update the existing media store entry
            Uri alarmTableUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The row is matched by its DATA column being equal to the song's file path. No match
            // means a count of 0, and the failure toast is shown.
            int updateCount = context.getContentResolver().update(alarmTableUri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{song.getData()});
            if (updateCount > 0) {
                // The ringtone URI is song.cursorId appended to the external audio content URI.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ContentUris.withAppendedId(alarmTableUri, song.cursorId));
                showToast(context,"[" + song.getTitle() + "] " + context.getString(R.string.msg_set_as_ringtone));
            } else {
                showToast(context, context.getString(R.string.msg_set_as_ringtone_failed));
            }
        } catch (Exception ex){
            showToast(context, context.getString(R.string.msg_set_as_ringtone_failed));
        }
    }

    /**
     * Below API 23 there is no runtime grant for writing settings, so it returns true. From API 23
     * it returns what Settings.System.canWrite reports.
     */
    public static boolean canWriteSettings(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (!Settings.System.canWrite(context)){
            return false;
        }
        return true;
    }

    /**
     * Works like shareSong for a list, using ACTION_SEND_MULTIPLE. If building any one URI throws,
     * the whole first try is dropped and all songs are sent as raw path Uris with no grant flag.
     * An empty list still opens the chooser, with an empty stream list.
     */
    public static void shareSongs(Context context, List<Song> songList) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("audio/*");
            ArrayList<Uri> files = new ArrayList<Uri>();
            for (Song song: songList){
                Uri uri = null;
                uri = FileProvider.getUriForFile(context, "com.free.music.mp3.player.mp3.musicplayerpro.provider",
                        new File(song.getData()));
                files.add(uri);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.settings_share)));
        } catch (Exception ex){
            ex.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("audio/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (Song song: songList){
                    files.add(Uri.parse(song.getData()));
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.settings_share)));
            } catch (Exception ex2){
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Gives the song the id of the first folder whose path equals folderPath exactly, case
     * included, and returns true. It returns false, leaving the song as it was, when the path is
     * null or empty, the list is empty, or nothing matches. A null folder list throws.
     */
    public static boolean assignFolderId(String folderPath, List<Folder> folders, Song song) {
        if (folderPath==null || folderPath.isEmpty() || folders.isEmpty()){
            return false;
        }
        for (Folder folder: folders){
            if (folder.getPath().equals(folderPath)){
                song.setFolderId(folder.getId());
                return true;
            }
        }

        return false;
    }

    /**
     * Both arguments are color resource ids, turned into colors for a left-to-right gradient with
     * square corners.
     */
    public static GradientDrawable createGradientDrawable(Context context, int colorStart, int colorEnd) {
        GradientDrawable horizontalGradientDrawable = new GradientDrawable(GradientDrawable
                .Orientation.LEFT_RIGHT,
                new int[]{ContextCompat.getColor(context,
                        colorStart),
                        ContextCompat.getColor(context,
                                colorEnd)});
        horizontalGradientDrawable.setCornerRadius(0f);
        return horizontalGradientDrawable;
    }

    /**
     * Splits each CountryCodes entry on "_" into a language (part 0) and a country (part 1);
     * entries with no "_" are skipped. It returns the language of the first entry whose country
     * matches countryCode, ignoring case, and whose language is listed in key_language_support.
     * With an entry "en_US" and the code "us", it gives "en" if "en" is supported. Otherwise it
     * returns null.
     */
    public static String getCountryLanguageCode(Context context, String countryCode){
        String[] languageCodePairs = context.getResources().getStringArray(R.array.CountryCodes);
        List<String> languageKeyList = Arrays.asList(context.getResources().getStringArray(R.array.key_language_support));

        String language;
        for (String languageCodePair : languageCodePairs){
            String[] languageCodeKeyPair = languageCodePair.split("_");
            if (languageCodeKeyPair.length <= 1) continue;
            if (languageCodeKeyPair[1].equalsIgnoreCase(countryCode)){
                language = languageCodeKeyPair[0];
                if (languageKeyList.contains(language)){
                    return language;
                }
            }
        }

        return null;
    }

    /**
     * setTouchModal is not reachable as a normal call on PopupWindow, so it is found by reflection
     * and made accessible before it is called. A null popup is ignored. If the method is missing
     * or the call fails, the error is printed and the popup stays as it was.
     */
    public static void setPopupTouchModal(PopupWindow popupWindow, boolean value) {
        if (popupWindow == null) {
            return;
        }

        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
