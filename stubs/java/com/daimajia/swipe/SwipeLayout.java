// Stand-in for daimajia's SwipeLayout (com.daimajia.swipe; not served by any registry): a FrameLayout
// whose surface (last child) can be dragged sideways to reveal a bottom view. Written from the
// app's call sites only (ui/lockscreen/LockScreenService, LockScreenSwipeListener).
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Only horizontal drags are done: DragEdge.Left (bottom view on the left, surface pulled right) and
 * DragEdge.Right (bottom view on the right, surface pulled left). Top/Bottom views are accepted but
 * never revealed. Events: a drag that starts while closed calls onStartOpen (while open,
 * onStartClose); every move calls onUpdate(surface left offset, 0); lifting the finger calls
 * onHandRelease(x velocity, y velocity) and the surface settles open (past half the bottom view's
 * width, or flung that way) or closed, which calls onOpen or onClose.
 */
public class SwipeLayout extends FrameLayout {
    public enum ShowMode { LayDown, PullOut }

    public enum DragEdge { Left, Top, Right, Bottom }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> bottomViews = new EnumMap<>(DragEdge.class);
    private final Map<DragEdge, Boolean> enabled = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private int touchSlop;
    private int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, downY, startOffset;
    private float offset;          // surface x offset in px: > 0 pulled right, < 0 pulled left
    private boolean dragging;
    private boolean open;
    private DragEdge activeEdge = DragEdge.Left;
    private ValueAnimator settling;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
        for (DragEdge e : DragEdge.values()) enabled.put(e, true);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode == null ? ShowMode.PullOut : mode;
        applyOffset();
    }

    /** Registers a child (or descendant) as the view revealed from the given edge. */
    public void addDrag(DragEdge edge, View bottomView) {
        if (edge == null || bottomView == null) return;
        bottomViews.put(edge, bottomView);
        applyOffset();
    }

    public void setRightSwipeEnabled(boolean enable) {
        enabled.put(DragEdge.Right, enable);
    }

    public void setTopSwipeEnabled(boolean enable) {
        enabled.put(DragEdge.Top, enable);
    }

    public void setBottomSwipeEnabled(boolean enable) {
        enabled.put(DragEdge.Bottom, enable);
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null) listeners.add(listener);
    }

    // ---- touch handling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release();
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) setOffset(clamp(startOffset + ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release();
                return true;
            default:
                return true;
        }
    }

    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
            velocityTracker.clear();
        }
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        if (dragging) return true;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) return false;
        DragEdge edge = open ? activeEdge : (dx > 0 ? DragEdge.Left : DragEdge.Right);
        if (!canDrag(edge)) return false;
        if (settling != null) settling.cancel();
        activeEdge = edge;
        dragging = true;
        downX = ev.getX();
        startOffset = offset;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (open) l.onStartClose(this); else l.onStartOpen(this);
        }
        return true;
    }

    private boolean canDrag(DragEdge edge) {
        // Only Left and Right can start a drag here, whereas the library's SwipeLayout also drags
        // the surface up or down to reveal Top and Bottom views.
        return (edge == DragEdge.Left || edge == DragEdge.Right)
                && Boolean.TRUE.equals(enabled.get(edge)) && bottomViews.containsKey(edge)
                && getSurfaceView() != null;
    }

    private void release() {
        dragging = false;
        float xvel = 0, yvel = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            xvel = velocityTracker.getXVelocity();
            yvel = velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(this, xvel, yvel);
        float towardOpen = activeEdge == DragEdge.Left ? xvel : -xvel;
        boolean shouldOpen;
        if (towardOpen > minFlingVelocity) shouldOpen = true;
        else if (towardOpen < -minFlingVelocity) shouldOpen = false;
        else shouldOpen = Math.abs(offset) >= dragDistance(activeEdge) / 2f;
        settle(shouldOpen);
    }

    private void settle(final boolean toOpen) {
        float target = toOpen ? (activeEdge == DragEdge.Left ? 1 : -1) * dragDistance(activeEdge) : 0;
        settling = ValueAnimator.ofFloat(offset, target);
        settling.setDuration(200);
        settling.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        settling.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                settling = null;
                if (cancelled) return;
                open = toOpen;
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    if (toOpen) l.onOpen(SwipeLayout.this); else l.onClose(SwipeLayout.this);
                }
            }
        });
        settling.start();
    }

    // ---- positions ----

    private float clamp(float value) {
        float dist = dragDistance(activeEdge);
        return activeEdge == DragEdge.Left ? Math.max(0, Math.min(dist, value)) : Math.max(-dist, Math.min(0, value));
    }

    /** How far the surface travels: the bottom view's width, or the layout's if it has none yet. */
    private int dragDistance(DragEdge edge) {
        View bottom = bottomViews.get(edge);
        int w = bottom == null ? 0 : bottom.getWidth();
        return w > 0 ? w : getWidth();
    }

    /** The surface is the last child that is not a bottom view. */
    private View getSurfaceView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!bottomViews.containsValue(child)) return child;
        }
        return null;
    }

    private void setOffset(float value) {
        offset = value;
        applyOffset();
        for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, Math.round(offset), 0);
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface != null) surface.setTranslationX(offset);
        for (Map.Entry<DragEdge, View> e : bottomViews.entrySet()) {
            View bottom = e.getValue();
            if (showMode == ShowMode.LayDown) {
                bottom.setTranslationX(0);
            } else if (e.getKey() == DragEdge.Left) {
                bottom.setTranslationX(Math.max(0, offset) - bottom.getWidth());
            } else if (e.getKey() == DragEdge.Right) {
                bottom.setTranslationX(Math.min(0, offset) + bottom.getWidth());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }
}
