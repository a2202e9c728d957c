package com.free.music.mp3.player.pservices.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.utility.UtilsLib;

public class BitmapHelper {

    /**
     * The power of two to divide by, so the longer side is at most max.
     */
    public static int calculateSampleSize(int width, int height, int max) {
        int sampleSize = 1;
        while (Math.max(width, height) / sampleSize > max) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Draws the drawable into a bitmap of width by height dp.
     */
    public static Bitmap drawableToBitmap(Context context, int width, int height, GradientDrawable drawable) {
        int w = Math.max(1, UtilsLib.convertDPtoPixel(context, width));
        int h = Math.max(1, UtilsLib.convertDPtoPixel(context, height));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
