package com.free.music.mp3.player.scan;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.da.c_2;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.settings.LocaleContextWrapper;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.media.MediaStoreUtils;
import com.free.music.mp3.player.utils.sendanywheresdk.SendAnywhereBase;
import com.free.music.mp3.player.utils.sendanywheresdk.SendAnywhereClient;

/**
 * Posts the notifications for one transfer started by send(). All of them use
 * SAMPLE_NOTIFICATION_ID, so each new notification replaces the one before it.
 */
public class SendAnywhereNotifier {
    private NotificationManager notificationManager;
    private Context context;
    private SendAnywhereBase.FileInfo2 transferInfo = null;
    /**
     * Taken from the first progress event that carries data and never overwritten. After the
     * transfer finishes, its path is used to rescan the received file.
     */
    private Uri downloadUri = null;

    public SendAnywhereNotifier(Context context) {
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    /**
     * Final notification for a successful transfer. The text is the success string followed by the
     * external storage path plus "/SendAnywhere".
     */
    private void showCompletedNotification(int id) {
        String msgTitle = "SendAnyWhere";
        String msgContent = context.getResources().getString(R.string.smartshare_success) +
                Environment.getExternalStorageDirectory().toString() + "/" + "SendAnywhere";
        c_2 builder = new c_2(context, "send_anywhere");
        builder.d(R.mipmap.app_icon);
        builder.c(msgTitle);
        builder.b(msgContent);
        builder.a(true);
        // Notification channels exist only from API 26 (O). Creating a channel whose id already
        // exists leaves the user's importance setting for it unchanged, so repeating this before
        // every notify is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "send_anywhere";
            String CHANNEL_NAME = "SendAnyWhere"; //Only shown in the settings, the user can see
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, builder.a());
    }

    /**
     * Starts a transfer for the given key and posts notifications from the listener. cmdType 100
     * carries progress, 1 finishes with cmdId 257, 258 or 259, and 2 reports cmdId 532, 553 or
     * 533. Any other code is ignored.
     */
    public void send(String key) {
        SendAnywhereBase sendAnywhere = new SendAnywhereClient(context, key);
        sendAnywhere.setListener((cmdType, cmdId, data) -> {
            switch (cmdType) {
                // transfer progress
                case 100:
                    // A null payload is skipped, so no progress notification is built for it.
                    transferInfo = ((SendAnywhereBase.FileInfo2) data);
                    if (transferInfo != null) {
                        // Only the first uri is kept, so later progress events cannot change which
                        // path gets rescanned.
                        if (downloadUri == null) {
                            downloadUri = transferInfo.getUri();
                        }
                        updateProgressNotification(transferInfo, SAMPLE_NOTIFICATION_ID);
                    }

                    break;

                // transfer finished
                case 1:
                    switch (cmdId) {
                        case 257:
                            MediaStoreUtils.scanFile(context, downloadUri.getPath());
                            MediaStoreUtils.updateMediaStore(context, downloadUri.getPath());

                            // Same text as showCompletedNotification, but the string is looked up
                            // through LocaleContextWrapper rather than the plain context.
                            String saved = LocaleContextWrapper.wrap(context).getString(R.string.smartshare_success) +
                                    Environment.getExternalStorageDirectory().toString() + "/" + "SendAnywhere";
                            MediaUtils.showMessage(context, saved);
                            showCompletedNotification(SAMPLE_NOTIFICATION_ID);
                            break;

                        case 258:
                            MediaUtils.showToast(context, R.string.smartshare_cancel);
                            showMessageNotification(SAMPLE_NOTIFICATION_ID, context.getResources().getString(R.string.smartshare_cancel));
                            break;

                        case 259:
                            showMessageNotification(SAMPLE_NOTIFICATION_ID, context.getResources().getString(R.string.smartshare_error));
                            break;

                        default:
                            break;
                    }
                    break;

                // transfer error
                case 2:
                    switch (cmdId) {
                        case 532:
                            MediaUtils.showMessage(context, context.getResources().getString(R.string.smartshare_invalid_key));
                            showMessageNotification(SAMPLE_NOTIFICATION_ID, context.getResources().getString(R.string.smartshare_invalid_key));
                            break;

                        case 553:
                            MediaUtils.showToast(context, R.string.smartshare_error_network);
                            showMessageNotification(SAMPLE_NOTIFICATION_ID, context.getResources().getString(R.string.smartshare_error_network));
                            break;

                        case 533:
                            MediaUtils.showToast(context, R.string.smartshare_invalid_download_path);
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

        // The progress notification is posted before start(), so later updates and the final
        // message replace it under the same id.
        showProgressNotification(SAMPLE_NOTIFICATION_ID);
        sendAnywhere.start();
    }

    /**
     * Shared by the progress, completion and message notifications, so one transfer occupies one
     * slot in the shade.
     */
    private final static int SAMPLE_NOTIFICATION_ID = 10;

    private void showProgressNotification(int id) {
        String msgTitle = "SendAnyWhere";
        String msgContent = context.getResources().getString(R.string.message_processing);
        c_2 builder = new c_2(context, "send_anywhere");
        builder.d(R.mipmap.app_icon);
        builder.c(msgTitle);
        builder.b(msgContent);
        builder.a(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "send_anywhere";
            String CHANNEL_NAME = "SendAnyWhere"; //Only shown in the settings, the user can see
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, builder.a());
    }

    private void showMessageNotification(int id, String msgContent) {
        String msgTitle = "SendAnyWhere";
        c_2 builder = new c_2(context, "send_anywhere");
        builder.d(R.mipmap.app_icon);
        builder.c(msgTitle);
        builder.b(msgContent);
        builder.a(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "send_anywhere";
            String CHANNEL_NAME = "SendAnyWhere"; //Only shown in the settings, the user can see
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, builder.a());
    }

    /**
     * Percent shown is transferred * 100 / total in long arithmetic, multiplied before dividing to
     * keep precision. For example, 2,500,000 of 10,000,000 bytes gives 25.
     */
    private void updateProgressNotification(SendAnywhereBase.FileInfo2 transferInfo, int id) {
        String msgTitle = "SendAnyWhere";
        String msgContent = "File : " + transferInfo.getFileName();

        c_2 builder = new c_2(context, "send_anywhere");
        builder.d(R.mipmap.app_icon);
        builder.c(msgTitle);
        builder.b(msgContent);
        // A total size of zero shows 0% instead of dividing by zero.
        if (transferInfo.getTotalSize() == 0L) {
            builder.a(100, 0, false);
        } else {
            long progress = transferInfo.getTransferredSize() * 100L / transferInfo.getTotalSize();
            builder.a(100, (int) progress, false);
        }
        builder.a(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "send_anywhere";
            String CHANNEL_NAME = "SendAnyWhere"; //Only shown in the settings, the user can see
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, builder.a());
    }
}
