/*
 * Drives each entry of a song row's overflow menu in the Songs tab of a running MainActivity. The
 * result is checked in the player queue, the database, the files on disk, toasts and started
 * intents. launch writes three songs, starts the service and the activity, and waits for the scan.
 * menu() opens a row's popup and taps one item. song(i) looks a row up by its file path, so it
 * returns null once that file is renamed or deleted. Row indexes are RecyclerView child positions,
 * and the rows follow title order, so row 0 is Song 1.
 */
package com.free.music.mp3.player.scan;

import static com.free.music.mp3.player.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.data.local.dao.GreenDAOHelper;
import com.free.music.mp3.player.data.models.Playlist;
import com.free.music.mp3.player.data.models.Song;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicPlayerManager;
import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.ui.main.MainActivity;
import com.free.music.mp3.player.ui.playlist.addsong.song.SongToPlaylistActivity;
import com.free.music.mp3.player.ui.playlist.list.PlaylistFragment;
import com.free.music.mp3.player.ui.songs.SongsFragment;
import com.free.music.mp3.player.ui.tageditor.DialogEditTagSong;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fixed screen size lets all three rows be laid out, so getChildAt finds each of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp-hdpi")
public class SongMenuTest {

    private File music;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GreenDAOHelper db;

    /** Song i by Artist i, 3 * i seconds, in the external storage's Music folder; the app started on them. */
    @Before
    public void launch() throws Exception {
        music = TestHost.makeMusicFolder(new File(Environment.getExternalStorageDirectory(), "Music"), 3);
        TestHost.start(music);
        Application app = RuntimeEnvironment.getApplication();
        TestHost.startService(app);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // This scanner is used only to ask isScanning. Waiting for both the three titles and the
        // end of the scan keeps a test from starting while rows are still being written.
        MediaScanner scanner = new MediaScanner(activity, null);
        waitFor(() -> titles().size() == 3 && !scanner.isScanning());
        db = DatabaseManager.getInstance().getHelper();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Clearing the static service reference keeps the next test from reaching the service
        // started by this one.
        MusicPlayerManager.service = null;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_songs);
    }

    private List<String> titles() {
        return TestHost.songTitles(activity);
    }

    /** Opens the row's menu and taps one of its rows. */
    private void menu(int row, int item) {
        list().getChildAt(row).findViewById(R.id.ib_item_song_more).performClick();
        // The popup opens as a new window, so the last view in the window list is its content.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows.get(windows.size() - 1).findViewById(item).performClick();
        // Idling runs the work the click posted to the main looper, so its effects can be asserted
        // right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void play(int row) {
        list().getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Song song(int i) {
        return db.getSongByPath(new File(music, "Song " + i + ".mp3").getPath());
    }

    @Test
    public void playFromHereQueuesTheListFromThatSong() {
        menu(2, R.id.pw_song_play);
        // The whole list is queued in its shown order, and only the current position moves to the
        // tapped row.
        assertEquals("[Song 1, Song 2, Song 3]", TestHost.titles(MusicPlayerManager.getQueue()).toString());
        assertEquals("Song 3", MusicPlayerManager.getCurrentSong().getTitle());
        assertTrue(MusicPlayerManager.isPlayingNow());
    }

    @Test
    public void playNextPutsTheSongRightAfterTheCurrentOneButNotTheCurrentItself() {
        play(0);
        // With Song 1 playing, play next on Song 3 puts it at index 1, ahead of Song 2.
        menu(2, R.id.pw_song_play_next);
        assertEquals("[Song 1, Song 3, Song 2]", TestHost.titles(MusicPlayerManager.getQueue()).toString());
        // Row 0 is the playing song, so the request is refused with a toast and the queue stays as
        // it was.
        menu(0, R.id.pw_song_play_next);
        assertEquals(activity.getString(R.string.msg_cannot_playnext_playing_song), ShadowToast.getTextOfLatestToast());
        assertEquals("[Song 1, Song 3, Song 2]", TestHost.titles(MusicPlayerManager.getQueue()).toString());
    }

    @Test
    public void addToQueueStartsAQueueThenAppendsAtTheEnd() {
        // With nothing playing, the first add starts a queue of just Song 2 and the second appends
        // Song 3. Neither add starts playback.
        menu(1, R.id.pw_add_song_to_queue);
        menu(2, R.id.pw_add_song_to_queue);
        assertEquals("[Song 2, Song 3]", TestHost.titles(MusicPlayerManager.getQueue()).toString());
        assertFalse(MusicPlayerManager.isPlayingNow());
        assertEquals(activity.getString(R.string.added_title_to_playing_queue), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToPlaylistSavesTheSongInTheChosenPlaylist() throws Exception {
        Playlist mix = new Playlist();
        mix.setPlaylistName("Mix");
        // The playlist is saved before the menu opens, so the chooser has a row to show.
        db.savePlayList(mix);
        menu(1, R.id.pw_song_add_playlist);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongToPlaylistActivity.class.getName(), intent.getComponent().getClassName());

        // The shadow only records the started intent, so the chooser activity is built by hand
        // from that same intent.
        ActivityController<SongToPlaylistActivity> chooser = Robolectric.buildActivity(SongToPlaylistActivity.class, intent).setup();
        // The playlists fill in asynchronously, so the test waits for the first row before reading
        // it.
        waitFor(() -> ((RecyclerView) chooser.get().findViewById(R.id.rv_song_to_pl_data)).getChildCount() > 0);
        RecyclerView playlists = chooser.get().findViewById(R.id.rv_song_to_pl_data);
        assertEquals("Mix", ((TextView) playlists.getChildAt(0).findViewById(R.id.tv_item_song_to_pl_name)).getText().toString());
        playlists.getChildAt(0).performClick();
        // Tapping the row selects Mix, and the save action then writes the song and finishes the
        // chooser.
        chooser.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitFor(() -> chooser.get().isFinishing());

        assertEquals("[Song 2]", TestHost.titles(db.getPlaylist(mix.getId()).getSongList()).toString());
        assertTrue(chooser.get().isFinishing());
    }

    @Test
    public void addToFavoritesOnceThenRefusesTheSameSong() throws Exception {
        menu(0, R.id.pw_song_add_favorite);
        assertTrue(db.isExistSongInFavorites(song(1).getId()));
        assertEquals(activity.getString(R.string.msg_added_song_to_favorite), ShadowToast.getTextOfLatestToast());
        // A second add of the same song is refused with the exists message, and the favorites
        // count stays at 1.
        menu(0, R.id.pw_song_add_favorite);
        assertEquals(activity.getString(R.string.msg_song_exist_in_playlist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getFavoritesPlaylist().getSongList().size());
        RecyclerView playlists = TestHost.tab(activity, PlaylistFragment.class).findViewById(R.id.rv_playlist);
        // The Favorites row in the Playlists tab updates to the new count.
        waitFor(() -> TestHost.rows(playlists).contains("Favorites | 1 song"));
    }

    @Test
    public void setAsRingtoneAsksForWriteSettingsThenMakesItTheDefaultRingtone() {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // With WRITE_SETTINGS denied, the menu sends the user to the system settings screen with
        // request code 10 instead of changing the ringtone, so the default ringtone stays null.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        menu(1, R.id.pw_set_as_ringtone);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals(10, request.requestCode);
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        // Once the op is allowed, the same tap sets the ringtone, and the id at the end of its URI
        // equals the song's cursorId.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        menu(1, R.id.pw_set_as_ringtone);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertEquals(song(2).cursorId, ContentUris.parseId(ringtone));
        // The toast is the song title in brackets followed by the message.
        assertEquals("[Song 2] " + activity.getString(R.string.msg_set_as_ringtone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserWithTheFilesContentUri() throws Exception {
        // FileProvider keeps the first test's storage root in a static cache; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        menu(0, R.id.pw_share_song);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT. The file travels as a
        // content URI under the app's provider authority rather than as a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.free.music.mp3.player.mp3.musicplayerpro.provider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/Music/Song 1.mp3"));
    }

    /**
     * Returns the dialog so callers can check whether a refused name left it open.
     */
    private MaterialDialog renameTo(String name) {
        menu(0, R.id.pw_song_rename);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void renameMovesTheFileAndTheDatabaseRowButRefusesAnEmptyName() {
        // A whitespace-only name is refused and the dialog stays up, so the test dismisses it
        // before the next try.
        MaterialDialog empty = renameTo("  ");
        assertTrue(empty.isShowing());
        assertEquals(activity.getString(R.string.msg_song_name_empty), ShadowToast.getTextOfLatestToast());
        empty.dismiss();
        // "Song 2" would clash with the existing Song 2.mp3, so it is refused as well.
        renameTo("Song 2").dismiss();
        assertEquals(activity.getString(R.string.msg_song_name_exist), ShadowToast.getTextOfLatestToast());

        MaterialDialog dialog = renameTo("b");
        assertFalse(dialog.isShowing());
        // Both the file and the row move. song(1) looks up the old path and finds nothing, while
        // the new path has a row titled b.
        assertFalse(new File(music, "Song 1.mp3").exists());
        assertTrue(new File(music, "b.mp3").exists());
        assertNull(song(1));
        Song renamed = db.getSongByPath(new File(music, "b.mp3").getPath());
        assertEquals("b", renamed.getTitle());
        assertEquals(activity.getString(R.string.msg_rename_song_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileItsRowAndTheShownSong() throws Exception {
        menu(1, R.id.pw_song_delete);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // The delete finishes asynchronously, so the test waits until the list shows two titles.
        waitFor(() -> titles().size() == 2);

        assertFalse(new File(music, "Song 2.mp3").exists());
        assertNull(song(2));
        assertEquals("[Song 1, Song 3]", titles().toString());
        assertEquals(activity.getString(R.string.msg_delete_song_ok), ShadowToast.getTextOfLatestToast());
    }

    /** The tag editor, opened in the Songs tab's own fragment manager. */
    private DialogEditTagSong editor() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongsFragment) {
                // The editor is looked up in SongsFragment's child manager under its tag. The
                // method returns null when no SongsFragment is attached.
                return (DialogEditTagSong) fragment.getChildFragmentManager().findFragmentByTag("EditSongTag");
            }
        }
        return null;
    }

    @Test
    public void editingTheTitleWritesItIntoTheFilesTagAndTheDatabase() throws Exception {
        menu(2, R.id.pw_edit_tag);
        Dialog dialog = editor().getDialog();
        EditText title = dialog.findViewById(R.id.title1);
        // The editor opens filled with the song's current title.
        assertEquals("Song 3", title.getText().toString());
        title.setText("Tango");
        dialog.findViewById(R.id.btn_ok).performClick();
        // The tag and the row are written asynchronously, so the test polls the row before reading
        // the file.
        waitFor(() -> "Tango".equals(song(3).getTitle()));

        // Reading the tag back with jaudiotagger shows the title reached the file itself, not only
        // the database.
        assertEquals("Tango", AudioFileIO.read(new File(music, "Song 3.mp3")).getTag().getFirst(FieldKey.TITLE));
        assertEquals("Tango", song(3).getTitle());
        assertEquals(activity.getString(R.string.edit_tag_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> titles().contains("Tango"));
        assertEquals("[Song 1, Song 2, Tango]", titles().toString());
    }

    @Test
    public void aTrackWrittenAsNumberOfTotalKeepsTheNumber() throws Exception {
        menu(2, R.id.pw_edit_tag);
        Dialog dialog = editor().getDialog();
        ((EditText) dialog.findViewById(R.id.image_text)).setText("5/12");
        // The value "5/12" is number over total, and the wait expects only the part before the
        // slash, 5, as the stored track number.
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> song(3).getTrackNumber() == 5);
        assertEquals(activity.getString(R.string.edit_tag_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTitleIsNotWritten() throws Exception {
        menu(2, R.id.pw_edit_tag);
        Dialog dialog = editor().getDialog();
        ((EditText) dialog.findViewById(R.id.title1)).setText(" ");
        dialog.findViewById(R.id.btn_ok).performClick();
        // There is no background write to wait for here, so idling the looper is enough to see the
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.msg_song_title_empty), ShadowToast.getTextOfLatestToast());
        // The file's tag still holds the old title.
        assertEquals("Song 3", AudioFileIO.read(new File(music, "Song 3.mp3")).getTag().getFirst(FieldKey.TITLE));
    }

    @Test
    public void propertiesShowTheSongsFileDetails() {
        menu(0, R.id.pw_song_properties);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Song 1", ((TextView) dialog.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals("Artist 1", ((TextView) dialog.findViewById(R.id.tv_artist_name)).getText().toString());
        assertEquals(new File(music, "Song 1.mp3").getPath(), ((TextView) dialog.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("47.1 KB", ((TextView) dialog.findViewById(R.id.tv_file_size)).getText().toString());
        assertEquals("MP3", ((TextView) dialog.findViewById(R.id.tv_file_type)).getText().toString());
    }
}
