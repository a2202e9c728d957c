/*
 * Connects a RingtoneEditActivity to its layout. The constructor finds each view by id in source,
 * stores it in a field of the activity, and attaches listeners that forward text changes, clicks
 * and the seek bar's touches to the activity's methods. Views that got a listener are also kept in
 * fields here, so unbind can detach exactly those listeners and then null both sets of fields. The
 * constructor must run first and unbind at most once. The base class binds its own part before
 * these lookups and clears it after this class's cleanup.
 */
package com.free.music.mp3.player.ui.editor;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.ui.base.BaseActivity_ViewBinding;

/**
 * Binds the editor's views, its click handlers, the two time-field watchers and the preview seek
 * bar's touch handler. Every id is required, so a missing view fails while binding.
 */
public class RingtoneEditActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and cleared first in unbind, so it also marks whether the binding is
   * still live.
   */
  private RingtoneEditActivity target;

  /**
   * Kept untyped together with its watcher, because unbind must remove this same watcher instance
   * from this same view.
   */
  private View startTextView;

  private TextWatcher startTextWatcher;

  private View endTextView;

  private TextWatcher endTextWatcher;

  /**
   * This and the view fields after it exist only so unbind can clear their listeners. The activity
   * has no field for several of them: ffwd, rew and the four time buttons.
   */
  private View duplicateView;

  private View middleView;

  private View trimView;

  private View savePreviewView;

  private View playPreviewView;

  private View seekbarPreviewView;

  private View zoomOutView;

  private View zoomInView;

  private View playView;

  private View ffwdView;

  private View rewView;

  private View endTimeAheadView;

  private View endTimeBackView;

  private View startTimeAheadView;

  private View startTimeBackView;

  /**
   * A lookup throws if a required id is absent or its view is not of the stated class. The quoted
   * string names the field or method for that error message.
   */
  public RingtoneEditActivity_ViewBinding(final RingtoneEditActivity target, View source) {
    super(target, source);

    this.target = target;

    // Holds the view just found while it is both cast into a field and given a listener.
    View view;
    target.llScreenEdit = Utils.findRequiredViewAsType(source, R.id.ll_screen_edit, "field 'llScreenEdit'", LinearLayout.class);
    target.mAudioName = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'mAudioName'", TextView.class);
    // This id comes from the com.utility R class, unlike the others, which come from the app's R.
    target.mInfo = Utils.findRequiredViewAsType(source, com.utility.R.id.info, "field 'mInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.starttext, "field 'mStartText' and method 'onStartTextChanged'");
    target.mStartText = Utils.castView(view, R.id.starttext, "field 'mStartText'", EditText.class);
    startTextView = view;
    // Only onTextChanged forwards. It fires for user edits and for text set from code alike, so
    // onStartTextChanged also runs when the activity writes the field. castParam narrows the
    // CharSequence to Editable, which an EditText supplies.
    startTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onStartTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onStartTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(startTextWatcher);
    // Same pattern as the start field, forwarding to onEndTextChanged.
    view = Utils.findRequiredView(source, R.id.endtext, "field 'mEndText' and method 'onEndTextChanged'");
    target.mEndText = Utils.castView(view, R.id.endtext, "field 'mEndText'", EditText.class);
    endTextView = view;
    endTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEndTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onEndTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(endTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_duplicate, "field 'mDuplicate' and method 'onDuplicate'");
    target.mDuplicate = Utils.castView(view, R.id.btn_duplicate, "field 'mDuplicate'", LinearLayout.class);
    duplicateView = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has run
    // a runnable posted by the first click, so a double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDuplicate(p0);
      }
    });
    // The handler is named onMidle as declared on the activity; the quoted string only labels
    // errors.
    view = Utils.findRequiredView(source, R.id.btn_middle, "field 'mMiddle' and method 'onMidle'");
    target.mMiddle = Utils.castView(view, R.id.btn_middle, "field 'mMiddle'", LinearLayout.class);
    middleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMidle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trim, "field 'mTrim' and method 'onTrim'");
    target.mTrim = Utils.castView(view, R.id.btn_trim, "field 'mTrim'", LinearLayout.class);
    trimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrim(p0);
      }
    });
    // Shares onClick with the play button and the buttons bound further down.
    view = Utils.findRequiredView(source, R.id.btn_save_preview, "field 'mSavePreview' and method 'onClick'");
    target.mSavePreview = Utils.castView(view, R.id.btn_save_preview, "field 'mSavePreview'", ImageButton.class);
    savePreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_preview, "field 'mPlayPreview' and method 'onPlayPreview'");
    target.mPlayPreview = Utils.castView(view, R.id.play_preview, "field 'mPlayPreview'", ImageButton.class);
    playPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPreview(p0);
      }
    });
    // The seek bar gets a touch listener rather than a change listener. Whatever target.onTouch
    // returns is passed back, and a true result keeps the SeekBar from handling the touch itself.
    view = Utils.findRequiredView(source, R.id.seekbar_preview, "field 'mSeekbar' and method 'onTouch'");
    target.mSeekbar = Utils.castView(view, R.id.seekbar_preview, "field 'mSeekbar'", SeekBar.class);
    seekbarPreviewView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // Views from here to the markers get no listener, so each is found and cast in one call and
    // not tracked for unbind.
    target.mTimerPreview = Utils.findRequiredViewAsType(source, R.id.time_size_preview, "field 'mTimerPreview'", TextView.class);
    target.mTimerCurrentPreview = Utils.findRequiredViewAsType(source, R.id.timer_current_preview, "field 'mTimerCurrentPreview'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.svControl = Utils.findRequiredViewAsType(source, R.id.sv_control, "field 'svControl'", ScrollView.class);
    target.rlWaveArea = Utils.findRequiredViewAsType(source, R.id.rl_wave_area, "field 'rlWaveArea'", RelativeLayout.class);
    // The layout must declare these ids with the WaveformView and MarkerView classes, or the typed
    // lookup throws.
    target.mWaveformView = Utils.findRequiredViewAsType(source, R.id.waveform, "field 'mWaveformView'", WaveformView.class);
    target.mStartMarker = Utils.findRequiredViewAsType(source, R.id.startmarker, "field 'mStartMarker'", MarkerView.class);
    target.mEndMarker = Utils.findRequiredViewAsType(source, R.id.endmarker, "field 'mEndMarker'", MarkerView.class);
    view = Utils.findRequiredView(source, R.id.zoom_out, "field 'mZoomOutButton' and method 'startZoomOut'");
    target.mZoomOutButton = Utils.castView(view, R.id.zoom_out, "field 'mZoomOutButton'", ImageView.class);
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startZoomOut(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_in, "field 'mZoomInButton' and method 'startZoomIn'");
    target.mZoomInButton = Utils.castView(view, R.id.zoom_in, "field 'mZoomInButton'", ImageView.class);
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startZoomIn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play, "field 'mPlayButton' and method 'onClick'");
    target.mPlayButton = Utils.castView(view, R.id.play, "field 'mPlayButton'", ImageButton.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining click targets have no field and all go to onClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.ffwd, "method 'onClick'");
    ffwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rew, "method 'onClick'");
    rewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_ahead, "method 'onClick'");
    endTimeAheadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_back, "method 'onClick'");
    endTimeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time_ahead, "method 'onClick'");
    startTimeAheadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time_back, "method 'onClick'");
    startTimeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes the constructor in three steps. It nulls the activity's view fields, removes every
   * listener this class added and drops its own view references, then lets the base class clear
   * its part.
   */
  @Override
  public void unbind() {
    RingtoneEditActivity target = this.target;
    // A second call fails here before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that reads these fields gets null, so it must not touch
    // views once unbound.
    target.llScreenEdit = null;
    target.mAudioName = null;
    target.mInfo = null;
    target.mStartText = null;
    target.mEndText = null;
    target.mDuplicate = null;
    target.mMiddle = null;
    target.mTrim = null;
    target.mSavePreview = null;
    target.mPlayPreview = null;
    target.mSeekbar = null;
    target.mTimerPreview = null;
    target.mTimerCurrentPreview = null;
    target.mToolbar = null;
    target.svControl = null;
    target.rlWaveArea = null;
    target.mWaveformView = null;
    target.mStartMarker = null;
    target.mEndMarker = null;
    target.mZoomOutButton = null;
    target.mZoomInButton = null;
    target.mPlayButton = null;

    // The listeners are detached so the views no longer hold the activity.
    ((TextView) startTextView).removeTextChangedListener(startTextWatcher);
    // The watcher reference is dropped only after removal, since removeTextChangedListener needs
    // the same instance.
    startTextWatcher = null;
    startTextView = null;
    ((TextView) endTextView).removeTextChangedListener(endTextWatcher);
    endTextWatcher = null;
    endTextView = null;
    // From here, each stored view loses the click listener that referenced the target, then the
    // reference itself.
    duplicateView.setOnClickListener(null);
    duplicateView = null;
    middleView.setOnClickListener(null);
    middleView = null;
    trimView.setOnClickListener(null);
    trimView = null;
    savePreviewView.setOnClickListener(null);
    savePreviewView = null;
    playPreviewView.setOnClickListener(null);
    playPreviewView = null;
    // The seek bar loses its touch listener instead, matching what the constructor attached.
    seekbarPreviewView.setOnTouchListener(null);
    seekbarPreviewView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    playView.setOnClickListener(null);
    playView = null;
    ffwdView.setOnClickListener(null);
    ffwdView = null;
    rewView.setOnClickListener(null);
    rewView = null;
    endTimeAheadView.setOnClickListener(null);
    endTimeAheadView = null;
    endTimeBackView.setOnClickListener(null);
    endTimeBackView = null;
    startTimeAheadView.setOnClickListener(null);
    startTimeAheadView = null;
    startTimeBackView.setOnClickListener(null);
    startTimeBackView = null;

    // Base bindings are released last, after this class's own fields and listeners.
    super.unbind();
  }
}
