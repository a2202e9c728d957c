/*
 * Robolectric tests that drive MainActivity's folder tab and the exclude-songs screen over a small
 * library: two songs under Music/Jazz and three under Music/Rock on external storage. setUp writes
 * the files, starts the music service and the main activity, and waits until startup work ends.
 * Each test taps real views (folder rows, popup menu rows, dialog buttons, tree rows). It then
 * checks list texts, toasts, files on disk, the database and MusicPlayerManager's current song and
 * queue. Since the app works on other threads and posts back to the main looper, every tap is
 * followed by settle. tearDown destroys whatever was opened and clears the static service field.
 */
package com.free.music.mp3.player.ui.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.events.EventData;
import com.free.music.mp3.player.events.EventType;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.ui.exclude.ExcludeSongActivity;
import com.free.music.mp3.player.ui.folder.list.FolderFragment;
import com.free.music.mp3.player.ui.main.MainActivity;
import com.free.music.mp3.player.ui.player.PlayerActivity;
import com.free.music.mp3.player.ui.songs.SongsFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp-hdpi")
public class FolderTabTest {

    /**
     * Threads alive before setUp; settle ignores them, so only threads started during the test
     * count as work.
     */
    private Set<Thread> known;
    private Application app;
    private File music;
    private ServiceController<MusicService> service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ActivityController<ExcludeSongActivity> excludeScreen;

    @Before
    public void setUp() throws Exception {
        known = new HashSet<>(Thread.getAllStackTraces().keySet());
        app = RuntimeEnvironment.getApplication();
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        // The last argument, 3 * i, gives Jazz songs of 3 and 6 and Rock songs of 3, 6 and 9,
        // which the hide-short-songs test depends on.
        for (int i = 1; i <= 2; i++) {
            TestHost.writeSong(new File(music, "Jazz"), "Jazz " + i, "Artist J", "Album J", i, 3 * i);
        }
        for (int i = 1; i <= 3; i++) {
            TestHost.writeSong(new File(music, "Rock"), "Rock " + i, "Artist R", "Album R", i, 3 * i);
        }
        TestHost.start(music);
        service = TestHost.startService(app);
        controller = TestHost.launchMainActivity(app);
        activity = controller.get();
        // Advances the looper clock by a second, so delayed startup posts run before settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        settle();
    }

    @After
    public void tearDown() {
        // The exclude screen is only built by some tests, hence the null check.
        if (excludeScreen != null) excludeScreen.pause().stop().destroy();
        if (controller != null) controller.pause().stop().destroy();
        service.destroy();
        // The field is static, so it is cleared to keep the destroyed service from reaching the
        // next test.
        MusicPlayerManager.service = null;
    }

    /**
     * Lets the app's background work end: until the main looper stays empty and no thread started
     * since setUp (Rx, AsyncTask and Glide pools, the app's own) is running.
     */
    private void settle() throws InterruptedException {
        // Needs 5 quiet rounds in a row; any busy round resets the count. After 1000 rounds (about
        // 10 s of sleeping) it returns without failing, and the asserts that follow decide.
        for (int quiet = 0, i = 0; quiet < 5 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // A thread counts as busy only if it is new, is not the test thread and is
                // RUNNABLE. Pool threads that are waiting or blocked do not hold things up.
                busy |= !known.contains(thread) && thread != Thread.currentThread()
                        && thread.getState() == Thread.State.RUNNABLE;
            }
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private static List<String> rows(RecyclerView list) {
        // A RecyclerView binds only the rows that fit. Measuring and laying it out at 720 by 4000
        // px makes every row of these short lists exist before its texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return TestHost.rows(list);
    }

    private FolderFragment openFolderTab() {
        ((ViewPager) activity.findViewById(R.id.pager_main)).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab is found by type among the activity's fragments, so this does not depend on
        // which fragment the pager created first.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FolderFragment) return (FolderFragment) fragment;
        }
        throw new AssertionError("no folder tab");
    }

    private void tap(View view) throws InterruptedException {
        // performClick returns false when the view has no click listener, so tapping a dead view
        // fails here instead of later.
        assertTrue(view.performClick());
        settle();
    }

    private void touch(View view) throws InterruptedException {
        // A raw down and up at (0,0), for views that react to touch events rather than clicks,
        // such as the tree switch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    /** The row of the list whose texts start with the text. */
    private static View row(RecyclerView list, String text) {
        // Lays the list out first so TestHost.row sees all bound rows.
        rows(list);
        return TestHost.row(list, text);
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        // Sorted, so queue checks ignore play and shuffle order.
        Collections.sort(titles);
        return titles;
    }

    private static List<String> firstTexts(RecyclerView list) {
        List<String> firsts = new ArrayList<>();
        for (String row : rows(list)) {
            // A row's texts are joined with " | ", so the first piece is the song title or folder
            // name.
            firsts.add(row.split(" \\| ")[0]);
        }
        return firsts;
    }

    /** Opens the more menu of the folder's row and taps the menu row. */
    private void folderMenu(FolderFragment tab, String folder, int menuRow) throws InterruptedException {
        // The more button inside the folder's row opens a PopupWindow whose content view holds the
        // menu rows.
        tap(row(tab.getView().findViewById(R.id.rv_folders), folder).findViewById(R.id.ib_item_folder_more));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(menuRow));
    }

    private List<String> songsTab() {
        // If no SongsFragment exists, songs stays null and the next line fails the test.
        View songs = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongsFragment) songs = fragment.getView();
        }
        return firstTexts(songs.findViewById(R.id.rv_songs));
    }

    @Test
    public void folderListOpensAFoldersSongsToPlayAndShuffle() throws Exception {
        FolderFragment tab = openFolderTab();
        RecyclerView folders = tab.getView().findViewById(R.id.rv_folders);
        // A folder row starts with the folder name and then its full path.
        assertTrue(TestHost.texts(row(folders, "Jazz")).startsWith("Jazz | " + new File(music, "Jazz").getPath() + " | "));
        assertTrue(TestHost.texts(row(folders, "Rock")).startsWith("Rock | " + new File(music, "Rock").getPath() + " | "));
        // Only two rows are laid out, one per folder holding songs.
        assertEquals(2, folders.getChildCount());

        tap(row(folders, "Rock"));
        View details = tab.getView().findViewById(R.id.fr_folder_details);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(new File(music, "Rock").getPath(), ((TextView) details.findViewById(R.id.tv_folder_detail_title)).getText().toString());
        RecyclerView songs = details.findViewById(R.id.rv_folder_detail);
        assertEquals(Arrays.asList("Rock 1", "Rock 2", "Rock 3"), firstTexts(songs));

        tap(row(songs, "Rock 2"));
        assertEquals("Rock 2", MusicPlayerManager.getCurrentSong().getTitle());
        // Tapping one song queues every song of the folder and plays the tapped one.
        assertEquals(Arrays.asList("Rock 1", "Rock 2", "Rock 3"), titles(MusicPlayerManager.getQueue()));

        tap(details.findViewById(R.id.btn_shuft_list));
        // Shuffle keeps the same three songs and keeps playing.
        assertEquals(Arrays.asList("Rock 1", "Rock 2", "Rock 3"), titles(MusicPlayerManager.getQueue()));
        assertTrue(MusicPlayerManager.isPlayingNow());

        tap(details.findViewById(R.id.ib_folder_detail_back));
        // The details view lives in a child fragment, which back removes.
        assertEquals(0, tab.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void treeOpensFoldersAndPlaysAFile() throws Exception {
        // Written after setUp's scan, so the library lacks it. The tree reads the disk, and as the
        // asserts show it lists this file by its name with the extension instead of a title.
        TestHost.writeSong(new File(music, "Rock"), "Rock 4", "Artist R", "Album R", 4, 3);
        FolderFragment tab = openFolderTab();
        View switchView = tab.getView().findViewById(R.id.btn_show_root);
        touch(switchView);
        View tree = tab.getView().findViewById(R.id.fr_tree_folder);
        assertEquals(View.VISIBLE, tree.getVisibility());
        RecyclerView files = tree.findViewById(R.id.rv_audio);

        tap(row(files, "Music"));
        // The Music row opens to its two subfolders.
        assertEquals(Arrays.asList("Jazz", "Rock"), firstTexts(files));
        tap(row(files, "Rock"));
        assertEquals(Arrays.asList("Rock 1", "Rock 2", "Rock 3", "Rock 4.mp3"), firstTexts(files));

        tap(row(files, "Rock 2"));
        assertEquals("Rock 2", MusicPlayerManager.getCurrentSong().getTitle());
        assertEquals(Arrays.asList("Rock 1", "Rock 2", "Rock 3"), titles(MusicPlayerManager.getQueue()));
        // a file copied in after the scan, which the library does not hold yet
        tap(row(files, "Rock 4.mp3"));
        // Tapping the file that is not in the library leaves the current song as it was.
        assertEquals("Rock 2", MusicPlayerManager.getCurrentSong().getTitle());

        // Back in the tree goes up one level, from Rock to Music's listing.
        activity.onBackPressed();
        settle();
        assertEquals(Arrays.asList("Jazz", "Rock"), firstTexts(files));

        touch(tree.findViewById(R.id.btn_show_root));
        // Touching the switch again hides the tree.
        assertEquals(View.GONE, tree.getVisibility());
    }

    @Test
    public void tappingThePlayingFileInTheTreeOpensThePlayer() throws Exception {
        FolderFragment tab = openFolderTab();
        touch(tab.getView().findViewById(R.id.btn_show_root));
        RecyclerView files = tab.getView().findViewById(R.id.rv_audio);
        tap(row(files, "Music"));
        tap(row(files, "Jazz"));
        tap(row(files, "Jazz 1"));
        // The first tap starts Jazz 1. Draining the started-activity record here lets the next
        // check see only what the second tap started.
        shadowOf(activity).getNextStartedActivity();

        tap(row(files, "Jazz 1"));
        // Tapping the file that is already current opens the player screen.
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Jazz 1", MusicPlayerManager.getCurrentSong().getTitle());
    }

    @Test
    public void hideShortSongsLeavesOutFoldersWithoutALongerSong() throws Exception {
        FolderFragment tab = openFolderTab();
        // With a 7000 ms threshold, only Rock keeps a longer song (9), so Jazz drops out. The
        // event makes the tab reload.
        PreferenceUtils.setDurationHideSong(app, 7000L);
        PreferenceUtils.setOnOffHideSong(app, true);
        EventBus.getDefault().post(new EventData(EventType.SONG_LIST_CHANGED));
        settle();
        assertEquals(Arrays.asList("Rock"), firstTexts(tab.getView().findViewById(R.id.rv_folders)));
    }

    @Test
    public void hidingAFolderFromItsMenuHidesItsSongsAndShowingBringsThemBack() throws Exception {
        FolderFragment tab = openFolderTab();
        // The same menu row toggles: the first tap hides Rock, the second shows it again.
        folderMenu(tab, "Rock", R.id.pw_add_blacklist);
        assertEquals("'Rock' " + app.getString(R.string.txt_hidden_folder), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Jazz 1", "Jazz 2"), songsTab());

        folderMenu(tab, "Rock", R.id.pw_add_blacklist);
        assertEquals("'Rock' " + app.getString(R.string.txt_show_folder), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Jazz 1", "Jazz 2", "Rock 1", "Rock 2", "Rock 3"), songsTab());
    }

    @Test
    public void renamingAFolderMovesItsFilesAndPaths() throws Exception {
        FolderFragment tab = openFolderTab();
        folderMenu(tab, "Rock", R.id.pw_rename);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Blues");
        // Renaming moves the folder on disk and rewrites the stored song paths to the new folder.
        tap(dialog.getActionButton(DialogAction.POSITIVE));

        File blues = new File(music, "Blues");
        assertFalse(new File(music, "Rock").exists());
        assertTrue(new File(blues, "Rock 1.mp3").exists());
        assertEquals(new File(blues, "Rock 2.mp3").getPath(),
                DatabaseManager.getInstance().getHelper().getSongByPath(new File(blues, "Rock 2.mp3").getPath()).getData());
        // Folders list by name, so Blues now comes before Jazz.
        assertEquals(Arrays.asList("Blues", "Jazz"), firstTexts(tab.getView().findViewById(R.id.rv_folders)));
    }

    @Test
    public void renamingAFolderOntoAnExistingOneFailsAndKeepsIt() throws Exception {
        FolderFragment tab = openFolderTab();
        folderMenu(tab, "Rock", R.id.pw_rename);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Jazz");
        // Renaming onto an existing folder fails with a toast, and both folders stay as they were.
        tap(dialog.getActionButton(DialogAction.POSITIVE));

        assertEquals(app.getString(R.string.msg_rename_folder_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(music, "Rock/Rock 1.mp3").exists());
        assertEquals(2, new File(music, "Jazz").list().length);
        assertEquals(Arrays.asList("Jazz", "Rock"), firstTexts(tab.getView().findViewById(R.id.rv_folders)));
    }

    @Test
    public void deletingAFolderRemovesItsFilesAndSongs() throws Exception {
        FolderFragment tab = openFolderTab();
        folderMenu(tab, "Rock", R.id.pw_delete);
        // Confirms the delete dialog's positive button. The folder, its songs in the database and
        // its rows in both tabs must all go.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));

        assertFalse(new File(music, "Rock").exists());
        assertEquals(app.getString(R.string.msg_delete_folder_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Jazz 1", "Jazz 2"), titles(DatabaseManager.getInstance().getHelper().getSongList()));
        assertEquals(Arrays.asList("Jazz"), firstTexts(tab.getView().findViewById(R.id.rv_folders)));
        assertEquals(Arrays.asList("Jazz 1", "Jazz 2"), songsTab());
    }

    @Test
    public void excludeSongsScreenHidesAFolderAndIncludesItBack() throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager_main)).setCurrentItem(5);
        settle();
        tap(activity.findViewById(R.id.ll_settings_exclude_songs));
        // Robolectric only records the started intent, so the screen is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        excludeScreen = Robolectric.buildActivity(ExcludeSongActivity.class, intent).setup();
        ExcludeSongActivity screen = excludeScreen.get();
        settle();
        View excluded = screen.getSupportFragmentManager().findFragmentByTag("FOLDER_EXCLUDE").getView();
        // Nothing is excluded yet, so the list is empty and the no-data text shows.
        assertEquals(Collections.emptyList(), rows(excluded.findViewById(R.id.rv_ex_in_songs)));
        assertEquals(View.VISIBLE, excluded.findViewById(R.id.tv_no_data).getVisibility());

        // The add button brings up the include fragment, which lists both folders.
        tap(excluded.findViewById(R.id.fab_add_exclude_folder));
        View included = screen.getSupportFragmentManager().findFragmentByTag("FOLDER_INCLUDE").getView();
        RecyclerView includeList = included.findViewById(R.id.rv_ex_in_songs);
        assertEquals(Arrays.asList("Jazz", "Rock"), firstTexts(includeList));
        // The show button in an include row hides that folder at once: toast, row removed, songs
        // gone from the songs tab.
        tap(row(includeList, "Rock").findViewById(R.id.btn_show));
        assertEquals("'Rock' " + app.getString(R.string.txt_hidden_folder), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Jazz"), firstTexts(includeList));
        assertEquals(Arrays.asList("Jazz 1", "Jazz 2"), songsTab());

        // Back returns to the exclude fragment, which now lists Rock.
        screen.onBackPressed();
        settle();
        RecyclerView excludeList = excluded.findViewById(R.id.rv_ex_in_songs);
        assertEquals(Arrays.asList("Rock"), firstTexts(excludeList));
        // The info button opens a dialog fragment tagged "dialog" in the exclude fragment's child
        // manager, listing the folder's songs.
        tap(row(excludeList, "Rock").findViewById(R.id.btn_info));
        DialogFragment info = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FOLDER_EXCLUDE")
                .getChildFragmentManager().findFragmentByTag("dialog");
        assertEquals(Arrays.asList("Rock 1", "Rock 2", "Rock 3"), firstTexts(info.getView().findViewById(R.id.rv_songs)));
        info.dismiss();
        settle();

        // Tapping the row selects it, and saving includes it back, emptying the exclude list.
        tap(row(excludeList, "Rock"));
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_save));
        settle();
        assertEquals(Collections.emptyList(), rows(excludeList));
        assertEquals(Arrays.asList("Jazz 1", "Jazz 2", "Rock 1", "Rock 2", "Rock 3"), songsTab());
    }

    @Test
    public void savingWithNothingSelectedOnlyAsksForASelection() throws Exception {
        // Built without an intent, straight onto the exclude screen.
        excludeScreen = Robolectric.buildActivity(ExcludeSongActivity.class).setup();
        ExcludeSongActivity screen = excludeScreen.get();
        settle();
        tap(screen.getSupportFragmentManager().findFragmentByTag("FOLDER_EXCLUDE").getView().findViewById(R.id.fab_add_exclude_folder));

        // Saving with no folder chosen only shows a toast; both folders stay included.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_save));
        settle();
        assertEquals(app.getString(R.string.lbl_exclude_folders_selected_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(2, DatabaseManager.getInstance().getHelper().getIncludeFolder().size());
    }
}
