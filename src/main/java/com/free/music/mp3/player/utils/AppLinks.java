/*
 * Each public method builds an intent and passes it to start. start adds FLAG_ACTIVITY_NEW_TASK
 * when the context is not an activity, as Android requires when an activity is started from any
 * other context. Store pages are tried through the market scheme first, then through the web page.
 */
package com.free.music.mp3.player.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

/**
 * Store, mail and share links opened from the settings and the pro prompt.
 */
public class AppLinks {

    public static void openProVersion(Context context) {
        openStorePage(context, ProVersionHelper.proAppId);
    }

    public static void rateApp(Context context) {
        openStorePage(context, context.getPackageName());
    }

    public static void sendFeedback(Context context) {
        // A mailto URI without an address lets the user choose both the mail app and the
        // recipient. The app name is the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        start(context, Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        start(context, Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    private static void openStorePage(Context context, String packageName) {
        try {
            // startActivity throws ActivityNotFoundException when no app handles the market
            // scheme. The web address is then opened instead, and a failure there is not caught.
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
