/*
 * Lets the user mark a region of an audio file on a scrollable waveform, preview it, and save a
 * new file that keeps the region (saveMode 0), cuts it out of the track (1), or repeats it (2).
 * onCreate calls loadSoundFile, which starts two threads: one prepares a MediaPlayer on the whole
 * file, and one decodes a SoundFile and posts setupWaveform back onto the main handler. Marker
 * drags, waveform taps and flings, time-field edits and step buttons all change the shared fields
 * startPos, endPos, scrollOffset and targetScrollOffset and then call updateUi, which moves the
 * play head, eases the scroll and places the markers. Saving works out frame ranges on the main
 * thread, writes them on a SaveRingtoneThread, and finishSave registers the file with MediaStore
 * and may offer to make it the default sound.
 */
package com.free.music.mp3.player.ui.editor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.free.music.mp3.player.storage.DatabaseManager;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseActivity;
import com.free.music.mp3.player.utils.media.MediaStoreUtils;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.UtilsLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Receives the callbacks of both marker views and the waveform view, and also handles clicks on
 * the play, seek, save and step buttons.
 */
public class RingtoneEditActivity extends BaseActivity implements MarkerView.MarkerListener, WaveformView.WaveformListener,
        View.OnClickListener {
    /**
     * onActivityResult only finishes with RESULT_OK when a request with this code returns.
     */
    private static final int REQUEST_CODE_EDIT_EXTERNAL_STORAGE = 2;
    /**
     * Started from AfterSaveHandler when write-settings permission is missing; on return
     * onActivityResult sets the saved file as the default TYPE_RINGTONE if permission has since
     * been granted.
     */
    private static final int REQUEST_CODE_EDIT_EXTERNAL_STORAGE_ALARMS = 9991;
    /**
     * Started from the notification dialog in finishSave; on return the saved file becomes the
     * default TYPE_NOTIFICATION sound if permission has since been granted.
     */
    private static final int REQUEST_CODE_EDIT_EXTERNAL_STORAGE_NOTIFICATIONS = 9992;

    /**
     * When true, the play methods load only a byte span of the file into the player instead of the
     * whole track; the preview button sets it and the main play button clears it.
     */
    private boolean previewMode;

    @BindView(R.id.ll_screen_edit)
    LinearLayout llScreenEdit;
    @BindView(R.id.audio_name)
    TextView mAudioName;
    @BindView(com.utility.R.id.info)
    TextView mInfo;
    @BindView(R.id.starttext)
    EditText mStartText;
    @BindView(R.id.endtext)
    EditText mEndText;
    @BindView(R.id.btn_duplicate)
    LinearLayout mDuplicate;
    @BindView(R.id.btn_middle)
    LinearLayout mMiddle;
    @BindView(R.id.btn_trim)
    LinearLayout mTrim;
    @BindView(R.id.btn_save_preview)
    ImageButton mSavePreview;
    @BindView(R.id.play_preview)
    ImageButton mPlayPreview;
    @BindView(R.id.seekbar_preview)
    SeekBar mSeekbar;
    @BindView(R.id.time_size_preview)
    TextView mTimerPreview;
    @BindView(R.id.timer_current_preview)
    TextView mTimerCurrentPreview;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.sv_control)
    ScrollView svControl;
    @BindView(R.id.rl_wave_area)
    RelativeLayout rlWaveArea;

    private String mArtist;

    @BindView(R.id.waveform)
    WaveformView mWaveformView;
    @BindView(R.id.startmarker)
    MarkerView mStartMarker;
    @BindView(R.id.endmarker)
    MarkerView mEndMarker;
    @BindView(R.id.zoom_out)
    ImageView mZoomOutButton;
    @BindView(R.id.zoom_in)
    ImageView mZoomInButton;
    @BindView(R.id.play)
    ImageButton mPlayButton;
    private float mDensity;
    private int screenWidth;

    private long mLoadingLastUpdateTime;
    private int mMarkerRightInset;
    private int mMarkerLeftInset;
    private int mMarkerBottomOffset;
    private int mMarkerTopOffset;

    /**
     * True while playback was started from the preview button; it decides which button shows the
     * pause icon and whether PlaybackState is flagged as previewing.
     */
    private boolean mPreviewPlaying = false;

    private Handler handler;
    private AudioManager mAudioManager;
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioFocusListener(this);

    /**
     * The time field whose text changed last, including changes made by code; applyTextRunnable
     * uses it to decide whether start or end gets pulled back.
     */
    private EditText mFocusedTextField = null;

    /**
     * Debounces typing in the time fields: each change cancels and reposts applyTextRunnable with
     * a 2 s delay.
     */
    private Handler textHandler = new Handler();
    /**
     * Drives updateProgress, which reposts mTimerRunnable here every 100 ms.
     */
    private Handler timerHandler = new Handler();
    private String mInfoContent = ""; // Info (filetype, etc)

    MediaPlayer mediaPlayer;

    /**
     * Marker positions in waveform units, turned into time through pixelsToSeconds and
     * pixelsToMillisecs; they are kept between 0 and maxPos by clampToRange.
     */
    int endPos;
    int startPos;
    boolean endMarkerShown;
    private boolean ready;
    /**
     * Last position of the waveform, read from the view after loading and after each zoom; the
     * upper bound for markers and scrolling.
     */
    int maxPos;
    /**
     * Track time in ms at which the player's current data source begins; it is non-zero only when
     * a byte span was loaded, so updateUi adds it to getCurrentPosition.
     */
    private int playOffset;
    PlaybackState playbackState;
    boolean playing;
    /**
     * Chooses the output folder and MediaStore flags: 1 alarm, 2 notification, 3 ringtone, any
     * other value music.
     */
    int ringtoneType;
    /**
     * Millisecond bounds of the current playback; updateUi stops non-continuous playback once the
     * position reaches playEndPos, and waveform taps outside them stop playback.
     */
    private int playStartPos;
    private int playEndPos;
    /**
     * Scroll speed left by a fling; each updateUi call moves by a thirtieth of it and reduces it
     * by 80 toward zero.
     */
    private int flingVelocity;
    boolean startMarkerShown;
    private int dragStartMarkerStart;
    private int dragStartMarkerEnd;
    private long dragStartTime;
    private int dragStartScroll;
    private float dragStartX;
    private boolean dragging;
    /**
     * 0 trim, 1 cut the middle, 2 duplicate; it drives the preview, the timer text and
     * saveRingtone.
     */
    int saveMode;
    /**
     * The last marker positions written into the time fields; -1 forces progressRunnable to write
     * both fields on its next tick.
     */
    private int lastEndTextPos;
    private int lastStartTextPos;
    /**
     * scrollOffset is the shown scroll position and targetScrollOffset the one being eased toward;
     * updateUi closes a tenth of the gap per call.
     */
    private int scrollOffset;
    private int targetScrollOffset;
    /**
     * Set by keyboard nudges of a marker, so that waveformDraw does not start an eased scroll
     * while a key is held; markerKeyUp and markerFocus clear it.
     */
    private boolean markerMoved;
    private int viewWidth;

    private String extension;
    private String fileTitle;
    private SoundFile soundFile;
    private File file;
    private String filePath;
    private ProgressDialog progressDialog;
    /**
     * Cleared when the loading dialog is cancelled; the decode progress listener returns it, and
     * LoadSoundFileThread finishes the activity instead of showing the waveform when it is false.
     */
    private boolean loading;
    /**
     * Set only when a file comes back through onActivityResult; onDestroy deletes both the file
     * and its content entry.
     */
    private String tempFilePath;
    private Uri tempUri;
    private Uri resultUri;

    /**
     * Runs 2 s after the last keystroke. It fills a blank field with formatPixelTime(0), then, if
     * start passed end, snaps the field just edited to the other marker: with the end at 10.00 and
     * the start typed as 12, startPos becomes endPos and the start text is reset to 10.00.
     */
    private Runnable applyTextRunnable = () -> {
        if (TextUtils.isEmpty(mStartText.getText().toString().trim())) {
            mStartText.setText(formatPixelTime(0));
        }
        if (TextUtils.isEmpty(mEndText.getText().toString().trim())) {
            mEndText.setText(formatPixelTime(0));
        }
        if (mFocusedTextField != null && mFocusedTextField == mStartText && startPos > endPos) {
            startPos = endPos;
            mStartText.setText(formatPixelTime(startPos));
            lastStartTextPos = startPos;
            MediaUtils.showToastResource(this, R.string.msg_start_time_cannot_greater_than_end_time);
        } else if (mFocusedTextField != null && mFocusedTextField == mEndText && startPos > endPos) {
            endPos = startPos;
            mEndText.setText(formatPixelTime(endPos));
            lastEndTextPos = endPos;
            MediaUtils.showToastResource(this, R.string.msg_start_time_cannot_greater_than_end_time);
        }
    };

    private Runnable mTimerRunnable = () -> updateProgress();

    // Keeps the time fields in sync with the markers while they are not being edited
    private Runnable progressRunnable = () -> {
        // Only rewrites a field when its marker moved, because every setText fires the
        // text-changed handler and restarts the 2 s debounce; a focused field is left alone so
        // typing is not overwritten.
        if (startPos != lastStartTextPos && !mStartText.hasFocus()) {
            mStartText.setText(formatPixelTime(startPos));
            lastStartTextPos = startPos;
        }
        if (endPos != lastEndTextPos && !mEndText.hasFocus()) {
            mEndText.setText(formatPixelTime(endPos));
            lastEndTextPos = endPos;
        }
        // Reposts itself every 200 ms until the activity is destroyed.
        handler.postDelayed(this.progressRunnable, 200);
    };

    /**
     * Moves the start marker live while the user types a value in seconds; text that does not
     * parse yet, such as an empty field, is ignored until the debounced check runs.
     */
    @OnTextChanged(R.id.starttext)
    public void onStartTextChanged(Editable editable) {
        this.mFocusedTextField = mStartText;
        textHandler.removeCallbacks(applyTextRunnable);
        // The hasFocus check keeps text written by code, such as by progressRunnable, from being
        // parsed back into startPos.
        if (mStartText.hasFocus()) {
            try {
                startPos = mWaveformView.secondsToPixels(Double.parseDouble(mStartText.getText().toString()));
                updateUi();
            } catch (NumberFormatException e) {
            }
        }
        textHandler.postDelayed(applyTextRunnable, 2000);
        updateTimerText();
    }

    @OnTextChanged(R.id.endtext)
    public void onEndTextChanged(Editable editable) {
        this.mFocusedTextField = mEndText;
        textHandler.removeCallbacks(applyTextRunnable);
        if (mEndText.hasFocus()) {
            try {
                // A value past the end of the track pins the end marker at maxPos instead of
                // moving it past the waveform.
                if (maxPos < mWaveformView.secondsToPixels(Double.parseDouble(mEndText.getText().toString()))) {
                    endPos = maxPos;
                } else {
                    endPos = mWaveformView.secondsToPixels(Double.parseDouble(mEndText.getText().toString()));
                }
                updateUi();
            } catch (NumberFormatException e) {
            }
        }
        textHandler.postDelayed(applyTextRunnable, 2000);
        updateTimerText();
    }

    /**
     * Binds the layout and puts the markers and waveform in their first state; it runs in onCreate
     * before any audio has been loaded.
     */
    private void initViews() {
        setContentView(R.layout.editor);
        ButterKnife.bind(this);
        updatePlayButtons();
        setupToolbar(mToolbar);
        applyTheme(findViewById(com.utility.R.id.container));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        screenWidth = dm.widthPixels;

        // The density turns dp into pixels, so at density 2.0 the left inset is 92 px and the top
        // and bottom offsets are 20 px each.
        mMarkerLeftInset = (int) (46 * mDensity);
        mMarkerRightInset = (int) (48 * mDensity);
        mMarkerTopOffset = (int) (10 * mDensity);
        mMarkerBottomOffset = (int) (10 * mDensity);
        mZoomInButton.bringToFront();
        mZoomOutButton.bringToFront();

        mSeekbar.setOnSeekBarChangeListener(new PreviewSeekBarListener(this));

        updatePlayButtons();
        mWaveformView.setListener(this);
        // Resetting the last text positions to -1 makes progressRunnable write both time fields on
        // its first tick.
        maxPos = 0;
        lastStartTextPos = -1;
        lastEndTextPos = -1;
        // onCreate sets soundFile to null before calling this, so on first creation the waveform
        // is only filled later by setupWaveform.
        if (soundFile != null && !mWaveformView.hasSoundFile()) {
            mWaveformView.setSoundFile(soundFile);
            mWaveformView.recomputeHeights(mDensity);
            maxPos = mWaveformView.maxPos();
        }

        mStartMarker.setListener(this);
        mStartMarker.setAlpha(255);
        mStartMarker.setFocusable(true);
        mStartMarker.setFocusableInTouchMode(true);
        startMarkerShown = true;

        mEndMarker.setListener(this);
        mEndMarker.setAlpha(255);
        mEndMarker.setFocusable(true);
        mEndMarker.setFocusableInTouchMode(true);
        endMarkerShown = true;
        updateUi();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The two write-settings codes retry setting the default sound once the user is back from
        // the system settings screen; on versions before API 23 those branches do nothing.
        if (requestCode == REQUEST_CODE_EDIT_EXTERNAL_STORAGE) {
            finishWithResult();
        }else if (requestCode == REQUEST_CODE_EDIT_EXTERNAL_STORAGE_ALARMS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE,resultUri);
                    MediaUtils.showToastResource(this, R.string.default_ringtone_success_message);
                    finishWithResult();
                } else {
                    MediaUtils.showToastResource(this, R.string.lbl_alert_write_settings_has_been_denied);
                }
            }
        }else if (requestCode == REQUEST_CODE_EDIT_EXTERNAL_STORAGE_NOTIFICATIONS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION,resultUri);
                    MediaUtils.showToastResource(this, R.string.default_ringtone_success_message);
                    finishWithResult();
                } else {
                    MediaUtils.showToastResource(this, R.string.lbl_alert_write_settings_has_been_denied);
                }
            }
        } else {
            // Any other request code is handled as a file-pick result: the picked file replaces
            // filePath and is loaded, and a cancelled pick closes the editor.
            if (resultCode == RESULT_OK && data != null) {
                tempUri = data.getData();
                tempFilePath = getPathFromUri(tempUri);
                filePath = tempFilePath;
                loadSoundFile();
            } else {
                finish();
            }
        }
    }

    @Override
    @OnClick({R.id.play,R.id.ffwd,R.id.rew,R.id.btn_save_preview,R.id.end_time_ahead,R.id.end_time_back,R.id.start_time_ahead,R.id.start_time_back})
    public void onClick(View view) {
        // Main play button: it stops a running preview first, then plays the whole track from 0
        // without an end limit; because playFromPosition stops when already playing, a second
        // press stops normal playback.
        if (view.getId() == R.id.play) {
            if (playing) {
                if (mPreviewPlaying) {
                    stopPlayback();
                }
            }
            previewMode = false;
            mPreviewPlaying = false;
            playbackState.setContinuous(true);
            playFromPosition(0);
        } else if (view.getId() == R.id.ffwd) {
            if (playing) {
                // Jumps 5000 ms ahead in the player; during a preview the target is capped at
                // playEndPos. When nothing is playing the button focuses the end marker instead.
                int newPos = mediaPlayer.getCurrentPosition() + 5000;
                if (mPreviewPlaying) {
                    if (newPos > playEndPos)
                        newPos = playEndPos;
                }
                mediaPlayer.seekTo(newPos);
            } else {
                mEndMarker.requestFocus();
                markerFocus(mEndMarker);
            }

        } else if (view.getId() == R.id.rew) {
            if (playing) {
                // Jumps 5000 ms back in the player, not below playStartPos during a preview; when
                // nothing is playing it focuses the start marker.
                int newPos = mediaPlayer.getCurrentPosition() - 5000;
                if (mPreviewPlaying) {
                    if (newPos < playStartPos)
                        newPos = playStartPos;
                }
                mediaPlayer.seekTo(newPos);
            } else {
                mStartMarker.requestFocus();
                markerFocus(mStartMarker);
            }

        } else if (view.getId() == R.id.btn_save_preview) {
            showSaveDialog();
        } else if (view.getId() == R.id.start_time_back) {
            try {
                // Prefixing "0" lets an empty field parse as 0.0 and turns "5.20" into "05.20"; a
                // leading minus gives "0-1", which fails to parse and is swallowed. Each press
                // steps 0.01 s.
                double startValue = Double.parseDouble("0" + mStartText.getText().toString()) - 0.01;
                if (startValue < 0) {
                    startValue = 0;
                }
                startPos = mWaveformView.secondsToPixels(startValue);
                // Format to 2 decimal places, locale-safe
                String formatted = String.format("%.2f", startValue).replace(",", ".");
                mStartText.setText(formatted);
                updateTimerText();
                updateUi();
            } catch (Exception e) {
            }
        } else if (view.getId() == R.id.end_time_back) {
            try {
                double endValue = Double.parseDouble("0" + mEndText.getText().toString()) - 0.01;
                if (endValue < 0) {
                    endValue = 0;
                }
                endPos = mWaveformView.secondsToPixels(endValue);
                // Format to 2 decimal places, locale-safe
                String formatted = String.format("%.2f", endValue).replace(",", ".");
                mEndText.setText(formatted);
                updateTimerText();
                updateUi();
            } catch (Exception e) {
            }
        } else if (view.getId() == R.id.start_time_ahead) {
            try {
                double startValue = Double.parseDouble("0" + mStartText.getText().toString()) + 0.01;
                if (startValue < 0) {
                    startValue = 0;
                }
                startPos = mWaveformView.secondsToPixels(startValue);
                // Format to 2 decimal places, locale-safe
                String formatted = String.format("%.2f", startValue).replace(",", ".");
                mStartText.setText(formatted);
                updateTimerText();
                updateUi();
            } catch (Exception e) {
            }
        } else if (view.getId() == R.id.end_time_ahead) {
            try {
                double endValue = Double.parseDouble("0" + mEndText.getText().toString()) + 0.01;
                if (endValue < 0) {
                    endValue = 0;
                }
                // A step that would push the end past maxPos is dropped and the field keeps its
                // old value.
                if (maxPos < mWaveformView.secondsToPixels(endValue)) {
                    return;
                } else {
                    endPos = mWaveformView.secondsToPixels(endValue);
                }
                // Format to 2 decimal places, locale-safe
                String formatted = String.format("%.2f", endValue).replace(",", ".");
                mEndText.setText(formatted);
                updateTimerText();
                updateUi();
            } catch (Exception e) {
            }
        }
    }

    @OnTouch(R.id.seekbar_preview)
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the touch, so the preview seek bar takes no drags unless a
        // preview is playing.
        return !playbackState.isPreviewing();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Landscape puts the waveform and a 300 dp control column side by side by setting the
        // waveform width to 0; portrait stacks them, both at full width.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llScreenEdit.setOrientation(LinearLayout.HORIZONTAL);
            svControl.getLayoutParams().width = UtilsLib.convertDPtoPixel(this, 300);
            rlWaveArea.getLayoutParams().width = 0;
        } else {
            llScreenEdit.setOrientation(LinearLayout.VERTICAL);
            rlWaveArea.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            svControl.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The state is reset before initViews so that it skips attaching a sound file. filePath
        // comes from the launching intent's data, and the text refresh loop starts 200 ms later.
        super.onCreate(bundle);
        tempFilePath = null;
        tempUri = null;
        mediaPlayer = null;
        playing = false;
        ready = false;
        filePath = getIntent().getData().toString();
        soundFile = null;
        markerMoved = false;
        saveMode = 0;

        handler = new Handler();
        playbackState = new PlaybackState();
        initViews();
        handler.postDelayed(progressRunnable, 200);
        loadSoundFile();
        updateTimerText();

        // The guide opens automatically unless RatingPrefs reports it disabled or already shown at
        // least 3 times.
        if (RatingPrefs.isGuideDisabled(this) || RatingPrefs.getGuideShowCount(this) >= 3) return;
        new GuideDialog(this, false).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ringtone, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        Log.i("RingtoneMaker", "EditActivity OnDestroy");
        // Removing progressRunnable ends its 200 ms repost loop; the player is stopped and
        // released and the dialog dismissed before the temporary pick is deleted.
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (progressDialog != null)
            progressDialog.dismiss();
        if (tempFilePath != null) {
            try {
                File file = new File(tempFilePath);
                // Failure to delete the temporary file shows an error dialog, and so does any
                // exception from removing its content entry.
                if(!file.delete()){
                    showResultDialog(new Exception(), R.string.delete_tmp_error);
                }
                getContentResolver().delete(tempUri, null, null);
            } catch (Exception e) {
                showResultDialog(e, R.string.delete_tmp_error);
            }
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_duplicate)
    public void onDuplicate(View v) {
        // Switching mode stops playback, so a preview started in the old mode does not keep
        // running under the new mode's timer text.
        saveMode = 2;
        updateModeBackgrounds();
        updateTimerText();
        stopPlayback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch (keyCode) {
            // Space plays from the start marker as normal playback rather than a preview; other
            // keys go to the default handling.
            case KeyEvent.KEYCODE_SPACE:
                playbackState.setPreviewing(false);
                playFromPosition(startPos);
                break;
            default:
                return super.onKeyDown(keyCode, msg);
        }
        return true;
    }

    @OnClick(R.id.btn_middle)
    public void onMidle(View v) {
        // Cut-the-middle mode: the saved file keeps everything except the selection.
        saveMode = 1;
        updateModeBackgrounds();
        updateTimerText();
        stopPlayback();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

         // The guide menu item opens the guide; the up arrow closes the editor with
         // RESULT_CANCELED.
         if (item.getItemId() == R.id.act_guide) {
            new GuideDialog(this, true).show();
        }
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.play_preview)
    public void onPlayPreview(View view) {
        // Nothing happens if audio focus is refused. A running normal playback is stopped first; a
        // running preview is stopped by the play method's own toggle.
        if (requestAudioFocus()) {
            if (playing) {
                if (!mPreviewPlaying) {
                    stopPlayback();
                }
            }
            previewMode = true;
            mPreviewPlaying = true;
            int i = saveMode;
            if (i == 0) {
                // Trim preview plays from the start marker to the end marker, non-continuous, so
                // updateUi stops it at playEndPos.
                playbackState.setStartOffset(mWaveformView.pixelsToMillisecs(startPos));
                playbackState.setContinuous(false);
                playFromPosition(startPos);
            } else if (i == 1) {
                // Track length minus the selection, in ms: a 60 s track with a 10–25 s selection
                // gives 45000. The first leg plays from 0 up to the start marker.
                int previewLength = mWaveformView.pixelsToMillisecs(maxPos) - (mWaveformView.pixelsToMillisecs(endPos) - mWaveformView.pixelsToMillisecs(startPos));
                playbackState.setStartOffset(mWaveformView.pixelsToMillisecs(startPos));
                playbackState.setContinuous(true);
                playPreviewSegment(playbackState.isContinuous(), previewLength, 0, startPos);
            } else if (i == 2) {
                // Track length plus the selection, in ms: 60 s with 10–25 s gives 75000. The first
                // leg plays from 0 through the end marker, and the start offset is taken at
                // endPos.
                int previewLength = mWaveformView.pixelsToMillisecs(maxPos) + (mWaveformView.pixelsToMillisecs(endPos) - mWaveformView.pixelsToMillisecs(startPos));
                playbackState.setStartOffset(mWaveformView.pixelsToMillisecs(endPos));
                playbackState.setContinuous(true);
                playSegment(playbackState.isContinuous(), previewLength, 0, endPos);
            } else {
                playFromPosition(startPos);
            }
        }
    }

    @OnClick(R.id.btn_trim)
    public void onTrim(View v) {
        saveMode = 0;
        updateModeBackgrounds();
        // Equal markers give an empty trim, so the user is warned; the mode still switches.
        if (startPos == endPos) {
            MediaUtils.showToastResource(this, R.string.lbl_start_time_equal_end_time);
        }
        updateTimerText();
        stopPlayback();
    }

    @Override
    public void waveformDraw() {
        // Records the measured width, then calls updateUi again while an eased scroll is pending
        // (and no key nudge is active), while playing, or while a fling is decaying; each updateUi
        // ends by invalidating the waveform.
        viewWidth = mWaveformView.getMeasuredWidth();
        if (targetScrollOffset != scrollOffset && !markerMoved) {
            updateUi();
        } else if (playing) {
            updateUi();
        } else if (flingVelocity != 0) {
            updateUi();
        }
    }

    @OnClick(R.id.zoom_in)
    public void startZoomIn(View view) {
        // Zooming rescales positions inside the view, so the markers, maxPos and offset are read
        // back from it; setting the target equal to the offset avoids an eased scroll after the
        // zoom.
        mWaveformView.zoomIn();
        startPos = mWaveformView.getStart();
        endPos = mWaveformView.getEnd();
        maxPos = mWaveformView.maxPos();
        scrollOffset = mWaveformView.getOffset();
        targetScrollOffset = scrollOffset;
        updateZoomButtons();
        updateUi();
    }

    @OnClick(R.id.zoom_out)
    public void startZoomOut(View view) {
        mWaveformView.zoomOut();
        startPos = mWaveformView.getStart();
        endPos = mWaveformView.getEnd();
        maxPos = mWaveformView.maxPos();
        scrollOffset = mWaveformView.getOffset();
        targetScrollOffset = scrollOffset;
        updateZoomButtons();
        updateUi();
    }

    @Override
    public void markerKeyUp() {
        // Ends a keyboard nudge so that waveformDraw may ease the scroll toward the marker again.
        markerMoved = false;
        updateUi();
    }

    /**
     * Returns "" until the waveform view is initialized, so fields and timer text stay blank until
     * the sound file is attached.
     */
    private String formatPixelTime(int n) {
        if (mWaveformView != null && mWaveformView.isInitialized())
            return formatTime(mWaveformView.pixelsToSeconds(n));
        return "";
    }

    /**
     * Scrolls so the marker sits in the middle of the view: with a view width of 1000 and endPos
     * 1500 the target offset is 1000.
     */
    private void scrollEndMarkerIntoView() {
        scrollTo(endPos - (viewWidth / 2));
    }

    /**
     * Only sets the clamped target without refreshing; the caller is expected to trigger updateUi.
     */
    private void clampEndMarkerIntoView() {
        clampScroll(endPos - (viewWidth / 2));
    }

    private void scrollStartMarkerIntoView() {
        scrollTo(startPos - (viewWidth / 2));
    }

    private void clampStartMarkerIntoView() {
        clampScroll(startPos - (viewWidth / 2));
    }

    private void updateZoomButtons() {
        // Enables each zoom button only when the view reports that a further zoom step is
        // possible.
        mZoomInButton.setEnabled(mWaveformView.canZoomIn());
        mZoomOutButton.setEnabled(mWaveformView.canZoomOut());
    }

    private void updateModeBackgrounds() {
        // All three mode buttons are reset first, then the active one is highlighted; an unknown
        // mode highlights trim.
        mTrim.setBackgroundResource(R.drawable.bg_kind_light_editor);
        mMiddle.setBackgroundResource(R.drawable.bg_kind_light_editor);
        mDuplicate.setBackgroundResource(R.drawable.bg_kind_light_editor);
        int i = saveMode;
        if (i == 0)
            mTrim.setBackgroundResource(R.drawable.bg_kind_editor);
        else if (i == 1)
            mMiddle.setBackgroundResource(R.drawable.bg_kind_editor);
        else if (i == 2)
            mDuplicate.setBackgroundResource(R.drawable.bg_kind_editor);
        else
            mTrim.setBackgroundResource(R.drawable.bg_kind_editor);
    }

    private void updatePlayButtons() {
        // Only the button that started playback shows pause. When stopped, both buttons go back to
        // play and the timer text is refreshed, because updateTimerText skips its work while the
        // preview button reads "stop".
        if (playing) {
            if (mPreviewPlaying) {
                mPlayPreview.setImageResource(R.drawable.ic_pause_result);
                mPlayPreview.setContentDescription(getString(R.string.stop));
            } else {
                mPlayButton.setBackgroundResource(R.drawable.btn_pause_selector);
                mPlayButton.setContentDescription(getString(R.string.stop));
            }
        } else {
            mPlayPreview.setImageResource(R.drawable.ic_play_result);
            mPlayButton.setBackgroundResource(R.drawable.btn_play_selector);
            mPlayPreview.setContentDescription(getString(R.string.play));
            mPlayButton.setContentDescription(getString(R.string.play));
            updateTimerText();
        }
    }

    private void updateTimerText() {
        // Skipped while a preview is playing, so the length shown does not change mid-preview.
        if (mPlayPreview.getContentDescription() != null
                && !mPlayPreview.getContentDescription().equals(getString(R.string.stop))) {
            String duration;
            int i = saveMode;
            if (i == 0) {
                // Length of the result in each mode: for 60 s with a 10–25 s selection this gives
                // 15.00 for trim, 45.00 for middle and 75.00 for duplicate.
                duration = formatPixelTime(endPos - startPos);
            } else if (i == 1) {
                duration = formatPixelTime(maxPos - (endPos - startPos));
            } else if (i == 2) {
                duration = formatPixelTime(maxPos + endPos - startPos);
            } else {
                duration = "00:00";
            }
            mTimerPreview.setText(duration);
            try {
                // The seek bar maximum is the whole seconds of that text, so "45.00" gives 45,
                // matching updateProgress, which sets progress in whole seconds; blank text fails
                // to parse and the exception is only printed.
                mSeekbar.setMax((int) Double.parseDouble(duration));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void scrollTo(int n) {
        // Sets a clamped target and refreshes, so the scroll then eases toward it over several
        // updateUi calls.
        clampScroll(n);
        updateUi();
    }

    private void clampScroll(int n) {
        // Ignored while dragging so the finger keeps control. The target is clamped so the view
        // centre stays within 0..maxPos: with maxPos 3000, view width 1000 and n 2800, the target
        // becomes 2500.
        if (!dragging) {
            targetScrollOffset = n;
            if (targetScrollOffset + (viewWidth / 2) > maxPos)
                targetScrollOffset = maxPos - (viewWidth / 2);
            if (targetScrollOffset < 0)
                targetScrollOffset = 0;
        }
    }


    private int clampToRange(int n) {
        // Limits a marker or scroll position to 0..maxPos; for example -5 becomes 0.
        if (n < 0)
            return 0;
        if (n > maxPos)
            return maxPos;
        return n;
    }

    /**
     * Runs on the main thread after decoding finishes; it attaches the sound file, resets scroll
     * and drag state, places the default markers and builds the info line shown by updateUi.
     */
    private void setupWaveform() {
        mWaveformView.setSoundFile(soundFile);
        mWaveformView.recomputeHeights(mDensity);
        maxPos = mWaveformView.maxPos();
        lastStartTextPos = -1;
        lastEndTextPos = -1;
        dragging = false;
        scrollOffset = 0;
        targetScrollOffset = 0;
        flingVelocity = 0;

        computeDefaultMarkers();
        // A track shorter than 15 s would put the default end past the waveform, so it is pulled
        // back to maxPos.
        if (endPos > maxPos)
            endPos = maxPos;
        mInfoContent = soundFile.getFiletype() + ", " + soundFile.getSampleRate() + " Hz, " + soundFile.getAvgBitrateKbps() + " kbps, " + formatPixelTime(maxPos) + " " + (getString(R.string.time_seconds));
        updateUi();
    }

    private void computeDefaultMarkers() {
        // The default selection is the first 15 s of the track.
        startPos = mWaveformView.secondsToPixels(0.0);
        endPos = mWaveformView.secondsToPixels(15.0);
    }

    /**
     * Stops playback of the audio if there is one.
     */
    final synchronized void stopPlayback() {
        // Pausing rather than stopping leaves the player in a state that playFromPosition can
        // reset and reload. The preview seek bar, timer and PlaybackState flags are cleared and -1
        // is passed to the waveform as the play position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mSeekbar.setProgress(0);
        mTimerCurrentPreview.setText("0.00");

        playbackState.setStartOffset(0);
        playbackState.setOffsetActive(false);
        playbackState.setPreviewing(false);
        mWaveformView.setPlayback(-1);
        playing = false;
        updatePlayButtons();

    }

    private AudioManager getAudioManager() {
        // The AudioManager is fetched lazily and then reused for every focus request.
        if (mAudioManager == null)
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager;
    }

    private boolean requestAudioFocus() {
        // True only when focus is granted; callers skip starting playback otherwise.
        return getAudioManager().requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void loadSoundFile() {
        // The window title is the title from FileNameInfo, followed by " - artist" when an artist
        // is known.
        file = new File(filePath);
        extension = getExtension(filePath);
        FileNameInfo info = new FileNameInfo(this, filePath);
        fileTitle = info.title;
        mArtist = info.artist;
        String title = fileTitle;
        if (!TextUtils.isEmpty(mArtist) && mArtist.length() > 0) {
            title += " - " + mArtist;
        }
        setTitle(title);
        mLoadingLastUpdateTime = System.currentTimeMillis();
        loading = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        progressDialog.setCancelable(true);
        // Cancelling the dialog only clears loading; the decode listener returns that flag, and
        // the load thread then finishes the activity instead of showing the waveform.
        progressDialog.setOnCancelListener(dialog -> loading = false);
        progressDialog.show();
        previewMode = false;

        // Prepares a player on the whole file, in parallel with the decode; mediaPlayer is
        // assigned from this background thread, and a read error is shown through the main
        // handler.
        Thread testThread = new Thread(() -> {
            System.out.println("Seek test done, creating media player.");
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                    // Limits what can be typed into the time fields to the range 0..getDuration()
                    // of the prepared player.
                    mStartText.setFilters(new InputFilter[]{new InputRangeFilter(0.0, mediaPlayer.getDuration())});
                    mEndText.setFilters(new InputFilter[]{new InputRangeFilter(0.0, mediaPlayer.getDuration())});
                });
            } catch (IOException e) {
                handler.post(() -> showFailureDialog(getString(R.string.read_error)));
            }

        });

        testThread.start();

        // Progress is written at most once every 100 ms; with the dialog's max of 100, a fraction
        // of 0.42 shows 42. The return value passes the loading flag back to the decoder after
        // each progress step.
        LoadSoundFileThread loadThread = new LoadSoundFileThread(fractionComplete -> {
            long now = System.currentTimeMillis();
            if (now - mLoadingLastUpdateTime > 100) {
                progressDialog.setProgress((int) (progressDialog.getMax() * fractionComplete));
                mLoadingLastUpdateTime = now;
            }
            return loading;
        });
        loadThread.start();
    }

    private void showSaveDialog() {
        // Stop the playback, so that the sound file is available.
        if (playing)
            stopPlayback();
        // The save dialog receives a Message whose target is a SaveDialogHandler bound to this
        // activity, which handles the chosen title.
        Message msg = Message.obtain(new SaveDialogHandler(this));
        new FileSaveDialog(this, fileTitle, msg).show();
    }

    private void finishWithResult() {
        // Closes the editor with RESULT_OK and an empty result intent.
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Called from touch, key, zoom and draw callbacks; synchronized like the play methods because
     * they read and change the same playback fields.
     */
    final synchronized void updateUi() {
        if (playing) {
            /* Set play head in middle of screen*/
            int offset = mediaPlayer.getCurrentPosition() + playOffset;
            int playLocation = mWaveformView.millisecsToPixels(offset);
            mWaveformView.setPlayback(playLocation);
            clampScroll(playLocation - (viewWidth / 2));
            if (offset >= playEndPos && !playbackState.isContinuous()) {
                stopPlayback();
            }
        }

        if (!dragging) {
            if (flingVelocity != 0) {
                // This local shadows the field: a velocity of 900 moves the view 30 units and
                // leaves 820 behind, and once the velocity is within ±80 it drops to 0.
                int flingVelocity = (this.flingVelocity / 30);
                if (this.flingVelocity > 80)
                    this.flingVelocity -= 80;
                else if (this.flingVelocity < -80)
                    this.flingVelocity += 80;
                else
                    this.flingVelocity = 0;

                scrollOffset += flingVelocity;
                // A fling stops as soon as it hits either scroll limit, and the target follows it
                // so no eased scroll starts afterwards.
                if (scrollOffset + (viewWidth / 2) > maxPos) {
                    scrollOffset = maxPos - (viewWidth / 2);
                    this.flingVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    this.flingVelocity = 0;
                }
                targetScrollOffset = scrollOffset;
            } else {
                // Eases toward the target by a tenth of the gap, but at least 1: a gap of 200
                // moves 20, a gap of 7 moves 1.
                int delta = targetScrollOffset - scrollOffset;
                int deltaAbs = 0;
                if (delta > 10)
                    deltaAbs = delta / 10;
                else if (delta > 0)
                    deltaAbs = 1;
                else if (delta < -10)
                    deltaAbs = delta / 10;
                else if (delta < 0)
                    deltaAbs = -1;
                scrollOffset += deltaAbs;
            }
        }
        mWaveformView.setParameters(startPos, endPos, scrollOffset);
        mWaveformView.invalidate();

        mStartMarker.setContentDescription(getString(R.string.start_marker) + " " + formatPixelTime(startPos));
        mEndMarker.setContentDescription(getString(R.string.end_marker) + " " + formatPixelTime(endPos));

        // Marker x is its position minus the scroll minus half its width; a marker that lies
        // wholly off the left edge is hidden with alpha 0 and pinned at x 0, and a runnable posted
        // on the handler shows it again once it is back.
        int startX = startPos - scrollOffset - mStartMarker.getWidth() / 2;
        int startEndX = startX + mStartMarker.getWidth();
        if (startEndX >= 0) {
            if (!startMarkerShown) {
                handler.postDelayed(new ShowStartMarkerRunnable(this), 0);
            }
        } else {
            if (startMarkerShown) {
                /* Hide marker*/
                mStartMarker.setAlpha(0f);
                startMarkerShown = false;
            }
            startX = 0;
        }
        int endX = endPos - scrollOffset - mEndMarker.getWidth() / 2;
        int endEndX = endX + mEndMarker.getWidth();
        if (endEndX >= 0) {
            if (!endMarkerShown) {
                handler.postDelayed(new ShowEndMarkerRunnable(this), 0);
            }
        } else {
            if (endMarkerShown) {
                mEndMarker.setAlpha(0f);
                endMarkerShown = false;
            }
            endX = 0;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Negative right and bottom margins let a marker extend past the layout edge; the start
        // marker sits near the top of the wave area and the end marker near the bottom.
        params.setMargins(startX, mMarkerTopOffset, -mStartMarker.getWidth(), -mStartMarker.getHeight());
        mStartMarker.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(endX, mWaveformView.getMeasuredHeight() - mEndMarker.getHeight() - mMarkerBottomOffset, -mStartMarker.getWidth(), -mStartMarker.getHeight());
        mEndMarker.setLayoutParams(params1);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            try {
                mInfo.setText(mInfoContent);
                // The shown name is looked up in the song database by filePath; a lookup that
                // throws, for example when no row matches, is only printed.
                mAudioName.setText(DatabaseManager.getInstance().getHelper().getSongByPath(filePath).title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Retrieve the path from the local disk by the specified uri
     *
     * @param uri the android uri
     * @return the path string from the local disk.
     */
    private String getPathFromUri(Uri uri) {
        // Queries with an empty selection and returns null when no row matches; otherwise it reads
        // the DATA column of the first row, and getColumnIndexOrThrow throws if that column is
        // absent.
        Cursor cursor = getContentResolver().query(uri, null, "", null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    @Override
    public void waveformTouchStart(float x) {
        // Starts a drag: it stops any fling and records the finger position, scroll and time so
        // that waveformTouchEnd can tell a tap from a drag.
        dragging = true;
        dragStartX = x;
        dragStartScroll = scrollOffset;
        flingVelocity = 0;
        dragStartTime = System.currentTimeMillis();
    }

    @Override
    public void waveformTouchMove(float dx) {
        // The view follows the finger: from a scroll of 200 with the touch starting at x 500,
        // moving to x 420 gives a scroll of 280, clamped to 0..maxPos.
        scrollOffset = clampToRange((int) (dragStartScroll + (dragStartX - dx)));
        updateUi();
    }

    @Override
    public void waveformTouchEnd() {
        dragging = false;
        targetScrollOffset = scrollOffset;
        long dragStartTime = System.currentTimeMillis() - this.dragStartTime;
        // A touch shorter than 300 ms counts as a tap at waveform position dragStartX plus
        // scrollOffset.
        if (dragStartTime < 300) {
            if (playing) {
                // While playing, a tap inside the playing range seeks there, with playOffset taken
                // off because the player counts from the start of its data source; a tap outside
                // the range stops playback. Otherwise the tap starts normal playback from that
                // point.
                int i = mWaveformView.pixelsToMillisecs((int) (dragStartX + scrollOffset));
                if (i < playStartPos || i >= playEndPos) {
                    stopPlayback();
                } else {
                    mediaPlayer.seekTo(i - playOffset);
                }
            } else {
                playbackState.setPreviewing(false);
                playFromPosition((int) (dragStartX + scrollOffset));
            }
        }
    }

    @Override
    public void waveformFling(float vx) {
        dragging = false;
        targetScrollOffset = scrollOffset;
        // The velocity is negated so that swiping left scrolls forward; updateUi then starts the
        // decay.
        flingVelocity = (int) (-vx);
        updateUi();
    }

    @Override
    public void markerTouchStart(MarkerView marker, float dx) {
        dragging = true;
        dragStartX = dx;
        dragStartMarkerStart = startPos;
        dragStartMarkerEnd = endPos;

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(marker.getWindowToken(), 0);
    }

    @Override
    public void markerTouchMove(MarkerView marker, float dx) {
        // Dragging the start marker moves the whole selection: with start 100 and end 400, a drag
        // of +50 gives 150 and 450, each clamped to 0..maxPos. The end marker moves alone and
        // cannot cross the start.
        float then = dx - dragStartX;
        if (marker == mStartMarker) {
            startPos = clampToRange((int) (dragStartMarkerStart + then));
            endPos = clampToRange((int) (dragStartMarkerEnd + then));
        } else {
            endPos = clampToRange((int) (dragStartMarkerEnd + then));
            if (endPos < startPos)
                endPos = startPos;
        }
        updateUi();
    }

    @Override
    public void markerTouchEnd(MarkerView marker) {
        dragging = false;
        // When a drag ends the dragged marker is scrolled to the centre of the view.
        if (marker == mStartMarker) {
            scrollStartMarkerIntoView();
        } else {
            scrollEndMarkerIntoView();
        }
    }

    @Override
    public void markerFocus(MarkerView marker) {
        // Sets a centred scroll target for the focused marker, then refreshes 100 ms later through
        // UpdateDisplayRunnable.
        markerMoved = false;
        if (marker == mStartMarker) {
            clampStartMarkerIntoView();
        } else {
            clampEndMarkerIntoView();
        }
        handler.postDelayed(new UpdateDisplayRunnable(this), 100);
    }

    @Override
    public void markerEnter(MarkerView marker) {
    }

    @Override
    public void markerDraw() {
    }

    @Override
    public void markerLeft(MarkerView marker, int dx) {
        markerMoved = true;
        if (marker == mStartMarker) {
            // The end follows by the distance the start actually moved: from start 5 with dx 10
            // the start clamps to 0 and the end moves back by 5, not by 10.
            int delta = startPos;
            startPos = clampToRange(delta - dx);
            endPos = clampToRange(endPos - (delta - startPos));
            scrollStartMarkerIntoView();
        }
        if (marker == mEndMarker) {
            // When the markers coincide they move left together, so the end does not slip below
            // the start.
            if (endPos == startPos) {
                startPos = clampToRange(startPos - dx);
                endPos = startPos;
            } else {
                endPos = clampToRange(endPos - dx);

            }
            scrollEndMarkerIntoView();
        }
        updateUi();
    }

    @Override
    public void markerRight(MarkerView marker, int dx) {
        markerMoved = true;
        if (marker == mStartMarker) {
            int delta = startPos;
            // Moving the start right pushes the end by the same shift; both stop at maxPos.
            startPos = delta + dx;
            if (startPos > maxPos)
                startPos = maxPos;
            endPos += startPos - delta;
            if (endPos > maxPos)
                endPos = maxPos;
            scrollStartMarkerIntoView();
        }
        if (marker == mEndMarker) {
            endPos += dx;
            if (endPos > maxPos)
                endPos = maxPos;
            scrollEndMarkerIntoView();
        }
        updateUi();
    }

    private String formatTime(double d) {
        // Formats seconds as whole seconds and rounded hundredths, without minutes: 3.456 gives
        // "3.46", 75.5 gives "75.50", and 2.996 rounds up to 100 hundredths, which carries over to
        // give "3.00".
        int n = (int) d;
        int n2 = (int) (100.0 * (d - (int) d) + 0.5);
        if (n2 >= 100) {
            ++n;
            if ((n2 -= 100) < 10) {
                n2 *= 10;
            }
        }
        if (n2 < 10) {
            return n + ".0" + n2;
        }
        return n + "." + n2;
    }

    private void playFromPosition(int n) {
        synchronized (this) {
            // A call while playing only stops playback, so the same control starts and stops it.
            if (playing) {
                stopPlayback();
            } else if (mediaPlayer != null) {
                try {
                    playStartPos = mWaveformView.pixelsToMillisecs(n);
                    // The end of playback depends on where it starts: before the start marker it
                    // plays up to that marker, past the end marker it plays to the end of the
                    // track, and inside the selection it stops at the end marker.
                    if (n < startPos) {
                        playEndPos = mWaveformView.pixelsToMillisecs(startPos);
                    } else if (n > endPos) {
                        playEndPos = mWaveformView.pixelsToMillisecs(maxPos);
                    } else {
                        playEndPos = mWaveformView.pixelsToMillisecs(endPos);
                    }
                    playOffset = 0;
                    // Millisecond bounds become frame indexes, then the sound file's seekable
                    // offsets; these are passed to setDataSource(fd, offset, length), which takes
                    // byte positions.
                    int startTime = mWaveformView.secondsToFrames(0.001 * playStartPos);
                    int endTime = mWaveformView.secondsToFrames(0.001 * playEndPos);
                    int startFrame = soundFile.getSeekableFrameOffset(startTime);
                    int endFrame = soundFile.getSeekableFrameOffset(endTime);
                    // Normal playback reloads the whole file and sets the seek bar maximum to the
                    // full duration in ms.
                    if (!previewMode) {
                        mediaPlayer.reset();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        mediaPlayer.prepare();
                        playOffset = 0;
                        mSeekbar.setMax(mediaPlayer.getDuration());
                        updateProgress();
                    } else if (previewMode && startFrame >= 0 && endFrame >= 0 && endFrame > startFrame) {
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            FileInputStream subsetInputStream = new FileInputStream(file.getAbsolutePath());
                            mediaPlayer.setDataSource(subsetInputStream.getFD(), startFrame, endFrame - startFrame);
                            subsetInputStream.close();
                            mediaPlayer.prepare();
                            playOffset = playStartPos;
                        } catch (Exception e) {
                            System.out.println("Exception trying to play file subset");
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(file.getAbsolutePath());
                            mediaPlayer.prepare();
                            playOffset = 0;
                        }
                    }
                    if (mPreviewPlaying)
                        playbackState.setPreviewing(true);
                    playing = true;
                    // With the whole file loaded the player has to seek to the start itself; with
                    // a span loaded it already begins there.
                    if (playOffset == 0) {
                        mediaPlayer.seekTo(playStartPos);
                    }

                    if (requestAudioFocus()) {
                        mediaPlayer.start();
                    }

                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

                    updateUi();
                    updatePlayButtons();
                    updateProgress();

                } catch (Exception e) {
                    showResultDialog(e, R.string.play_error);
                }
            }
        }
    }

    private void updateProgress() {
        // Refreshes the preview seek bar and timer only while a preview is playing; with an offset
        // active the PlaybackState start offset is added to the player position. The value is
        // whole seconds, so 12500 ms shows as "12.00".
        if (mediaPlayer != null && mediaPlayer.isPlaying() && playbackState.isPreviewing()) {
            int p, o = mediaPlayer.getCurrentPosition();
            if (playbackState.isOffsetActive()) {
                p = o + playbackState.getStartOffset();
            } else {
                p = o;
            }
            int seconds = p / 1000;
            String progress = formatTime(seconds);
            mSeekbar.setProgress(seconds);
            mTimerCurrentPreview.setText(progress);
        }
        timerHandler.postDelayed(mTimerRunnable, 100);
    }

    /**
     * Plays one leg of a cut-the-middle preview, and stops instead if something is already
     * playing. The flag is passed on to MiddlePreviewCompletionListener when playback completes.
     */
    final void playPreviewSegment(boolean calledByPlaySegment, int previewLength, int fromPos, int toPos) {
        synchronized (this) {
            if (playing) {
                stopPlayback();
                return;
            }
            if (this.mediaPlayer == null) {
                return;
            }
            try {
                // When the first leg would start at the start marker, such as with startPos 0, it
                // is skipped and the part from the end marker to the end of the track plays
                // directly.
                if (calledByPlaySegment && fromPos == startPos) {
                    playing = false;
                    playPreviewSegment(false, previewLength, endPos, maxPos);
                    return;
                }
                playStartPos = this.mWaveformView.pixelsToMillisecs(fromPos);
                playEndPos = this.mWaveformView.pixelsToMillisecs(toPos);
                playOffset = 0;
                double startSeconds = playStartPos * 0.001;
                int startTime = this.mWaveformView.secondsToFrames(startSeconds);
                double endSeconds = playEndPos * 0.001;
                int endTime = this.mWaveformView.secondsToFrames(endSeconds);
                int startFrame = this.soundFile.getSeekableFrameOffset(startTime);
                int endFrame = this.soundFile.getSeekableFrameOffset(endTime);
                // In preview mode the player is released and replaced by a new one that holds only
                // the byte span, so the player created by loadSoundFile is not reused after this.
                if (previewMode && startFrame >= 0 && endFrame >= 0) {
                    try {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        FileInputStream fileInputStream = new FileInputStream(file.getAbsolutePath());
                        mediaPlayer.setDataSource(fileInputStream.getFD(), startFrame, endFrame - startFrame);
                        fileInputStream.close();
                        mediaPlayer.prepare();
                        playOffset = playStartPos;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        System.out.println("Exception trying to play file subset");
                        mediaPlayer.reset();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        mediaPlayer.prepare();
                        playOffset = 0;
                    }
                }
                if (mPreviewPlaying) {
                    playbackState.setPreviewing(true);
                }
                playing = true;
                if (playOffset == 0) {
                    mediaPlayer.seekTo(playStartPos);
                }

                if (requestAudioFocus()) {
                    mediaPlayer.start();
                }

                mediaPlayer.setOnCompletionListener(new MiddlePreviewCompletionListener(this, calledByPlaySegment));
                updateUi();
                updatePlayButtons();
                updateProgress();
            } catch (Exception exception) {
                showResultDialog(exception, R.string.play_error);
                return;
            }
        }
    }

    /**
     * Plays one leg of a duplicate preview, and stops instead if something is already playing; the
     * continuous flag is passed to DuplicatePreviewCompletionListener when playback completes.
     */
    void playSegment(boolean continuous, int previewLength, int fromPos, int toPos) {
        synchronized (this) {
            if (playing) {
                stopPlayback();
                return;
            }
            if (mediaPlayer == null) {
                return; // not initialized
            }

            try {
                // With an empty selection there is nothing to repeat, so the whole track plays
                // once with continuous set to false.
                if (continuous && endPos == startPos) {
                    playing = false;
                    playSegment(false, previewLength, 0, maxPos);
                    return;
                }

                playStartPos = mWaveformView.pixelsToMillisecs(fromPos);
                playEndPos = mWaveformView.pixelsToMillisecs(toPos);
                playOffset = 0;

                int startTime = mWaveformView.secondsToFrames(0.001 * playStartPos);
                int endTime = mWaveformView.secondsToFrames(0.001 * playEndPos);
                int startFrame = soundFile.getSeekableFrameOffset(startTime);
                int endFrame = soundFile.getSeekableFrameOffset(endTime);
                if (previewMode && startFrame >= 0 && endFrame >= 0) {
                    try {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setLooping(false);
                        FileInputStream subsetInputStream = new FileInputStream(file.getAbsolutePath());
                        mediaPlayer.setDataSource(subsetInputStream.getFD(), startFrame, endFrame - startFrame);
                        subsetInputStream.close();
                        mediaPlayer.prepare();
                        playOffset = playStartPos;
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("Exception trying to play file subset");
                        mediaPlayer.reset();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        mediaPlayer.prepare();
                        playOffset = 0;
                    }
                }
                if (mPreviewPlaying) {
                    playbackState.setPreviewing(true);
                }
                playing = true;
                if (playOffset == 0) {
                    mediaPlayer.seekTo(playStartPos);
                }

                if (requestAudioFocus()) {
                    mediaPlayer.start();
                }

                mediaPlayer.setOnCompletionListener(new DuplicatePreviewCompletionListener(this, continuous));

                updateUi();
                updatePlayButtons();
                updateProgress();
            } catch (Exception e) {
                showResultDialog(e, R.string.play_error);
            }
        }
    }

    /**
     * Saves the selected region under the given title.
     */
    void saveRingtone(CharSequence title) {
        // The output path is worked out before any frames are computed; a null path ends the save
        // with an error dialog.
        String outPath = buildOutputPath(title, extension);
        if (outPath == null) {
            showResultDialog(new Exception(), R.string.no_unique_filename);
            return;
        }
        double startTime = mWaveformView.pixelsToSeconds(startPos);
        double endTime = mWaveformView.pixelsToSeconds(endPos);
        int startFrame;
        int endFrame;
        int duration;
        int cutStart = 0;
        int cutEnd = 0;

        // A start past the end is pulled back to the end, which gives an empty selection rather
        // than a negative length.
        if (startTime > endTime) {
            startTime = endTime;
        }

        switch (saveMode) {
            case 0: {
                // Trim keeps frames from start to end; the duration is rounded to whole seconds,
                // so 10.0–25.4 s gives 15.
                startFrame = mWaveformView.secondsToFrames(startTime);
                endFrame = mWaveformView.secondsToFrames(endTime);
                duration = (int) (endTime - startTime + 0.5);
            }
            break;

            case 1: {
                // Middle keeps 0..start and end..track end; the duration is the track minus the
                // selection, truncated, so 60 s with 10–25 s gives 45.
                double maxTime = mWaveformView.pixelsToSeconds(maxPos);
                startFrame = mWaveformView.secondsToFrames(0.0);
                endFrame = mWaveformView.secondsToFrames(startTime);
                cutStart = mWaveformView.secondsToFrames(endTime);
                cutEnd = mWaveformView.secondsToFrames(maxTime);
                maxTime = maxTime - (endTime - startTime);
                duration = (int) (maxTime);
            }
            break;

            case 2: {
                // For a 60 s file with a selection of 10–25 s, the first segment covers 0–25 s.
                // The second runs from 10 s to the end at 60 s, and the reported duration is
                // 60 + 15 = 75 s.
                double time = mWaveformView.pixelsToSeconds(maxPos);
                startFrame = mWaveformView.secondsToFrames(0.0);
                endFrame = mWaveformView.secondsToFrames(endTime);
                cutStart = mWaveformView.secondsToFrames(startTime);
                cutEnd = mWaveformView.secondsToFrames(time);
                time = time + (endTime - startTime);
                duration = (int) (time);
            }
            break;

            // Any other mode writes zero frames with a zero duration.
            default: {
                startFrame = 0;
                endFrame = 0;
                duration = 0;
            }
        }

        // The spinner cannot be cancelled; SaveRingtoneThread dismisses it when the write succeeds
        // or fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.progress_dialog_saving);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        SaveRingtoneThread saveAction = new SaveRingtoneThread(saveMode, outPath, startFrame, endFrame, cutStart, cutEnd, title, duration);
        saveAction.start();
    }

    /**
     * A non-null exception selects the failure title and also sets RESULT_CANCELED. The dialog
     * cannot be cancelled, and its OK button closes the editor in both cases.
     */
    private void showResultDialog(Exception exception, CharSequence text) {
        String title;
        if (exception != null) {
            title = getString(R.string.alert_title_failure);
            setResult(RESULT_CANCELED, new Intent());
        } else {
            title = getString(R.string.alert_title_success);
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(text).setPositiveButton(R.string.alert_ok_button, (dialog, which) -> finish()).setCancelable(false).show();
    }

    private void showResultDialog(Exception exception, int resId) {
        showResultDialog(exception, getString(resId));
    }


    private String getExtension(String audioPath) {
        // The extension keeps its dot: "song.mp3" gives ".mp3", and a path with no dot at all
        // gives ".null".
        if(audioPath.contains("."))
            return audioPath.substring(audioPath.lastIndexOf('.'),audioPath.length());
        return ".null";
    }

    private String buildOutputPath(CharSequence title, String extension){
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String outPath;
        // Each ringtone type has its own folder under the external storage root; any value other
        // than 1, 2 and 3 goes to the music folder.
        switch (ringtoneType) {
            case 2: outPath = sdCard + "/RingtoneMaker/notifications";
                break;
            case 1: outPath = sdCard + "/RingtoneMaker/alarms";
                break;
            case 3: outPath = sdCard + "/RingtoneMaker/ringtones";
                break;
            default: outPath = sdCard + "/RingtoneMaker/music";
                break;
        }
        String dir = outPath;
        File outDir = new File(dir);
        outDir.mkdirs();
        // The counter is appended straight to the title: if "Tone.mp3" exists the next tries are
        // "Tone1.mp3", then "Tone2.mp3".
        String fileName = title.toString();
        int p = 0;
        boolean isExist;
        // Append a counter until a file name is found that does not exist yet
        do {
            if (p > 0) {
                outPath = dir + "/" + fileName + p + extension;
            } else {
                outPath = dir + "/" + fileName + extension;
            }
            try {
                // A path counts as taken only if it can be opened for reading; any failure to open
                // it counts as free.
                new RandomAccessFile(new File(outPath), "r").close();
                isExist = true;
            } catch (Exception ex) {
                isExist = false;

            }
            p++;
        }while(isExist);
        return outPath;
    }

    private void finishSave(CharSequence title, String outPath, File outFile, int duration){
        // Runs on the main thread after the write. An output of 512 bytes or less is deleted and
        // an error is shown, and the editor stays open.
        if (outFile.length() <= 512) {
            outFile.delete();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_title_failure)
                    .setMessage(R.string.too_small_error)
                    .setPositiveButton(R.string.alert_ok_button, null)
                    .setCancelable(false)
                    .show();
            return;
        }
        long f = outFile.length();
        String key = "";
        key += getString(R.string.artist_name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, f);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, key);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        // Exactly one of the four MediaStore type flags is true for types 0 to 3, following
        // ringtoneType.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtoneType == 3);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, ringtoneType == 2);
        values.put(MediaStore.Audio.Media.IS_ALARM, ringtoneType == 1);
        values.put(MediaStore.Audio.Media.IS_MUSIC, ringtoneType == 0);
        Uri newUri = null;
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
        newUri = getContentResolver().insert(uri, values);
        resultUri = newUri;
        // If the insert returns no row, the existing row with the same DATA path is updated
        // instead; resultUri and the result intent then carry null.
        if(newUri == null){
            getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA+"=?", new String[]{outPath});
            Log.d("AAAA", "BBBBB");
        }
        setResult(RESULT_OK, new Intent().setData(newUri));

        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // Counts successful saves in this activity's private preferences.
        int successCount = preferences.getInt("success_count", 0);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putInt("success_count", successCount + 1);
        prefsEditor.commit();

        MediaStoreUtils.querySongByPath(this, outPath);

        // Music and alarm saves finish at once. A notification save asks whether to make it the
        // default, and any other type opens AfterSaveActionDialog with the new URI.
        if (ringtoneType == 0 || ringtoneType == 1) {
            MediaUtils.showToastResource(RingtoneEditActivity.this, R.string.save_success_message);
            finishWithResult();
        } else if (ringtoneType == 2) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_title_success)
                    .setMessage(R.string.set_default_notification)
                    .setPositiveButton(R.string.alert_ok_button, (dialog, whichButton) -> {
                            // Before API 23 the OK button does nothing here, so the dialog closes
                            // and the editor stays open; without write-settings permission the
                            // system settings screen opens and onActivityResult finishes the job.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Settings.System.canWrite(this)) {
                                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, resultUri);
                                    MediaUtils.showToastResource(RingtoneEditActivity.this, R.string.default_ringtone_success_message);
                                    finishWithResult();
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, REQUEST_CODE_EDIT_EXTERNAL_STORAGE_NOTIFICATIONS);
                                }
                            }
                    })
                    .setNegativeButton(R.string.file_save_button_cancel, (dialog, whichButton) -> finishWithResult())
                    .setCancelable(false)
                    .show();
        } else {
            // Ask for the user action
            Message msg = Message.obtain(new AfterSaveHandler(newUri));
            new AfterSaveActionDialog(this, msg).show();
        }
    }

    private void showFailureDialog(CharSequence text) {
        // The only way out of this dialog is OK, which closes the editor with RESULT_CANCELED.
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title_failure)
                .setMessage(text)
                .setPositiveButton(R.string.alert_ok_button, (dialog, which) -> {
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Do the save progress in the background.
     */
    class SaveRingtoneThread extends Thread {
        /**
         * Frame bounds of the kept parts, as computed by saveRingtone; the second part is only
         * used by modes 1 and 2.
         */
        String outPath;
        CharSequence title;
        int startFrame;
        int endFrame;
        int duration;
        int cutStart;
        int cutEnd;
        int mode;

        /**
         * The thread constructor.
         *
         * @param mode       The save mode (0 trim, 1 middle, 2 duplicate).
         * @param outPath    The output destination.
         * @param startFrame The first frame of the first segment.
         * @param endFrame   The last frame of the first segment.
         * @param cutStart   The first frame of the second segment.
         * @param cutEnd     The last frame of the second segment.
         * @param title      The name of the song in the app.
         * @param duration   The duration of the created sound file in seconds.
         */
        SaveRingtoneThread(int mode, String outPath, int startFrame, int endFrame, int cutStart, int cutEnd, CharSequence title, int duration) {
            this.outPath = outPath;
            this.startFrame = startFrame;
            this.endFrame = endFrame;
            this.title = title;
            this.duration = duration;
            this.cutStart = cutStart;
            this.cutEnd = cutEnd;
            this.mode = mode;
        }

        @Override
        public void run() {
            File outFile = new File(outPath);
            try {
                switch (mode)     {
                    case 0: {
                        // Trim writes a single run of frames; modes 1 and 2 also write a second
                        // run from cutStart of length cutEnd minus cutStart.
                        soundFile.writeFile(outFile, startFrame, endFrame - startFrame);
                        break;
                    }
                    case 1: {
                        soundFile.writeFileForMiddle(outFile, startFrame, endFrame - startFrame, cutStart, cutEnd - cutStart);
                        break;
                    }
                    case 2: {
                        soundFile.writeFileForDuplicate(outFile, startFrame, endFrame - startFrame, cutStart, cutEnd - cutStart);
                        break;
                    }
                }
                // Try to load the new file to make sure it worked
                SoundFile.create(outPath, frac -> true);
                progressDialog.dismiss();
                // The duration is multiplied by 1000 because MediaStore stores DURATION in
                // milliseconds.
                handler.post(() -> finishSave(title, outPath, outFile, duration * 1000));
            } catch (Exception e) {
                progressDialog.dismiss();
                CharSequence errorMessage;
                String nspace = "No space left on device";
                // Only an exception whose message is exactly this text gets the no-space message;
                // every other failure gets the generic write error.
                if (nspace.equals(e.getMessage())) {
                    errorMessage = getString(R.string.no_space_error);
                } else {
                    errorMessage = getString(R.string.write_error);
                }
                final CharSequence finalEerrorMessage = errorMessage;
                handler.post(() -> showFailureDialog(finalEerrorMessage));
            }
        }
    }

    /**
     * Do the loading progress in the background.
     */
    class LoadSoundFileThread extends Thread {
        final SoundFile.SoundFileProgressListener listener;

        LoadSoundFileThread(SoundFile.SoundFileProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                soundFile = SoundFile.create(file.getAbsolutePath(), listener);

                if (soundFile == null) {
                    progressDialog.dismiss();
                    // A null result is explained by the file name: no dot gives the no-extension
                    // error, and "clip.xyz" gives the bad-extension error followed by "xyz".
                    String[] components = file.getName().toLowerCase(Locale.getDefault()).split("\\.");
                    String result;
                    if (components.length < 2) {
                        result = getString(R.string.no_extension_error);
                    } else {
                        result = getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                    }
                    final String finalResult = result;
                    handler.post(() -> showFailureDialog(finalResult));
                    return;
                }
                progressDialog.dismiss();
                // A cancelled load closes the editor; otherwise setupWaveform runs on the main
                // thread.
                if (loading) {
                    handler.post(() -> setupWaveform());
                } else {
                    finish();
                }
            } catch (final Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
                handler.post(() -> showFailureDialog(getString(R.string.read_error)));
            }
        }
    }

    /**
     * Handles the choice made in the dialog shown after saving.
     */
    class AfterSaveHandler extends Handler {
        /**
         * The URI of the row inserted by finishSave, which becomes the default ringtone if the
         * user asks for it.
         */
        final Uri uri;

        AfterSaveHandler(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the id of the chosen button. Make-default sets the ringtone when
            // write-settings permission is already granted, and otherwise opens the permission
            // screen, whose result handler sets TYPE_RINGTONE from resultUri; any other choice
            // finishes with RESULT_OK.
            if (msg.arg1 == R.id.button_make_default) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(RingtoneEditActivity.this)) {
                        RingtoneManager.setActualDefaultRingtoneUri(RingtoneEditActivity.this, RingtoneManager.TYPE_RINGTONE, uri);
                        MediaUtils.showToastResource(RingtoneEditActivity.this, R.string.default_ringtone_success_message);
                        finishWithResult();
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + RingtoneEditActivity.this.getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE_EDIT_EXTERNAL_STORAGE_ALARMS);
                    }
                }
            } else {
                finishWithResult();
            }
        }
    }
}
