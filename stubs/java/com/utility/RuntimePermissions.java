// Stand-in for the maker's com.utility library (not served by any registry): RuntimePermissions,
// checks for the storage and overlay permissions and the overlay permission request. Written from
// the app's call sites only.
package com.utility;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public final class RuntimePermissions {
    /** Request code of the overlay settings screen (MainActivity.onActivityResult handles 1002). */
    public static final int REQUEST_CODE_OVERLAY = 1002;

    private RuntimePermissions() {
    }

    /** True when both READ_ and WRITE_EXTERNAL_STORAGE are granted (always before API 23). */
    public static boolean checkAccessStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) return true;
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the app may draw over other apps (always before API 23). */
    public static boolean checkOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen that grants the overlay permission to this app. From an Activity it
     * is started for result with REQUEST_CODE_OVERLAY; from any other context as a new task.
     * Does nothing before API 23.
     */
    public static void requestOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23 || context == null) return;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_OVERLAY);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (ActivityNotFoundException e) {
            DebugLog.loge(e);
        }
    }
}
