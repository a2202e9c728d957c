/*
 * Forwards widget update commands to the matching widget provider held by MusicService. Each
 * broadcast carries a command string that names a widget type, plus an array of widget ids. The
 * first branch whose string matches, and whose provider reports installed widgets, passes those
 * ids to that provider's performUpdate, which redraws the widgets from the service's state. A null
 * command, an unknown command or a type with no installed widgets leaves every widget untouched.
 */
package com.free.music.mp3.player.pservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.utility.DebugLog;

class AppWidgetCommandReceiver extends BroadcastReceiver {
    /**
     * The service's provider fields are read here, and the service itself is passed to
     * performUpdate as the source of playback state.
     */
    final MusicService service;

    AppWidgetCommandReceiver(MusicService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields null, and each comparison is called on the string literal, so
        // null simply matches no branch.
        String command = intent.getStringExtra("com.free.music.mp3.player.mp3.musicplayerproapp_widget_name");
        DebugLog.loge("command: " + command);

        if ("app_widget_4x1_classic".equals(command) && service.appWidget4x1Classic.hasWidgets(context)) {
            // The ids are passed on unchecked, so a broadcast without this extra hands null to
            // performUpdate.
            int[] ids = intent.getIntArrayExtra("appWidgetIds");
            service.appWidget4x1Classic.performUpdate(service, ids); /* 适用于 桌面小部件 4*1 */

        } else if ("app_widget_small_4x2".equals(command) && service.appWidget4x2.hasWidgets(context)) {
            int[] ids = intent.getIntArrayExtra("appWidgetIds");
            service.appWidget4x2.performUpdate(service, ids); /* 适用于 桌面小部件 4*2 */

        } else if ("app_widget_big_4x5".equals(command) && service.appWidget4x5.hasWidgets(context)) {
            int[] ids = intent.getIntArrayExtra("appWidgetIds");
            service.appWidget4x5.performUpdate(service, ids); /* 适用于 桌面小部件 4*5 */

        } else if ("app_widget_4x1_card".equals(command) && service.appWidget4x1Card.hasWidgets(context)) {
            int[] ids = intent.getIntArrayExtra("appWidgetIds");
            service.appWidget4x1Card.performUpdate(service, ids); /* 适用于 桌面小部件 4*1 */

        } else if ("app_widget_5x5".equals(command) && service.appWidget5x5.hasWidgets(context)) {
            int[] ids = intent.getIntArrayExtra("appWidgetIds");
            service.appWidget5x5.performUpdate(service, ids); /* 适用于 桌面小部件 5*5 */

        } else if ("app_widget_5x2".equals(command) && service.appWidget5x2.hasWidgets(context)) {
            int[] ids = intent.getIntArrayExtra("appWidgetIds");
            service.appWidget5x2.performUpdate(service, ids); /* 适用于 桌面小部件 5*2 */

        } else if ("app_widget_5x1_classic".equals(command) && service.appWidget5x1.hasWidgets(context)) {
            int[] ids = intent.getIntArrayExtra("appWidgetIds");
            service.appWidget5x1.performUpdate(service, ids); /* 适用于 桌面小部件 5*1 */
        }
    }
}
