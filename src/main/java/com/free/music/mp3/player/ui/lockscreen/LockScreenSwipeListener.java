package com.free.music.mp3.player.ui.lockscreen;

import com.daimajia.swipe.SwipeLayout;

/**
 * Fades the service's main layout while it is swiped, dismisses once it is swiped open, and restores
 * full opacity when it springs back closed.
 */
class LockScreenSwipeListener implements SwipeLayout.SwipeListener {

    final LockScreenService service;

    LockScreenSwipeListener(LockScreenService paramLockScreenService) {
        service = paramLockScreenService;
    }

    public void onUpdate(SwipeLayout paramSwipeLayout, int paramInt1, int paramInt2) {
        if (paramInt1 > 0) {
            // Alpha falls linearly over 500 px of positive offset: 250 gives 0.5, and 500 gives 0.
            service.mainLayout.setAlpha((500 - paramInt1) / 500.0f);
        }
    }

    public void onStartOpen(SwipeLayout paramSwipeLayout) {
    }

    public void onHandRelease(SwipeLayout paramSwipeLayout, float paramFloat1, float paramFloat2) {
    }

    public void onStartClose(SwipeLayout paramSwipeLayout) {
    }

    public void onOpen(SwipeLayout paramSwipeLayout) {
        service.onDismiss();
    }

    public void onClose(SwipeLayout paramSwipeLayout) {
        service.mainLayout.setAlpha(1.0f);
    }
}
