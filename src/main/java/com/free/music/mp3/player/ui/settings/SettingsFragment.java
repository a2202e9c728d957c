/*
 * Builds the app's settings screen: it binds switches and rows from the layout, loads their state
 * from PreferenceUtils in onViewCreated, and writes each change back to preferences and announces
 * it on the EventBus. Playback options like fade, shake and lock screen go straight to their
 * helpers. A rescan takes a snapshot of the database songs, runs MediaScanner with this fragment
 * as its callback, and compares the scan result with that snapshot. Language selection first
 * resolves a country code through two Rx sources, then builds a dialog of locales and restarts the
 * app after a change. EventBus and Rx subscriptions are tied to the view's lifecycle.
 */
package com.free.music.mp3.player.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.scan.MediaScanner;
import com.free.music.mp3.player.scan.SendAnywhereNotifier;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.ui.base.BaseFragment;
import com.free.music.mp3.player.ui.exclude.ExcludeSongActivity;
import com.free.music.mp3.player.ui.lockscreen.LockScreenHelper;
import com.free.music.mp3.player.ui.player.StopTimerDialog;
import com.free.music.mp3.player.ui.theme.ChangeThemeActivity;
import com.free.music.mp3.player.utils.AppLinks;
import com.free.music.mp3.player.utils.MediaUtils;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.gms.ads.InterstitialAd;
import com.utility.RuntimePermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment implements MediaScanner.ScanCallback {
    private Unbinder binder;

    @BindView(R.id.tv_settings_version)
    TextView tvSettingsVersion;

    @BindView(R.id.ll_settings_fade_volume)
    View llSettingFadeVolume;

    @BindView(R.id.ll_settings_shake_change_song)
    View llSettingShakeChangeSong;

    @BindView(R.id.tg_album_type)
    SwitchCompat swAlbumType;

    @BindView(R.id.tg_fade_volume)
    SwitchCompat swFadeVolume;

    @BindView(R.id.tg_shake_change_song)
    SwitchCompat swShakeHand;

    @BindView(R.id.tg_play_lockscreen)
    SwitchCompat swLockScreen;

    @BindView(R.id.ll_settings_get_pro_version)
    LinearLayout llGetProVersion;

    @BindView(R.id.ll_settings_gift)
    RelativeLayout rlGift;

    @BindView(R.id.sw_hide_song)
    SwitchCompat sw_hide_song;

    @BindView(R.id.tv_hide_short_time)
    TextView tv_hide_short_time;

    @BindView(R.id.sw_remember_played_position)
    SwitchCompat swRememberPlayedPosition;

    @BindView(R.id.tv_settings_language)
    TextView tvSettingLanauge;

    private InterstitialAd giftAd;

    private SendAnywhereNotifier utilHelper;
    private int unusedCounter = 0;
    private int unusedFlag = 0;

    /**
     * Captured in onCreate, which runs before onCreateView, so the bound handlers can use it; it
     * is also cast to BaseActivity when restarting.
     */
    private Context context;
    private UrlFetcher httpClient;
    /**
     * Cleared in onDestroyView so pending country lookups and the connectivity stream cannot reach
     * unbound views; clear() rather than dispose() lets a recreated view add new subscriptions.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        binder = ButterKnife.bind(SettingsFragment.this, rootView);
        utilHelper = new SendAnywhereNotifier(getActivity());
        httpClient = new UrlFetcher();
        // Paired with the unregister in onDestroyView, so events are delivered only while the
        // bound views exist.
        EventBus.getDefault().register(this);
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
        EventBus.getDefault().unregister(this);
        disposables.clear();
        // Unbinding happens last, after unregistering and clearing subscriptions, so no callback
        // touches a view that has already been released.
        binder.unbind();
    }

    @OnClick(R.id.ll_settings_album_type)
    public void OnClick(View v) {
        // Tapping the whole row flips the switch, then applies the new value through the same
        // handler a direct switch change uses.
        swAlbumType.setChecked(!swAlbumType.isChecked());
        onCheckedChanged(swAlbumType, swAlbumType.isChecked());
    }

    public void onOverlayPermissionGranted() {
        if (swLockScreen != null)
            swLockScreen.setChecked(true);
    }

    public void onOverlayPermissionDenied() {
        if (swLockScreen != null)
            swLockScreen.setChecked(false);
    }

    /**
     * When enabling without overlay permission, only the permission request is made: the
     * preference is not saved and the lock screen is not registered, and
     * onOverlayPermissionGranted or onOverlayPermissionDenied set the switch later. Disabling
     * needs no permission and always saves, unregisters and unchecks.
     */
    public void setLockScreenEnabled(boolean enable) {
        if (enable) {
            if (!RuntimePermissions.checkOverlayPermission(context)) {
                RuntimePermissions.requestOverlayPermission(context);
            } else {
                swLockScreen.setChecked(true);
                PreferenceUtils.setOnOffPlayLockscreen(context, true);
                LockScreenHelper.registerLockScreen(getContext().getApplicationContext());
            }
        } else {
            swLockScreen.setChecked(false);
            PreferenceUtils.setOnOffPlayLockscreen(context, false);
            LockScreenHelper.unregisterLockScreen(getContext().getApplicationContext());
        }
    }

    @OnClick(R.id.ll_settings_hiden_tabs)
    void onHidenTabs() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.title_hiden_tab)
                .items(R.array.titles);

        // With alwaysCallMultiChoiceCallback the check runs on every toggle; returning false
        // rejects a change that would leave exactly one tab selected, so at least two tabs stay
        // visible.
        builder.itemsCallbackMultiChoice(PreferenceUtils.getTabShowed(context), (dialog, which, text) -> {
            if (dialog.getSelectedIndices().length == 1) {
                MediaUtils.showToastResource(context, R.string.s_number_tab_need_greater_1);
                return false;
            }
            return true;
        });

        // Index 5 is disabled, so the user cannot change whether that tab is selected.
        builder.itemsDisabledIndices(new Integer[]{5});
        builder.alwaysCallMultiChoiceCallback();
        builder.positiveText(R.string.ok).onPositive((dialog, which) -> {
            // The old and new selections are compared by their string forms, so an unchanged
            // selection saves nothing and posts no MAIN_TAB_CHANGE.
            if (!Arrays.toString(dialog.getSelectedIndices()).equals(Arrays.toString(PreferenceUtils.getTabShowed(context)))) {
                PreferenceUtils.setTabShowed(context, dialog.getSelectedIndices());
                EventBus.getDefault().post(EventType.MAIN_TAB_CHANGE);
            }
        }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData event) {
        // This also receives the GRID_VIEWS event this fragment posts itself, and then only
        // re-reads the value it just saved.
        if (event.getType() == EventType.GRID_VIEWS) {
            //Sync Album Type
            swAlbumType.setChecked(PreferenceUtils.isGridAlbum(context));
        }
    }

    @Override
    public void onScanStarted() {
        // If a message dialog is already showing, the method returns before the timestamp is set,
        // so the delay in onScanComplete is measured from an earlier start.
        if (getBaseActivity().isMessageDialogShowing()) return;
        showMessage(context.getString(R.string.lbl_scanning));
        lastScanStartTime = System.currentTimeMillis();
    }

    private long lastScanStartTime = 0;

    @Override
    public void onScanComplete(final List<Song> songList) {
        EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
        // Keeps the scanning message up for at least 5 seconds from the start. For example, a scan
        // that finishes in 1200 ms posts showScanResult after 5000 - 1200 = 3800 ms; a scan of
        // 5000 ms or more shows it at once.
        long delay = System.currentTimeMillis() - lastScanStartTime;
        if (delay < 5000) {
            new Handler().postDelayed(() -> showScanResult(songList), 5000 - System.currentTimeMillis() + lastScanStartTime);
        } else {
            showScanResult(songList);
        }
    }

    /**
     * Snapshot of the database songs taken just before a rescan; showScanResult counts new songs
     * against it.
     */
    private List<Song> songList = new ArrayList<>();

    @OnCheckedChanged(R.id.tg_album_type)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.setGridAlbum(context, isChecked);
        EventBus.getDefault().post(new EventData(EventType.GRID_VIEWS));
    }

    @OnClick(R.id.ll_settings_fade_volume)
    public void onClickFadeVolume() {
        swFadeVolume.setChecked(!swFadeVolume.isChecked());
        onCheckedChangedFadeVolume(swFadeVolume, swFadeVolume.isChecked());
    }

    @OnClick(R.id.ll_settings_shake_change_song)
    public void onClickShakeHand() {
        swShakeHand.setChecked(!swShakeHand.isChecked());
        onCheckedChangeShakeSong(swShakeHand, swShakeHand.isChecked());
    }

    @OnClick(R.id.ll_settings_play_on_screen)
    public void onClickPlayOnScreen() {
        // The switch is flipped first, then its new value is applied. If overlay permission is
        // missing, the request is made and the permission callbacks set the final state.
        swLockScreen.setChecked(!swLockScreen.isChecked());
        setLockScreenEnabled(swLockScreen.isChecked());
    }

    @OnClick(R.id.ll_setting_sleep_timer)
    public void onSleepTimer() {
        StopTimerDialog h1 = new StopTimerDialog();
        h1.setTimerCallback(new SettingsHideTimeCallback(this));
        h1.show(getChildFragmentManager(), "dialog");
    }

    @OnClick(R.id.ll_settings_rate_us)
    void onRateUs() {
        AppLinks.rateApp(context);
    }

    @OnClick(R.id.ll_settings_get_pro_version)
    void onGetProVersion() {
        AppLinks.openProVersion(context);
    }

    @OnClick(R.id.ll_settings_gift)
    void onOpenGift() {
        // Shows the ad only when one is set and has finished loading; otherwise the tap does
        // nothing.
        if (giftAd != null) {
            if (giftAd.isLoaded()) {
                giftAd.show();
            }
        }
    }

    @OnClick(R.id.ll_settings_exclude_songs)
    void onExcludeSongs() {
        startActivity(new Intent(context, ExcludeSongActivity.class));
    }

    @OnClick(R.id.ll_settings_feedback)
    void onFeedback() {
        AppLinks.sendFeedback(context);
    }

    @OnClick(R.id.ll_settings_share_app)
    void onShareApp() {
        AppLinks.shareApp(context);
    }

    @OnClick(R.id.ll_settings_smart_share)
    void onSmartShare() {
        new SmartShareDialog().show(getChildFragmentManager(), "smart_share");
    }

    @OnClick(R.id.ll_settings_rescan_music)
    void onScanMusic() {
        // The snapshot must be taken before the rescan starts, or songs the scan adds to the
        // database would no longer count as new.
        songList = DatabaseManager.getInstance().getHelper().getSongList();
        new MediaScanner(context, this).rescanIfNeeded();
    }

    @OnClick(R.id.ll_settings_change_theme)
    void onChangeThemes() {
        startActivity(new Intent(context, ChangeThemeActivity.class));
    }

    @OnClick(R.id.ll_settings_language)
    void onChangeLanague() {
        // Use the first non-empty country code: telephony first, then the geo lookup
        disposables.add(Observable.concat(getCountryCode(), fetchGeoCountry())
                .filter((Predicate<String>) countryCode -> !TextUtils.isEmpty(countryCode))
                .first("US")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countryCode -> showLanguageDialog(countryCode),
                        throwable -> showLanguageDialog("US")));
    }

    public Observable<String> fetchGeoCountry() {
        // The blocking fetch runs on whatever thread subscribes, which is the io scheduler in
        // onChangeLanague. The response is lowercased, and any failure is swallowed and emits an
        // empty string, which the caller's filter drops.
        return Observable.create((ObservableOnSubscribe<String>) listener -> {
            try {
                String response = httpClient.fetchUrl("http://gsp1.apple.com/pep/gcc").toLowerCase();
                listener.onNext(response);
                listener.onComplete();
            } catch (Exception ignore) {
            }
            listener.onNext("");
            listener.onComplete();
        });
    }

    @OnClick(R.id.tv_settings_btn_show_remember_position)
    void onShowRememberNote() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(R.string.s_remember_position_detail)
                .positiveText(R.string.ok);
        builder.show();
    }

    @OnCheckedChanged(R.id.sw_remember_played_position)
    public void onCheckedRememberLocation(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.setSavePlayedSong(context, isChecked);
        // Reads the value back from preferences instead of using isChecked. Turning the option off
        // also clears stored played positions.
        if (!PreferenceUtils.isSavePlayedSong(context)) {
            DatabaseManager.getInstance().getHelper().clearSongInPlayedPosition();
        }
    }

    @OnTouch(R.id.tg_play_lockscreen)
    public boolean onSwitchLockScreen(SwitchCompat compoundButton, MotionEvent event) {
        // Returning true consumes every touch, so the switch never toggles by itself. Its state
        // changes only through setLockScreenEnabled on ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            setLockScreenEnabled(!swLockScreen.isChecked());
        return true;
    }

    @OnTouch(R.id.sw_hide_song)
    public boolean onSwitchHideSong(SwitchCompat compoundButton, MotionEvent event) {
        // Touches are consumed here as well. Switching off applies at once, while switching on
        // only opens the duration dialog and shows the label; the switch is checked only when that
        // dialog is confirmed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (sw_hide_song.isChecked()) {
                sw_hide_song.setChecked(false);
                PreferenceUtils.setOnOffHideSong(getActivity(), false);
                EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
                tv_hide_short_time.setVisibility(View.GONE);
            } else {
                onDurationHideSong();
                tv_hide_short_time.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @OnClick(R.id.tv_hide_duration)
    public void onDurationHideSong() {
        ChooseTimeToHideSongDialog durationChooserDialog = new ChooseTimeToHideSongDialog();
        durationChooserDialog.setFinishListener(v -> {
            switch (v.getId()) {
                case R.id.btn_ok:
                    // The check is delayed by 50 ms and runs only if the switch is still
                    // unchecked.
                    new Handler().postDelayed(
                            () -> {
                                if (!sw_hide_song.isChecked())
                                    sw_hide_song.setChecked(true);
                            }, 50);

                    PreferenceUtils.setOnOffHideSong(getActivity(), true);
                    // The tag is expected to hold a boxed Long; updateHideSongLabel divides it by
                    // 1000 for display.
                    long seconds = (long) v.getTag();
                    updateHideSongLabel(seconds);
                    break;

                case R.id.btn_cancel:
                    // The reset is repeated after 50 ms as well as at once, so the switch and
                    // label end up off after the dialog closes.
                    new Handler().postDelayed(
                            () -> {
                                sw_hide_song.setChecked(false);
                                tv_hide_short_time.setVisibility(View.GONE);
                            }, 50);
                    PreferenceUtils.setOnOffHideSong(getActivity(), false);
                    tv_hide_short_time.setVisibility(View.GONE);
                    break;
            }
            // Posted for either button and for any other id, so song lists refresh whatever choice
            // was made.
            EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
        });
        durationChooserDialog.show(getChildFragmentManager(), "choose_duration");
    }

    private void updateHideSongLabel(long seconds){
        // Visibility follows the saved preference rather than the switch, so the caller must save
        // the on/off state first.
        if (PreferenceUtils.isOnOffHideSong(context)) {
            tv_hide_short_time.setVisibility(View.VISIBLE);
        } else {
            tv_hide_short_time.setVisibility(View.GONE);
        }

        // Integer division truncates: 15000 shows "15", and 1500 shows "1".
        String song = getResources().getString(R.string.lbl_hide_song_small)
                + " " + seconds / 1000
                + " " + getResources().getString(R.string.lbl_seconds);
        tv_hide_short_time.setText(song);

    }

    @OnCheckedChanged(R.id.tg_shake_change_song)
    public void onCheckedChangeShakeSong(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.setOnOffShakeHand(context, isChecked);
        // Besides saving the preference, the new value is passed to the player at once, so it
        // takes effect without a restart.
        MusicPlayerManager.setShakeEnabled(isChecked);
    }

    @OnCheckedChanged(R.id.tg_fade_volume)
    public void onCheckedChangedFadeVolume(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.setOnOffFadeVolume(context, isChecked);
    }


    public void refreshProOptions() {
        // Only hides these rows when the flag is on; it never makes them visible again.
        if (FeatureFlags.ENABLED) {
            llGetProVersion.setVisibility(View.GONE);
            rlGift.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the bound views exist before initSettingValues sets them.
        initSettingValues();
        refreshProOptions();

        // The current locale's name is shown in that language, for example a French locale shows
        // "français (France)".
        String currentLanguageName = Locale.getDefault().getDisplayName(Locale.getDefault());
        String language = context.getString(R.string.lb_st_language);
        tvSettingLanauge.setText(language + " - " + currentLanguageName);
    }

    /**
     * Compares each scanned song with each database song by its data field, so the cost grows with
     * the product of the two list sizes. For example, 3 scanned songs, 2 of which share data with
     * database entries, give 1.
     */
    private int countNewSongs(final List<Song> scannerSongList, List<Song> databaseSongList) {
        int newSongs = 0;
        for (Song scannerS : scannerSongList) {
            boolean isExist = false;
            for (Song dbS : databaseSongList) {
                if (dbS.data.equals(scannerS.data)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) newSongs++;
        }
        return newSongs;
    }

    private void initSettingValues() {
        tvSettingsVersion.setText(context.getString(R.string.lbl_app_version) + " 7.4");
        swAlbumType.setChecked(PreferenceUtils.isGridAlbum(context));
        swFadeVolume.setChecked(PreferenceUtils.isOnOffFadeVolume(context));
        swShakeHand.setChecked(PreferenceUtils.isOnOffShakeHand(context));
        swLockScreen.setChecked(PreferenceUtils.isOnOffPlayLockscreen(context));
        // Re-applies the stored state: it registers or unregisters the lock screen, and if the
        // option is on but overlay permission has been lost, it requests the permission again.
        setLockScreenEnabled(swLockScreen.isChecked());
        // The emitted value is not used
        disposables.add(ReactiveNetwork.observeInternetConnectivity().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) isSupport -> {
                    isSupport.booleanValue();
                }));

        sw_hide_song.setChecked(PreferenceUtils.isOnOffHideSong(context));
        // Sets the label's text and visibility from saved preferences even when the option is off,
        // so turning it on later shows the stored duration.
        updateHideSongLabel(PreferenceUtils.getDurationHideSong(context));
        swRememberPlayedPosition.setChecked(PreferenceUtils.isSavePlayedSong(context));
    }

    @Override
    public void onFileFound(String file) {
        // Each found file replaces the message text with the scanning label followed by the file
        // path.
        showMessage(context.getString(R.string.lbl_scanning) + file);
    }

    private void showScanResult(final List<Song> songList) {
        getBaseActivity().dismissMessageDialog();
        MediaUtils.showToastResource(context, R.string.lbl_rescan_audio_done);

        StringBuilder msg = new StringBuilder();
        msg.append(context.getString(R.string.lbl_found)).append(" ");
        msg.append(songList.size()).append(" ");
        msg.append(context.getString(R.string.s_song_total_including)).append(" ");
        int newSongs = countNewSongs(songList, SettingsFragment.this.songList);
        msg.append(newSongs).append(" ");
        // Zero and one both use the singular label; only two or more use the plural.
        if (newSongs <= 1) {
            msg.append(context.getString(R.string.lbl_new_song));
        } else {
            msg.append(context.getString(R.string.lbl_new_songs));
        }
        MediaUtils.showToast(context, msg.toString());
    }

    private Observable<String> getCountryCode() {
        return Observable.create((ObservableOnSubscribe<String>) singleSubscriber -> {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The SIM country comes first. The network country is read only when the SIM gives
                // no two-letter code and the phone is not CDMA. Codes are lowercased with
                // Locale.US so the result does not depend on the device locale. The source may
                // complete without emitting, which lets the geo lookup run.
                String networkCountry = telephonyManager.getSimCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // SIM country code is available
                    singleSubscriber.onNext(networkCountry.toLowerCase(Locale.US));
                } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                    String simCountry = telephonyManager.getNetworkCountryIso();
                    if (simCountry != null && simCountry.length() == 2) { // network country code is available
                        singleSubscriber.onNext(simCountry.toLowerCase(Locale.US));
                    }
                }
            } catch (Exception ignore) {
                // On failure an empty string is emitted, which the filter in onChangeLanague
                // drops, so the geo lookup still runs.
                singleSubscriber.onNext("");
            }
            singleSubscriber.onComplete();
        });
    }

    private void showLanguageDialog(String selectedCountry) {
        String[] languageSupport = context.getResources().getStringArray(R.array.key_language_support);
        List<String> optionList = new ArrayList<>();
        String defaultLanguage = "en";
        String defaultOption = context.getString(R.string.auto);
        String currentLanguage = MediaUtils.getCountryLanguageCode(context, selectedCountry);
        boolean isSystemSupport = false;
        String currentOption = defaultOption;
        for (String language : languageSupport) {
            String[] spLanguage = language.split("-");
            Locale locale;
            // Entries like "pt-BR" become a locale with language and country; plain entries like
            // "fr" become a language-only locale.
            if (spLanguage.length > 1) {
                locale = new Locale(spLanguage[0], spLanguage[1]);
            } else {
                locale = new Locale(language);
            }
            // The saved language is matched before the English skip, so a saved "en" still becomes
            // the current option.
            if (language.equalsIgnoreCase(LocaleContextWrapper.getSavedLanguage(context))) {
                currentOption = locale.getDisplayName(locale);
            }
            if (language.equalsIgnoreCase(defaultLanguage)) continue;
            if (language.equalsIgnoreCase(currentLanguage)) {
                isSystemSupport = true;
            }
            optionList.add(MediaUtils.toTitleCase(locale.getDisplayName(locale)));
        }
        Collections.sort(optionList);

        // Final order: Auto at index 0, English at 1, then the detected country's language when it
        // is supported and is not English, then the sorted remaining languages.
        if (!currentLanguage.equalsIgnoreCase(defaultLanguage) && isSystemSupport) {
            String option = new Locale(currentLanguage).getDisplayName(new Locale(currentLanguage));
            optionList.add(0, MediaUtils.toTitleCase(option));
        }
        optionList.add(0, MediaUtils.toTitleCase(new Locale(defaultLanguage).getDisplayName(new Locale(defaultLanguage))));
        optionList.add(0, MediaUtils.toTitleCase(context.getString(R.string.auto)));

        int selected = 0;
        // Entries are title-cased while currentOption is not, so the match ignores case. With no
        // match, Auto at index 0 is preselected.
        for (int i = 0; i < optionList.size(); i++) {
            if (optionList.get(i).equalsIgnoreCase(currentOption)) {
                selected = i;
                break;
            }
        }

        LocaleContextWrapper.getSavedLanguage(context);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.tt_select_language)
                .items(optionList);
        int deSelected = selected;
        builder.itemsCallbackSingleChoice(deSelected, (dialog, view, which, text) -> true);
        builder.positiveText(R.string.ok).onPositive((dialog, which) -> {
            // Choosing the preselected entry saves nothing and does not restart.
            if (dialog.getSelectedIndex() == deSelected) return;
            if (dialog.getSelectedIndex() == 0) {
                LocaleContextWrapper.setLanguage(context, "auto");
                showRestartDialog();
            } else {
                // The chosen title-cased name is mapped back to its tag by comparing it, ignoring
                // case, with each supported locale's own display name; the first match is saved.
                String selectedOption = optionList.get(dialog.getSelectedIndex());
                for (String language : languageSupport) {
                    String[] spLanguage = language.split("-");
                    Locale locale;
                    if (spLanguage.length > 1) {
                        locale = new Locale(spLanguage[0], spLanguage[1]);
                    } else {
                        locale = new Locale(language);
                    }
                    if (selectedOption.equalsIgnoreCase(locale.getDisplayName(locale))) {
                        LocaleContextWrapper.setLanguage(context, language);
                        showRestartDialog();
                        break;
                    }
                }
            }
        });

        builder.show();
    }

    private void showRestartDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(R.string.s_restart_to_change_config);
        // The dialog cannot be dismissed, so the user cannot return to the screen during the
        // 3-second wait before restartApp, which requires the fragment's context to be a
        // BaseActivity.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        MaterialDialog materialDialog = builder.show();

        new Handler().postDelayed(() -> {
            materialDialog.dismiss();
            ((BaseActivity) context).restartApp();
        }, 3000);
    }

}
