/*
 * Blurs a bitmap on the CPU by copying it to a mutable ARGB_8888 bitmap, reading its pixels into
 * an int array and running boxBlur across rows, then columns, three times. The two arrays take
 * turns: each horizontal pass writes from pixels into buffer and each vertical pass writes back
 * into pixels, so pixels holds the result after every round. The source bitmap is not changed.
 */
package com.free.music.mp3.player.pservices.blur;

import android.graphics.Bitmap;

/**
 * Software blur for devices without RenderScript: three box-blur passes, which approach a
 * Gaussian blur of the given radius.
 */
public class FastBlur {

    public static Bitmap fastBlur(Bitmap source, float radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        // The radius is rounded and kept at least 1, so 0.3 becomes 1 and 2.6 becomes 3.
        int r = Math.max(1, Math.round(radius));
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, r, true);
            boxBlur(buffer, pixels, w, h, r, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its r neighbours on both sides along a row (or a column), clamping
     * at the edges.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        // With r = 2 the window is 5 pixels, and each channel sum is divided by 5 before it is
        // packed back into one int.
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            // Sliding sum: after pixel i is written, the sum drops pixel i - r and adds pixel i +
            // r + 1, so it covers (i+1)-r to (i+1)+r for the next pixel. Near the edges the
            // clamped end pixel is counted again in its place.
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                int add = in[start + clamp(i + r + 1, length) * step];
                int remove = in[start + clamp(i - r, length) * step];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                blue += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
