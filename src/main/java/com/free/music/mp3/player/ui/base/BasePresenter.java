/*
 * Holds one view from attachView until detachView; getView returns null before attaching and after
 * detaching.
 */
package com.free.music.mp3.player.ui.base;

public class BasePresenter<V extends BaseView> implements Presenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void detachView() {
        this.view = null;
    }
}
