// Stand-in for hanks' HTextView RainbowTextView (com.hanks.htextview.rainbow; not served by any
// registry): a TextView whose text is painted with a horizontal gradient of given colours.
// Written from the app's call sites only (LockScreenService).
package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RainbowTextView extends AppCompatTextView {
    private int[] colors;

    public RainbowTextView(Context context) {
        super(context);
    }

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RainbowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Paints the text with a left-to-right gradient through these colours. One colour sets a plain
     * text colour; null or empty removes the gradient.
     */
    public void setColors(int... colors) {
        this.colors = colors == null ? null : colors.clone();
        if (this.colors != null && this.colors.length == 1) {
            getPaint().setShader(null);
            setTextColor(this.colors[0]);
            return;
        }
        applyShader(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShader(w);
    }

    private void applyShader(int width) {
        if (colors == null || colors.length < 2 || width <= 0) {
            if (colors == null || colors.length == 0) getPaint().setShader(null);
            invalidate();
            return;
        }
        getPaint().setShader(new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP));
        invalidate();
    }
}
