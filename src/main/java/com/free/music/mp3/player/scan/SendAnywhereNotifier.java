/*
 * Receives files for a key through a transfer client and mirrors the transfer in toasts and in one
 * notification. send() attaches a callback, posts a processing notification and then starts the
 * client. Each later callback event replaces that notification under the same id with progress,
 * success, cancel or error text. Progress events share state through transferInfo and downloadUri,
 * which let each received file be registered with the media store once the next file starts, and
 * the last one when the transfer ends. Every notification helper creates the same channel before
 * posting, so any of them can be the first to post on Android O and later.
 */
package com.free.music.mp3.player.scan;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.media.MediaStoreUtils;
import com.free.music.mp3.player.utils.sendanywheresdk.SendAnywhereBase;
import com.free.music.mp3.player.utils.sendanywheresdk.SendAnywhereClient;

public class SendAnywhereNotifier {
    /**
     * Obtained once from the constructor's context and used by every notification helper.
     */
    private NotificationManager notificationManager;
    private Context context;
    /**
     * Latest file info from a progress event. It is null until the first such event and is
     * overwritten on each one, with null when the event carries no data.
     */
    private SendAnywhereBase.FileInfo2 transferInfo = null;
    /**
     * The file of the latest progress event that carries data. After the transfer finishes, its
     * path is used to rescan the last received file.
     */
    private Uri downloadUri = null;

    public SendAnywhereNotifier(Context context) {
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    /**
     * Posts the auto-cancelling success notification naming the receive folder under external
     * storage. It replaces the progress notification because it is posted under the same id.
     */
    private void showCompletedNotification(int id) {
        String msgTitle = "SendAnyWhere";
        String msgContent = context.getResources().getString(R.string.smartshare_success) +
                Environment.getExternalStorageDirectory().toString() + "/" + "SendAnywhere";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "send_anywhere");
        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setContentTitle(msgTitle);
        builder.setContentText(msgContent);
        builder.setAutoCancel(true);
        // Notification channels exist only from Android O on. Creating a channel whose id already
        // exists leaves that channel in place, so repeating this on every post still keeps one
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "send_anywhere";
            String CHANNEL_NAME = "SendAnyWhere"; //Only shown in the settings, the user can see
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, builder.build());
    }

    /**
     * Starts a receive for the given key: a new client is built for each call, its callback is
     * attached, and only then is the client started.
     */
    public void send(String key) {
        SendAnywhereBase sendAnywhere = new SendAnywhereClient(context, key);
        // cmdType picks the event group and cmdId the outcome within it; data is read only for
        // progress events.
        sendAnywhere.setListener((cmdType, cmdId, data) -> {
            switch (cmdType) {
                // transfer progress
                case 100:
                    // Example: progress events for file A, then A again, then B. The first two
                    // leave downloadUri at A without scanning anything; the third scans A and
                    // moves downloadUri to B.
                    transferInfo = ((SendAnywhereBase.FileInfo2) data);
                    if (transferInfo != null) {
                        // A new uri means the previous file has been received, so that file is
                        // scanned in now; the last one is scanned when the transfer finishes.
                        if (downloadUri != null && !downloadUri.equals(transferInfo.getUri())) {
                            MediaStoreUtils.scanMediaFile(context, downloadUri);
                            MediaStoreUtils.addToMediaStore(context, downloadUri.getPath());
                        }
                        downloadUri = transferInfo.getUri();
                        updateProgressNotification(transferInfo, SAMPLE_NOTIFICATION_ID);
                    }

                    break;

                // transfer finished
                case 1:
                    // Each handled finish outcome replaces the notification under the same id; an
                    // unlisted cmdId leaves the last progress notification as it is.
                    switch (cmdId) {
                        case 257:
                            // The last received file is scanned here because no further progress
                            // event will move past it.
                            MediaStoreUtils.scanMediaFile(context, downloadUri);
                            MediaStoreUtils.addToMediaStore(context, downloadUri.getPath());

                            // The toast text is resolved through the saved-locale wrapper, while
                            // the notification text comes from the plain context resources.
                            String saved = LocaleContextWrapper.wrapWithSavedLocale(context).getString(R.string.smartshare_success) +
                                    Environment.getExternalStorageDirectory().toString() + "/" + "SendAnywhere";
                            MediaUtils.showToast(context, saved);
                            showCompletedNotification(SAMPLE_NOTIFICATION_ID);
                            break;

                        case 258:
                            MediaUtils.showToastResource(context, R.string.smartshare_cancel);
                            showMessageNotification(SAMPLE_NOTIFICATION_ID, context.getResources().getString(R.string.smartshare_cancel));
                            break;

                        // This outcome posts only a notification, with no toast.
                        case 259:
                            showMessageNotification(SAMPLE_NOTIFICATION_ID, context.getResources().getString(R.string.smartshare_error));
                            break;

                        default:
                            break;
                    }
                    break;

                // transfer error
                case 2:
                    // Each listed error shows a toast and a notification with the matching
                    // message; other error ids change nothing.
                    switch (cmdId) {
                        case 532:
                            MediaUtils.showToast(context, context.getResources().getString(R.string.smartshare_invalid_key));
                            showMessageNotification(SAMPLE_NOTIFICATION_ID, context.getResources().getString(R.string.smartshare_invalid_key));
                            break;

                        case 553:
                            MediaUtils.showToastResource(context, R.string.smartshare_error_network);
                            showMessageNotification(SAMPLE_NOTIFICATION_ID, context.getResources().getString(R.string.smartshare_error_network));
                            break;

                        case 533:
                            MediaUtils.showToastResource(context, R.string.smartshare_invalid_download_path);
                            showMessageNotification(SAMPLE_NOTIFICATION_ID, context.getResources().getString(R.string.smartshare_invalid_download_path));
                            break;

                        default:
                            break;
                    }
                    break;
                default:
                    break;

            }
        });

        // The progress notification is posted before initSdk(), so later updates and the final
        // message replace it under the same id.
        showProgressNotification(SAMPLE_NOTIFICATION_ID);
        sendAnywhere.initSdk();
    }

    /**
     * Shared by every notification this class posts, so each new one replaces the one before
     * instead of stacking.
     */
    private final static int SAMPLE_NOTIFICATION_ID = 10;

    /**
     * Posts the initial processing notification. It does not auto-cancel, so it stays until a
     * later post replaces it.
     */
    private void showProgressNotification(int id) {
        String msgTitle = "SendAnyWhere";
        String msgContent = context.getResources().getString(R.string.message_processing);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "send_anywhere");
        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setContentTitle(msgTitle);
        builder.setContentText(msgContent);
        builder.setAutoCancel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "send_anywhere";
            String CHANNEL_NAME = "SendAnyWhere"; //Only shown in the settings, the user can see
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, builder.build());
    }

    /**
     * Posts a final text-only notification that auto-cancels when tapped; it is used for the
     * cancel and error outcomes.
     */
    private void showMessageNotification(int id, String msgContent) {
        String msgTitle = "SendAnyWhere";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "send_anywhere");
        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setContentTitle(msgTitle);
        builder.setContentText(msgContent);
        builder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "send_anywhere";
            String CHANNEL_NAME = "SendAnyWhere"; //Only shown in the settings, the user can see
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, builder.build());
    }

    /**
     * Redraws the progress notification for one file, showing the file's title and a bar out of
     * 100.
     */
    private void updateProgressNotification(SendAnywhereBase.FileInfo2 transferInfo, int id) {
        String msgTitle = "SendAnyWhere";
        String msgContent = "File : " + transferInfo.getTitle();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "send_anywhere");
        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setContentTitle(msgTitle);
        builder.setContentText(msgContent);
        // A zero size would divide by zero below, so the bar is shown empty instead.
        if (transferInfo.getSize() == 0L) {
            builder.setProgress(100, 0, false);
        } else {
            // Multiplying by 100 before dividing keeps the percentage. For example, getId() 50 and
            // getSize() 200 give 5000 / 200 = 25, while dividing first would give 0.
            long progress = transferInfo.getId() * 100L / transferInfo.getSize();
            builder.setProgress(100, (int) progress, false);
        }
        // Because it does not auto-cancel, a tap does not clear the progress notification while
        // the transfer is running.
        builder.setAutoCancel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "send_anywhere";
            String CHANNEL_NAME = "SendAnyWhere"; //Only shown in the settings, the user can see
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, builder.build());
    }
}
