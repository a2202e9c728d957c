/*
 * Configures the blur-dialog activity for the small 4x2 widget, giving the preview size and
 * layout. Once the widget service connects, a 50 ms delayed task sends "app_widget_small_4x2" with
 * the current widget id to registered receivers only. It then asks AppWidget_4x2 to update every
 * installed instance through the standard update action. Errors raised while sending are logged
 * and not rethrown.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.utility.DebugLog;

public class Act_4x2_DialogBlurActivity extends DialogBlurActivity {

    @Override
    protected int[] getWidgetSize() {
        // The width and height, here 250 by 150, size the background bitmap built in
        // BlurSeekBarListener.
        return new int[]{250, 150, 4};
    }

    @Override
    protected void onWidgetServiceConnected() {
        new Handler().postDelayed(() -> {
            try {
                Intent intent = new Intent("com.free.music.mp3.player.mp3.musicplayerpro.appwidgetupdate");
                intent.putExtra("com.free.music.mp3.player.mp3.musicplayerproapp_widget_name", "app_widget_small_4x2");
                intent.putExtra("appWidgetIds", new int[]{appWidgetId});
                // FLAG_RECEIVER_REGISTERED_ONLY keeps the command from reaching receivers declared
                // in a manifest.
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                context.sendBroadcast(intent);

                Intent i = new Intent(context, AppWidget_4x2.class);
                i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, AppWidget_4x2.class));
                if (ids != null && ids.length > 0) {
                    i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(i);
                }

            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }, 50);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_small;
    }

}
