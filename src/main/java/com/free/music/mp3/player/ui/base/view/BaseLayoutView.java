package com.free.music.mp3.player.ui.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.free.music.mp3.player.ui.base.BaseActivity;

/**
 * Base for self-inflating views. onCreate runs from the constructor, so the views are bound before
 * the host registers them (a service connection may reach them before they are attached); field
 * initialisers of a subclass run after it. The host's lifecycle reaches it through
 * LifecycleDispatcher.
 */
public abstract class BaseLayoutView extends FrameLayout {

    public BaseLayoutView(Context context) {
        super(context);
        onCreate();
    }

    public abstract void onCreate();

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void release() {
        onDestroy();
    }

    public BaseActivity getBaseActivity() {
        return getContext() instanceof BaseActivity ? (BaseActivity) getContext() : null;
    }
}
