/*
 * Shows the current song's artwork in a circular image that spins slowly while music plays, and
 * may show a banner ad in its place. Song and play-state changes arrive two ways: player callbacks
 * from the host PlayerActivity (registered in onResume, removed in onPause) and EventBus events
 * (registered for each view's lifetime). Both paths lead to loadAvatar, which redraws the image,
 * or to updateRotation, which starts or stops the spin. Ad results reach AvatarAdListener, which
 * shows or hides the image.
 */
package com.free.music.mp3.player.ui.player.fragments.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.events.EventProvider;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.PlayerCallbacks;
import com.free.music.mp3.player.ui.base.BaseFragment;
import com.free.music.mp3.player.ui.custom.CircleImageView;
import com.free.music.mp3.player.ui.player.PlayerActivity;
import com.free.music.mp3.player.utils.AdLoader;
import com.free.music.mp3.player.utils.AdsManager;
import com.free.music.mp3.player.utils.AppState;
import com.free.music.mp3.player.utils.MediaUtils;
import com.google.android.gms.ads.AdListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayingPlayerFragment extends BaseFragment implements PlayerCallbacks.PlayerServiceListener {

    /**
     * Set by ButterKnife.bind in onCreateView; unbinding it in onDestroyView nulls the bound view
     * fields below.
     */
    private Unbinder unbinder;
    /**
     * Cached in onCreate and cast to PlayerActivity in onResume and onPause, so the host activity
     * must be a PlayerActivity or those casts throw ClassCastException.
     */
    private Context context;
    /**
     * Rebuilt on every layout pass of the root view; setRotating always starts whichever instance
     * is current.
     */
    private RotateAnimation rotateAnimation;

    /**
     * One listener per created view, passed to every ad show call so ad results toggle
     * ivSongAvatar.
     */
    private AdListener adListener;

    /**
     * Becomes null once the view is unbound, which is why setRotating, its delayed task and
     * AvatarAdListener check it before use.
     */
    @BindView(R.id.iv_song_avatar)
    CircleImageView ivSongAvatar;

    /**
     * Holder the banner ad is shown into.
     */
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmpty;

    public PlayingPlayerFragment() {
    }

    /**
     * The arguments bundle is empty; the fragment reads all its state from MusicPlayerManager.
     */
    public static PlayingPlayerFragment newInstance() {
        Bundle args = new Bundle();
        PlayingPlayerFragment fragment = new PlayingPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void createRotation() {
        // Turns a full 0 to 360 degrees about the view's own centre (pivot 0.5, 0.5 of its size).
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 30000 ms per turn with a linear interpolator gives a constant 12 degrees per second,
        // repeated without end until cleared.
        rotateAnimation.setDuration(30000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playing_player, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Paired with unregister in onDestroyView, so each created view registers exactly once.
        EventBus.getDefault().register(this);

        // Fires after each layout change of the root view. Every time, it builds a fresh animation
        // and reapplies the play state, so the spin restarts from 0 degrees after a relayout.
        rootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> {
            createRotation();
            updateRotation();

        });

        adListener = new AvatarAdListener(this);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, ivSongAvatar and llAdsContainerEmpty are null, so callbacks arriving later
        // must not touch them unchecked.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Player callbacks from the activity stop while paused; onResume adds the fragment again.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((PlayerActivity) context).removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PlayerActivity) context).addLifecycleListener(this);

        // Callbacks were off while paused, so the current song is read again on each resume.
        loadAvatar(MusicPlayerManager.getCurrentSong());
    }

    @Override
    public void onPlaybackPrepared() {

    }

    @Override
    public void onPlaybackStopped() {
        // A stop clears the spin at once; no delayed start is posted.
        setRotating(false);
    }

    @Override
    public void onSongChanged() {
        loadAvatar(MusicPlayerManager.getCurrentSong());
    }

    @Override
    public void onQueueChanged() {
        loadAvatar(MusicPlayerManager.getCurrentSong());
    }

    @Override
    public void onBufferingChanged() {

    }

    @Override
    public void onPlayStateChanged() {
        updateRotation();
    }

    @Override
    public void onProgressChanged() {

    }

    @Override
    public void onPlaybackError() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventProvider event) {
        // Runs on the main thread. Metadata and queue events redraw the image, play-state events
        // update the spin, and other types are ignored.
        switch (event.getEventType()) {
            case META_CHANGED:
            case QUEUE_CHANGED:
                loadAvatar(MusicPlayerManager.getCurrentSong());
                break;
            case PLAY_STATE_CHANGED:
                updateRotation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        // Any exception during ad setup is caught and printed, so view creation goes on and the
        // avatar's visibility is left as it was.
        try {
            // Ads are attempted only when FeatureFlags.DEBUG_MODE is true, AppState.adsDisabled is
            // false and the page is visible to the user. Otherwise the image is simply shown.
            if (FeatureFlags.DEBUG_MODE && !AppState.adsDisabled && getUserVisibleHint()) {
                // A loader kept from an earlier call is reused instead of requesting a new ad.
                if (AdsManager.playerPageBanner != null && AdsManager.playerPageBanner.getAdView() != null) {
                    if (AdsManager.playerPageBanner != null && AdsManager.playerPageBanner.getAdView() != null
                            && AdsManager.playerPageBanner.getAdView().getVisibility() == View.VISIBLE) {
                        // Its ad view is already visible, so it is shown again in this view's
                        // container. The callback passed here makes the image visible.
                        AdsManager.playerPageBanner.show(llAdsContainerEmpty, adListener, view -> ivSongAvatar.setVisibility(View.VISIBLE), new String[0]);
                    } else {
                        // The stored loader has no visible ad view, so the image takes the space.
                        ivSongAvatar.setVisibility(View.VISIBLE);
                    }
                } else {
                    // First request: a new loader gets two banner ids from string resources and is
                    // stored in the static AdsManager.playerPageBanner, so later calls, from this
                    // or any other instance, go down the reuse branch above.
                    AdLoader adLoader = new AdLoader(context);
                    adLoader.show(llAdsContainerEmpty, adListener, view -> ivSongAvatar.setVisibility(View.VISIBLE)
                            , new String[]{getString(R.string.banner_medium_id_player_page)
                            , getString(R.string.banner_medium_id_player_page_retry_1)});
                    AdsManager.playerPageBanner = adLoader;
                }
            } else {
                ivSongAvatar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateRotation() {
        // Reads the live playing state, so calling it several times in a row is harmless.
        if (MusicPlayerManager.isPlayingNow()) {
            setRotating(true);
        } else {
            setRotating(false);
        }
    }

    public void setRotating(boolean flag) {
        if (ivSongAvatar != null) {
            // Clearing first means two animations never overlap on the view, and a pending spin is
            // stopped at once.
            ivSongAvatar.clearAnimation();
            if (flag) {
                // new Handler() binds to the calling thread's looper, here the main thread. The
                // start is delayed 200 ms.
                new Handler().postDelayed(() -> {
                    // Conditions are re-checked after the delay. Playback may have paused, the
                    // view may have been unbound, or a loaded ad may have made the image
                    // INVISIBLE, and in each case no spin starts.
                    if (MusicPlayerManager.isPlayingNow() && ivSongAvatar != null &&
                            ivSongAvatar.getVisibility() == View.VISIBLE) {
                        ivSongAvatar.startAnimation(rotateAnimation);
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view draws the current song and runs ad setup right away.
        loadAvatar(MusicPlayerManager.getCurrentSong());
        onBecomeVisible();
    }

    public void loadAvatar(Song song) {
        // With no current song, the default drawable is used both as the image and as its
        // placeholder. Otherwise song.data is loaded, with the default shown until it arrives.
        if (song != null)
            MediaUtils.loadImageFileWithPlaceholder(getContext(), song.data, R.drawable.ic_img_song_default_big, ivSongAvatar);
        else
            MediaUtils.loadImageWithPlaceholder(getContext(), R.drawable.ic_img_song_default_big, R.drawable.ic_img_song_default_big, ivSongAvatar);
    }
}
