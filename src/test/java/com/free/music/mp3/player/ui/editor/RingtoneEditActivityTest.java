/*
 * Robolectric tests that drive the ringtone editor end to end. Before each test, makeSong writes a
 * ten-second generated MP3, registers it with the shadow media player and turns the guide setting
 * off. openEditor then opens the editor on that file's path and waits for the waveform to load.
 * save selects seconds 2 to 5 and saves in the given mode, name and type. The tests read the
 * output back through SoundFile to measure its length and query the media store row for its type
 * flags. As the tests show, modes 0, 1 and 2 keep the selection, cut it out or play it twice.
 */
package com.free.music.mp3.player.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.free.music.mp3.player.TestHost;
import com.free.music.mp3.player.mp3.musicplayerpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingtoneEditActivityTest {

    /**
     * The generated MP3 all tests open, recreated before each test under the app's files folder.
     */
    private File song;

    @Before
    public void makeSong() throws Exception {
        File music = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        music.mkdirs();
        song = new File(music, "Song.mp3");
        // Ten seconds of 44100 Hz, 128 kbps frames, each second with its own gain.
        TestMp3.write(song, 10);
        TestHost.start(music);
        // The shadow media player needs info registered for each data source it is given; this one
        // reports a 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Set before any activity is built, because the tests find dialogs through
        // ShadowDialog.getLatestDialog.
        RatingPrefs.setGuideDisabled(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * setup runs the activity through create, start and resume. The waveform loads afterwards, so
     * this polls up to 250 times, 20 ms apart (about 5 s), draining the main looper between polls.
     * If loading takes longer it returns anyway, and the test's own asserts then fail.
     */
    private RingtoneEditActivity openEditor() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.getAbsolutePath()));
        RingtoneEditActivity activity = Robolectric.buildActivity(RingtoneEditActivity.class, intent).setup().get();
        for (int i = 0; i < 250 && !activity.mWaveformView.hasSoundFile(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Selects seconds 2 to 5, opens the save dialog and saves under the name as the type. */
    private Dialog save(RingtoneEditActivity activity, int mode, String name, int type) throws InterruptedException {
        // The positions are in waveform pixels, so they are converted from seconds to select
        // exactly 2.0 to 5.0 s at whatever zoom the view chose.
        activity.startPos = activity.mWaveformView.secondsToPixels(2.0);
        activity.endPos = activity.mWaveformView.secondsToPixels(5.0);
        activity.saveMode = mode;
        activity.onClick(activity.findViewById(R.id.btn_save_preview));
        Dialog saveDialog = ShadowDialog.getLatestDialog();
        assertTrue(saveDialog instanceof FileSaveDialog);
        // find walks depth first, so index 0 is the first EditText and, on the next line, the
        // first Spinner in the dialog.
        find(saveDialog.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        // The type is a spinner position: the tests show 0 saves under music, 1 under alarms and 3
        // under ringtones.
        find(saveDialog.getWindow().getDecorView(), Spinner.class).get(0).setSelection(type);
        button(saveDialog, activity.getString(R.string.action_save)).performClick();
        // Runs what the save click posted before the wait loop starts checking which dialog is
        // latest.
        shadowOf(Looper.getMainLooper()).idle();
        // The save runs on its own thread behind a progress dialog; wait until it is gone too.
        for (int i = 0; i < 250 && (ShadowDialog.getLatestDialog() == saveDialog
                || ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more drain after the wait, so work posted as the progress dialog closes (such as the
        // after-save dialog) has run.
        shadowOf(Looper.getMainLooper()).idle();
        // The save dialog is returned so a refused save can check it is still open.
        return saveDialog;
    }

    /**
     * Collects the view itself if it matches, then its children in index order, recursing so
     * nested layouts are searched too.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Matching uses contentEquals because getText returns a CharSequence. If no button has exactly
     * this text, an AssertionError fails the test at once.
     */
    private static Button button(Dialog dialog, String text) {
        for (Button button : find(dialog.getWindow().getDecorView(), Button.class)) {
            if (text.contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The media store row of the saved file: its id and its type flags. */
    private static ContentValues mediaRow(String path) {
        ContentValues values = new ContentValues();
        // Looks up the external audio table by the DATA column, which holds the full file path,
        // projecting the id and three type flags.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_MUSIC},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            // The path is the failure message, so a missing row names the file that was not
            // indexed.
            assertTrue(path, cursor.moveToFirst());
            values.put(MediaStore.Audio.Media._ID, cursor.getLong(0));
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                // Flag columns are stored as Booleans (nonzero is true) under the cursor's own
                // column names, so they can be read back with the MediaStore constants.
                values.put(cursor.getColumnName(i), cursor.getInt(i) != 0);
            }
        }
        return values;
    }

    /**
     * Length in seconds is frames times samples per frame over sample rate. For example, 114
     * frames * 1152 / 44100 is about 2.98 s.
     */
    private static double seconds(String path) throws Exception {
        // The progress listener always returns true, so the whole file is read.
        SoundFile saved = SoundFile.create(path, fraction -> true);
        return saved.getNumFrames() * (double) saved.getSamplesPerFrame() / saved.getSampleRate();
    }

    @Test
    public void opensTheSongAndShowsItsSampleRateAndDuration() throws Exception {
        RingtoneEditActivity activity = openEditor();
        String info = activity.mInfo.getText().toString();
        // Only the leading type, rate and bitrate are checked; the rest of the text is not.
        assertTrue(info, info.startsWith("MP3, 44100 Hz, 128 kbps, "));
        // maxPos is the waveform's end in pixels; converted back it should give the ten-second
        // length within 0.05 s.
        assertEquals(10.0, activity.mWaveformView.pixelsToSeconds(activity.maxPos), 0.05);
    }

    @Test
    public void savesSecondsTwoToFiveAsTheDefaultRingtone() throws Exception {
        RingtoneEditActivity activity = openEditor();
        // Mode 0 with type 3 writes only seconds 2 to 5, that is 3 s, under
        // RingtoneMaker/ringtones, flagged as a ringtone and not as music.
        save(activity, 0, "Cut", 3);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RingtoneMaker/ringtones/Cut.mp3";
        assertEquals(3.0, seconds(path), 0.05);
        ContentValues values = mediaRow(path);
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertFalse(values.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC));

        // Granted before tapping make-default, so the test can check that no activity is started
        // and the default is set directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Dialog afterSave = ShadowDialog.getLatestDialog();
        assertTrue(afterSave instanceof AfterSaveActionDialog);
        afterSave.findViewById(R.id.button_make_default).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone URI must end in the media store id of the saved file.
        assertEquals(mediaRow(path).getAsLong(MediaStore.Audio.Media._ID).longValue(), ContentUris.parseId(ringtone));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cuttingOutTheMiddleLeavesSevenSeconds() throws Exception {
        RingtoneEditActivity activity = openEditor();
        // Mode 1 removes seconds 2 to 5, so 10 - 3 = 7 s remain. Type 0 puts the file under music,
        // flagged IS_MUSIC.
        save(activity, 1, "Middle", 0);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RingtoneMaker/music/Middle.mp3";
        assertEquals(7.0, seconds(path), 0.05);
        assertTrue(mediaRow(path).getAsBoolean(MediaStore.Audio.Media.IS_MUSIC));
    }

    @Test
    public void duplicatingGivesThirteenSeconds() throws Exception {
        RingtoneEditActivity activity = openEditor();
        // Mode 2 repeats the 3 s selection, so 10 + 3 = 13 s. Type 1 puts the file under alarms,
        // flagged IS_ALARM.
        save(activity, 2, "Twice", 1);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RingtoneMaker/alarms/Twice.mp3";
        assertEquals(13.0, seconds(path), 0.05);
        assertTrue(mediaRow(path).getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        RingtoneEditActivity activity = openEditor();
        // With a name of spaces only, the save dialog stays the latest dialog, so save waits its
        // full 250 rounds (about 5 s) before returning. The test then checks that the dialog is
        // still open, that the empty-title toast was shown, and that no file with an empty name
        // was written.
        Dialog saveDialog = save(activity, 0, "  ", 3);
        assertTrue(saveDialog.isShowing());
        assertEquals(activity.getString(R.string.msg_song_title_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "RingtoneMaker/ringtones/.mp3").exists());
    }
}
