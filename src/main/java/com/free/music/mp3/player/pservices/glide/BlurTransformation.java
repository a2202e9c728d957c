/*
 * A Glide bitmap transformation that shrinks the source by an integer factor and then blurs the
 * smaller copy. On API 17 and above it uses RenderScript's ScriptIntrinsicBlur. Below API 17, or
 * when RenderScript throws, it falls back to FastBlur. Instances come from Builder, whose context,
 * radius and sampling are copied in applyConfig, and getId folds radius and sampling into the
 * cache identity.
 */
package com.free.music.mp3.player.pservices.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.free.music.mp3.player.pservices.blur.FastBlur;
import com.free.music.mp3.player.pservices.utils.BitmapHelper;

public class BlurTransformation extends BitmapTransformation {
    private Context context;
    private float radius;
    private int sampling;

    private void applyConfig(Builder builder) {
        context = builder.context;
        radius = builder.radius;
        sampling = builder.sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A sampling of 0 means the factor is computed from the source size with a target of 100;
        // any other value is used as given. The factor must not be 0, or the divisions below fail.
        int scaleFactor = sampling == 0
                ? BitmapHelper.calculateSampleSize(toTransform.getWidth(), toTransform.getHeight(), 100)
                : sampling;

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division rounds down; for example a 1000x600 source with factor 4 becomes
        // 250x150.
        int scaledWidth = width / scaleFactor;
        int scaledHeight = height / scaleFactor;

        // A bitmap is reused from the pool when one of that size and config is available, and
        // allocated otherwise.
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/factor lets the full-size source, drawn at the origin, fill the
        // small bitmap; the filter flag smooths the downsampling.
        canvas.scale(1 / (float) scaleFactor, 1 / (float) scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // JELLY_BEAN_MR1 (API 17) is where ScriptIntrinsicBlur first became available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return FastBlur.fastBlur(bitmap, radius);
        } else {
            RenderScript rs = null;
            try {
                rs = RenderScript.create(context.getApplicationContext());
                final Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                final Allocation output = Allocation.createTyped(rs, input.getType());
                final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                // ScriptIntrinsicBlur accepts radii in (0, 25]. An out-of-range value throws an
                // RSIllegalArgumentException, which is a subclass of RSRuntimeException, so it
                // lands in the software fallback.
                script.setRadius(radius);
                script.setInput(input);
                script.forEach(output);
                // The blurred pixels are copied back into the downsampled bitmap, which is
                // returned; its size comes from the scale factor, not from outWidth or outHeight.
                output.copyTo(bitmap);
                rs.destroy();
                return bitmap;
            } catch (RSRuntimeException e) {
                if (rs != null) {
                    rs.destroy();
                }
                // RenderScript unavailable, fall back to the software blur
                return FastBlur.fastBlur(bitmap, radius);
            }
        }
    }

    @Override
    public String getId() {
        // Glide uses this string to identify the transformation in cache keys, so transformations
        // with equal radius and sampling share cached results.
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    public static class Builder {
        private BitmapPool bitmapPool;
        private Context context;
        /**
         * Radius defaults to 5, and sampling defaults to 0, which selects the automatic factor.
         */
        private float radius = 5;
        private int sampling;

        public Builder(Context context) {
            this.context = context;
        }

        public BlurTransformation build() {
            // With a pool set, the pool is passed to the superclass; otherwise the context is
            // passed instead.
            if (bitmapPool != null) {
                return new BlurTransformation(this, bitmapPool);
            } else {
                return new BlurTransformation(this);
            }
        }
    }

    private BlurTransformation(Builder builder) {
        super(builder.context);
        applyConfig(builder);
    }

    private BlurTransformation(Builder builder, BitmapPool bitmapPool) {
        super(bitmapPool);
        applyConfig(builder);
    }
}
