/*
 * Robolectric tests that drive each row of the Settings tab and check the preference it stores,
 * the effect on the music service or on the Songs tab, and the dialogs, toasts and intents it
 * produces. setUp sends HTTP through a closed local port, writes three songs to external storage,
 * starts the music service and launches MainActivity. launch then waits for the Songs tab to show
 * three rows and pages to the last tab, where SettingsFragment lives. A custom job scheduler
 * shadow keeps the work that the Smart Share dialog enqueues, so receive() can run
 * ReceiverService's onHandleWork by reflection, as the system would. tearDown destroys the
 * activity and the service and clears the static service and the system properties set here.
 */
package com.free.music.mp3.player.ui.settings;

import static com.free.music.mp3.player.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.FeatureFlags;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.ui.exclude.ExcludeSongActivity;
import com.free.music.mp3.player.ui.main.MainActivity;
import com.free.music.mp3.player.ui.main.MainPagerAdapter;
import com.free.music.mp3.player.utils.sendanywheresdk.ReceiverService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shadow below replaces the platform job scheduler for every test in this class, so enqueued
 * JobIntentService work can be inspected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = SettingsFragmentTest.WorkKeepingJobScheduler.class)
public class SettingsFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File music;
    private ServiceController<MusicService> service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        // The language row asks an outside host for the country: a closed local port makes it fail at once.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Nothing listens on local port 9, so a request through this proxy fails at once instead
        // of waiting on the network.
        System.setProperty("http.proxyPort", "9");
        app = RuntimeEnvironment.getApplication();
        // The three songs have different durations: the hide tests show that only Song 1 is under
        // 5 seconds, and that Songs 1 and 2 are under 7 seconds.
        music = TestHost.makeMusicFolder(new File(Environment.getExternalStorageDirectory(), "Music"), 3);
        TestHost.start(music);
        // The service controller is kept so that tearDown can destroy it.
        service = TestHost.startService(app);
        launch(TestHost.launcher(app));
    }

    @After
    public void tearDown() {
        // The controller is checked for null because setUp may fail before launch assigns it.
        if (controller != null) controller.pause().stop().destroy();
        service.destroy();
        // The static reference is cleared so the next test does not reach a service that has
        // already been destroyed.
        MusicPlayerManager.service = null;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("sendanywhere.server.dir");
    }

    /** Starts MainActivity, lets the splash and the scan end and turns to the Settings tab. */
    private void launch(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Waiting for three rows in the Songs tab means both the splash and the scan have
        // finished.
        waitFor(() -> songsTab().size() == 3);
        ViewPager pager = pager();
        // Settings is the last page, so its index is the page count minus one.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        // The fragment is fetched after paging and idling, when its view exists. Tests that change
        // the tabs must fetch it again.
        settings = ((MainPagerAdapter) pager.getAdapter()).getSettingsFragment();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.pager_main);
    }

    private static void idle() {
        // Runs all main-looper tasks that are due now, but not delayed ones; the tests use idleFor
        // for those.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T row(int id) {
        return settings.getView().findViewById(id);
    }

    private static void tap(View view) {
        // Every tap idles the main looper, so the effects of the click are visible to the next
        // line.
        view.performClick();
        idle();
    }

    /**
     * Sends a raw down and up event at the view's top-left corner. This goes through the view's
     * touch handling instead of calling performClick.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static MaterialDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with an assertion, not a ClassCastException, when the newest dialog is of another
        // kind.
        assertTrue(dialog instanceof MaterialDialog);
        return (MaterialDialog) dialog;
    }

    /** Taps the list item of a dialog. */
    private static void tapItem(MaterialDialog dialog, int index) {
        RecyclerView list = dialog.getRecyclerView();
        // A dialog list that has not been laid out has no view holders. Measuring and laying it
        // out at 1000 by 4000 pixels binds enough rows for findViewHolderForAdapterPosition to
        // return one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        tap(list.findViewHolderForAdapterPosition(index).itemView);
    }

    private static void tapButton(MaterialDialog dialog, DialogAction action) {
        tap(dialog.getActionButton(action));
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The titles in the rows of the Songs tab. */
    private List<String> songsTab() {
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        List<String> rows = new ArrayList<>();
        // The list can be null before the Songs tab is inflated, and then an empty list is
        // returned.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // The first visible TextView in each row is taken to be its title.
            rows.add(find(list.getChildAt(i), TextView.class).get(0).getText().toString());
        }
        return rows;
    }

    private void assertSongsTab(List<String> titles) throws InterruptedException {
        try {
            waitFor(() -> songsTab().equals(titles));
        } catch (AssertionError e) {
            assertEquals(titles, songsTab());
        }
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only the view's own visibility is checked, not its parents', and the search visits
        // parents before their children.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void fadeRowTurnsTheFadeTheServiceReadsOnAndOff() {
        SwitchCompat fade = row(R.id.tg_fade_volume);
        // Tapping the whole row toggles the switch and the stored preference together.
        tap(row(R.id.ll_settings_fade_volume));
        assertTrue(fade.isChecked());
        assertTrue(PreferenceUtils.isOnOffFadeVolume(app));
        tap(row(R.id.ll_settings_fade_volume));
        assertFalse(fade.isChecked());
        assertFalse(PreferenceUtils.isOnOffFadeVolume(app));
    }

    @Test
    public void shakeRowStartsAndStopsTheServicesShakeListener() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        tap(row(R.id.ll_settings_shake_change_song));
        assertTrue(((SwitchCompat) row(R.id.tg_shake_change_song)).isChecked());
        assertTrue(PreferenceUtils.isOnOffShakeHand(app));
        // Turning shake on registers exactly one sensor listener, and turning it off removes every
        // listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        tap(row(R.id.ll_settings_shake_change_song));
        assertFalse(PreferenceUtils.isOnOffShakeHand(app));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void lockScreenRowAsksForTheOverlayPermissionAndArmsTheLockScreenOnceGranted() {
        SwitchCompat lock = row(R.id.tg_play_lockscreen);
        // The first request for the permission is made while the overlay permission is denied.
        ShadowSettings.setCanDrawOverlays(false);
        tap(row(R.id.ll_settings_play_in_lockscreen));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // A cancelled permission screen leaves both the switch and the preference off.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(lock.isChecked());
        assertFalse(PreferenceUtils.isOnOffPlayLockscreen(app));

        touch(lock);
        request = shadowOf(activity).getNextStartedActivityForResult();
        // The permission is granted before the result arrives, because the fragment checks it when
        // the result comes back.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(lock.isChecked());
        assertTrue(PreferenceUtils.isOnOffPlayLockscreen(app));
        // Arming the lock screen registers a receiver for the screen turning off, and turning it
        // off again removes that receiver.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());

        touch(lock);
        assertFalse(lock.isChecked());
        assertFalse(PreferenceUtils.isOnOffPlayLockscreen(app));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
    }

    private View hideSongDialog() {
        // The duration dialog is a child fragment of Settings, found by its tag.
        ChooseTimeToHideSongDialog dialog = (ChooseTimeToHideSongDialog) settings.getChildFragmentManager().findFragmentByTag("choose_duration");
        assertNotNull(dialog);
        return ((MaterialDialog) dialog.getDialog()).getCustomView();
    }

    @Test
    public void hidingSongsShorterThanFiveSecondsDropsTheThreeSecondSongFromTheSongsTab() throws Exception {
        assertSongsTab(Arrays.asList("Song 1", "Song 2", "Song 3"));
        touch(row(R.id.sw_hide_song));
        View dialog = hideSongDialog();
        // The second option stands for 5 seconds, as the stored 5000 ms below shows.
        tap(dialog.findViewById(R.id.rd_option_2));
        tap(dialog.findViewById(R.id.btn_ok));
        // Real time is advanced by 100 ms so work posted with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(((SwitchCompat) row(R.id.sw_hide_song)).isChecked());
        assertEquals(5000L, PreferenceUtils.getDurationHideSong(app));
        assertEquals("Hide songs shorter than 5 seconds", ((TextView) row(R.id.tv_hide_short_time)).getText().toString());
        assertSongsTab(Arrays.asList("Song 2", "Song 3"));

        touch(row(R.id.sw_hide_song));
        assertFalse(((SwitchCompat) row(R.id.sw_hide_song)).isChecked());
        // Turning the switch off shows every song again, without changing the stored duration.
        assertSongsTab(Arrays.asList("Song 1", "Song 2", "Song 3"));
    }

    @Test
    public void aCustomHideTimeMustBeAPositiveNumberAndCancelLeavesHidingOff() throws Exception {
        tap(row(R.id.ll_settings_hide_song));
        View dialog = hideSongDialog();
        tap(dialog.findViewById(R.id.rd_other));
        // "Other" with an empty field is refused with a toast, and the dialog stays open.
        tap(dialog.findViewById(R.id.btn_ok));
        assertEquals(app.getString(R.string.msg_error_input), ShadowToast.getTextOfLatestToast());
        assertTrue(hideSongDialog().isShown());

        ((EditText) dialog.findViewById(R.id.et_orther)).setText("7");
        tap(dialog.findViewById(R.id.btn_ok));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A custom value of 7 is read as seconds and stored as 7000 ms, which hides Songs 1 and 2.
        assertEquals(7000L, PreferenceUtils.getDurationHideSong(app));
        assertSongsTab(Arrays.asList("Song 3"));

        tap(row(R.id.ll_settings_hide_song));
        // Cancelling the dialog when it is reopened turns hiding off altogether, so all three
        // songs are shown.
        tap(hideSongDialog().findViewById(R.id.btn_cancel));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(((SwitchCompat) row(R.id.sw_hide_song)).isChecked());
        assertFalse(PreferenceUtils.isOnOffHideSong(app));
        assertSongsTab(Arrays.asList("Song 1", "Song 2", "Song 3"));
    }

    @Test
    public void turningRememberPositionOffClearsTheStoredPositions() {
        GreenDAOHelper db = DatabaseManager.getInstance().getHelper();
        SwitchCompat remember = row(R.id.sw_remember_played_position);
        tap(remember);
        assertTrue(PreferenceUtils.isSavePlayedSong(app));
        // The position is stored for song id 7 only after the setting is on, so that turning it
        // off is what clears it.
        db.addSongInPlayedPosition(7, 12000L);
        tap(remember);
        assertFalse(PreferenceUtils.isSavePlayedSong(app));
        // A song with no stored position reads as 0.
        assertEquals(0L, db.getSongInPlayedPosition(7));

        tap(row(R.id.ll_remember_played_position));
        // Tapping the row rather than its switch only shows an explanation dialog.
        assertEquals(app.getString(R.string.s_remember_position_detail), latestDialog().getContentView().getText().toString());
    }

    @Test
    public void rescanAddsANewFileAndReportsIt() throws Exception {
        // A fourth file is written after the first scan, so only the rescan can find it.
        TestHost.writeSong(music, "Song 4", "Artist 4", "Album 4", 4, 12);
        tap(row(R.id.ll_settings_rescan_music));
        // String.valueOf guards against a null toast text while no toast has been shown yet.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Found"));
        assertEquals("Found 4 songs in total, including 1 new song", ShadowToast.getTextOfLatestToast());
        assertEquals(4, DatabaseManager.getInstance().getHelper().getSongList().size());
        assertEquals(4, songsTab().size());
    }

    @Test
    public void excludeRowOpensTheExcludeScreen() {
        tap(row(R.id.ll_settings_exclude_songs));
        Intent exclude = nextStarted();
        assertEquals(ExcludeSongActivity.class.getName(), exclude.getComponent().getClassName());
        // Building the exclude screen from the recorded intent checks that it starts without
        // finishing itself at once.
        ActivityController<ExcludeSongActivity> screen = Robolectric.buildActivity(ExcludeSongActivity.class, exclude).setup();
        assertFalse(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void choosingFrenchStoresItAndTheRestartedAppIsInFrench() throws Exception {
        tap(row(R.id.ll_settings_language));
        // The language list fills in after the country lookup, which fails quickly because of the
        // proxy set in setUp, so the test waits for both the dialog and its items.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && latestDialog().getItems() != null);
        MaterialDialog dialog = latestDialog();
        tapItem(dialog, dialog.getItems().indexOf("Français"));
        tapButton(dialog, DialogAction.POSITIVE);
        assertEquals("fr", LocaleContextWrapper.getSavedLanguage(app));
        // Three seconds of looper time cover the delay before the activity finishes and starts
        // itself again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(activity.isFinishing());
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        controller.pause().stop().destroy();
        // The first activity is destroyed before the relaunch, so only one MainActivity is alive.
        launch(restart);
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(((TextView) row(R.id.tv_settings_language)).getText().toString().endsWith("français"));
    }

    @Test
    public void hidingTheAlbumsTabLeavesFiveTabsInOrder() {
        tap(row(R.id.ll_settings_hiden_tab));
        MaterialDialog dialog = latestDialog();
        // Item 1 of the tab list is Albums, as the remaining titles show.
        tapItem(dialog, 1);
        tapButton(dialog, DialogAction.POSITIVE);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager().getAdapter().getCount(); i++) {
            titles.add(pager().getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("Songs", "Artists", "Playlists", "Folders", "Settings"), titles);
        // Settings moves to index 4 once Albums is hidden. The fragment is fetched again because
        // the pages have moved.
        pager().setCurrentItem(4, false);
        idle();
        settings = ((MainPagerAdapter) pager().getAdapter()).getSettingsFragment();
        // Settings is the page on screen when its left edge equals the pager's scroll offset.
        assertEquals(pager().getScrollX(), settings.getView().getLeft());
    }

    @Test
    public void theTabsCannotBeCutDownToOne() {
        tap(row(R.id.ll_settings_hiden_tab));
        MaterialDialog dialog = latestDialog();
        // Unchecking the first five tabs in turn reaches the limit: the last uncheck is refused
        // with a toast, and two tabs remain after confirming.
        for (int i = 0; i < 5; i++) {
            tapItem(dialog, i);
        }
        assertEquals(app.getString(R.string.s_number_tab_need_greater_1), ShadowToast.getTextOfLatestToast());
        tapButton(dialog, DialogAction.POSITIVE);
        assertEquals(2, pager().getAdapter().getCount());
    }

    @Test
    public void rateFeedbackAndShareRowsStartTheirIntents() {
        tap(row(R.id.ll_settings_rate));
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        tap(row(R.id.ll_settings_feedback));
        // Feedback and share are each wrapped in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        tap(row(R.id.ll_settings_share));
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void proAndGiftRowsStayHiddenBehindTheFeatureFlag() {
        // The flag is on in this build, and both rows are still gone.
        assertTrue(FeatureFlags.ENABLED);
        assertEquals(View.GONE, row(R.id.ll_settings_get_pro_version).getVisibility());
        assertEquals(View.GONE, row(R.id.ll_settings_gift).getVisibility());
    }

    /** The system's part for JobIntentService: the job scheduler keeps the work it is handed. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Both lists are static and shared by all tests, so receive() clears them before each use.
         */
        static final List<JobWorkItem> work = new ArrayList<>();
        static final List<JobInfo> jobs = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            jobs.add(job);
            work.add(item);
            // The job and its work are recorded before the normal shadow handling runs, so the
            // platform behaviour is kept.
            return super.enqueue(job, item);
        }
    }

    /** Opens the Smart Share dialog from its row, types the key, taps OK and runs the work the dialog enqueued, as the system would. */
    private void receive(String key) throws Exception {
        WorkKeepingJobScheduler.work.clear();
        WorkKeepingJobScheduler.jobs.clear();
        tap(row(R.id.ll_settings_smart_share));
        View dialog = latestDialog().getCustomView();
        ((EditText) dialog.findViewById(R.id.tv_key_smart_share)).setText(key);
        tap(dialog.findViewById(R.id.btn_ok));
        // When the dialog refuses the key, nothing was enqueued and there is no work to run.
        if (WorkKeepingJobScheduler.work.isEmpty()) return;
        // Checks that the enqueued job belongs to ReceiverService before any of its work is run.
        assertEquals(ReceiverService.class.getName(), WorkKeepingJobScheduler.jobs.get(0).getService().getClassName());
        // onHandleWork is protected, so it is called by reflection on a service built and created
        // by Robolectric.
        ReceiverService receiver = Robolectric.buildService(ReceiverService.class).create().get();
        Method onHandleWork = ReceiverService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(receiver, WorkKeepingJobScheduler.work.get(0).getIntent());
    }

    private String notificationText() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the content text of the first posted notification; the Smart Share tests expect
        // this to be the receiver's notification.
        return shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString();
    }

    @Test
    public void aSmartShareKeyReceivesTheSharedSongsIntoTheLibrary() throws Exception {
        File server = tmp.newFolder("server");
        // The shared files sit in a folder named by the key, inside the server folder that the
        // system property points at.
        TestHost.writeSong(new File(server, "123456"), "Shared 1", "Sender", "Gift", 1, 3);
        TestHost.writeSong(new File(server, "123456"), "Shared 2", "Sender", "Gift", 2, 6);
        System.setProperty("sendanywhere.server.dir", server.getPath());
        // The spaces around the key are trimmed, since the files are found under "123456".
        receive(" 123456 ");
        assertEquals(app.getString(R.string.message_processing), notificationText());
        // TestHost.settle runs the pending work through, so the finished notification can be read.
        TestHost.settle();

        File received = new File(Environment.getExternalStorageDirectory(), "SendAnywhere");
        assertTrue(new File(received, "Shared 1.mp3").isFile());
        assertTrue(new File(received, "Shared 2.mp3").isFile());
        // The finished notification ends with the path of the folder the songs were saved to.
        assertEquals(app.getString(R.string.smartshare_success) + received.getPath(), notificationText());
        tap(row(R.id.ll_settings_rescan_music));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Found"));
        // The rescan counts the three library songs plus the two received ones, for five in total.
        assertEquals("Found 5 songs in total, including 2 new songs", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrUnknownSmartShareKeyIsRefused() throws Exception {
        System.setProperty("sendanywhere.server.dir", tmp.newFolder("server").getPath());
        // A blank key is refused inside the dialog itself: no work is enqueued and the dialog
        // stays open.
        receive("  ");
        assertTrue(WorkKeepingJobScheduler.work.isEmpty());
        assertEquals(app.getString(R.string.smartshare_invalid_key), ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());

        latestDialog().dismiss();
        // "999" passes the dialog, but with no matching folder under the server, the receiver
        // reports the key as invalid in its notification.
        receive("999");
        TestHost.settle();
        assertEquals(app.getString(R.string.smartshare_invalid_key), notificationText());
    }
}
