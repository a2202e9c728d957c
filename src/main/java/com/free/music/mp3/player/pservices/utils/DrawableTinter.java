/*
 * Two small Context helpers: one loads a drawable and recolors it, the other reads the size of the
 * default display in pixels.
 */
package com.free.music.mp3.player.pservices.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

public class DrawableTinter {

    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        // mutate keeps the color filter off other drawables loaded from the same resource, which
        // share their state by default.
        Drawable drawable = ContextCompat.getDrawable(context, resId).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }
}
