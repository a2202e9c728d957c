// Stand-in for the maker's com.utility library (not served by any registry): KeyboardUtils, a
// soft-keyboard shown/hidden listener. Written from the app's call sites only.
package com.utility;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardUtils {
    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private KeyboardUtils() {
    }

    /**
     * Watches the activity's content view: after each layout, the keyboard counts as shown when the
     * window's visible frame is more than 150 dp shorter than the root view. The listener hears
     * only changes (the starting state is "hidden").
     */
    public static void addKeyboardToggleListener(Activity activity, final SoftKeyboardToggleListener listener) {
        if (activity == null || listener == null) return;
        final View content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        final float threshold = 150 * activity.getResources().getDisplayMetrics().density;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                content.getWindowVisibleDisplayFrame(frame);
                int hidden = content.getRootView().getHeight() - frame.height();
                boolean nowVisible = hidden > threshold;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.onToggleSoftKeyboard(nowVisible);
                }
            }
        });
    }
}
