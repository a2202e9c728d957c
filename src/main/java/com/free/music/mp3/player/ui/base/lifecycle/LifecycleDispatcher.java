/*
 * Keeps an ordered, duplicate-free list of layout views and fans each lifecycle event out to them
 * in registration order. ON_DESTROY ends the cycle by emptying the list.
 */
package com.free.music.mp3.player.ui.base.lifecycle;

import com.free.music.mp3.player.ui.base.view.BaseLayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls the matching lifecycle method on every registered layout view.
 */
public class LifecycleDispatcher {
    private final List<BaseLayoutView> listeners = new ArrayList<>();

    public void addListener(BaseLayoutView listener) {
        // A null or already registered view is ignored, so a view gets each event once.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void dispatch(LifecycleEvent event) {
        // Iterates over a copy, so a view may register another view during a callback without
        // breaking the loop.
        for (BaseLayoutView listener : new ArrayList<>(listeners)) {
            switch (event) {
                case ON_START:
                    listener.onStart();
                    break;
                case ON_RESUME:
                    listener.onResume();
                    break;
                case ON_PAUSE:
                    listener.onPause();
                    break;
                case ON_STOP:
                    listener.onStop();
                    break;
                case ON_DESTROY:
                    listener.onDestroy();
                    break;
            }
        }
        // The list is cleared only after every view has had onDestroy, and is not kept beyond it;
        // later events reach no one until views register again.
        if (event == LifecycleEvent.ON_DESTROY) listeners.clear();
    }
}
