/*
 * Sleep-timer dialog that schedules an AlarmManager alarm to send a quit action to MusicService
 * after a chosen number of minutes. The end time lives outside the dialog, behind TimerCallback,
 * in the elapsedRealtime clock. The dialog rebuilds its display from that stored end time each
 * time it starts. A switch shows or hides the minute seek bar, and TimerSeekBarListener turns seek
 * bar releases into alarms and countdowns. The on-screen countdown is a CountdownTask that reposts
 * itself on the handler and shares remainingMillis, countingDown and timerSeekBar with this class.
 */
package com.free.music.mp3.player.ui.player;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.pservices.MusicService;
import com.free.music.mp3.player.ui.theme.ThemeItem;
import com.free.music.mp3.player.ui.theme.ThemeManager;
import com.free.music.mp3.player.utils.MediaUtils;

import java.util.Locale;

public class StopTimerDialog extends DialogFragment {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * CountdownTask runs on that thread.
     */
    Handler handler = new Handler();
    long remainingMillis = 0;
    /**
     * This flag is set by startCountdown and cleared by cancelCountdown or by CountdownTask when
     * it reaches zero. It keeps cancelCountdown from acting when nothing is posted.
     */
    boolean countingDown = false;
    SeekBar timerSeekBar;
    private Runnable countdownTask = new CountdownTask(this);
    private TextView timerText;
    /**
     * Holds the sleep-timer end time as an elapsedRealtime value in milliseconds, with 0 or less
     * meaning no timer. It may be null, and every call site checks that first.
     */
    TimerCallback timerCallback;

    public interface TimerCallback {
        long getEndTime();

        void setEndTime(long time);
    }

    public StopTimerDialog() {
        // The retained instance keeps its fields, including timerCallback, across activity
        // recreation; onDestroyView works together with this.
        setRetainInstance(true);
    }

    /**
     * Cancels the countdown. Does not touch the sleep timer.
     */
    final void cancelCountdown() {
        if (countingDown) {
            handler.removeCallbacks(countdownTask);
            countingDown = false;
            remainingMillis = 0;
        }
    }

    /**
     * Shows the time left on the sleep timer and starts the countdown if any time is left.
     */
    private void updateUi() {
        final long remaining = getRemainingTime();
        // The cast binds before the division, so remaining is truncated to int and then divided
        // into whole minutes. For example, 90,000 ms gives progress 1.
        timerSeekBar.setProgress((int) remaining / (60 * 1000));
        showDuration(formatTime(remaining));
        if (remaining > 0) {
            startCountdown(remaining);
        }
    }

    void showDuration(String dur) {
        if (timerText != null) {
            // The formatted duration is set in bold between the duration_enable and minute
            // strings. Selecting the view lets a marquee-style TextView scroll the text.
            timerText.setText(Html.fromHtml(getString(R.string.duration_enable) + " <b>" + dur + "</b> " + getString(R.string.minute)));
            timerText.setSelected(true);
        }
    }

    /**
     * @param flags Creation flags, such as {@link PendingIntent#FLAG_NO_CREATE}.
     * @return A pending intent that will send a quit command to the music service.
     */
    private PendingIntent createPendingIntent(int flags) {
        // Request code 0 and an identical intent make each call resolve to the same PendingIntent,
        // so the FLAG_NO_CREATE lookup in setAlarm finds the one created with FLAG_CANCEL_CURRENT.
        return PendingIntent.getService(getActivity(),
                0, createQuitIntent(),
                flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * @param active True to schedule a sleep timer, false to cancel an existing timer.
     */
    final void setAlarm(boolean active) {
        // Any alarm already scheduled is cancelled first.
        PendingIntent pendingIntent = createPendingIntent(PendingIntent.FLAG_NO_CREATE);
        // With FLAG_NO_CREATE, PendingIntent.getService returns null when no matching intent
        // exists, so the cancel step runs only for an existing alarm.
        if (pendingIntent != null) {
            final AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Service.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
        if (active) {
            pendingIntent = createPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT);
            // The delay is the seek bar progress in minutes. For example, progress 30 fires
            // 1,800,000 ms after now, and even the maximum of 120 minutes (7,200,000 ms) fits in
            // int arithmetic.
            final long timeSet = SystemClock.elapsedRealtime() + timerSeekBar.getProgress() * 60 * 1000;

            final AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Service.ALARM_SERVICE);
            // ELAPSED_REALTIME_WAKEUP uses the same clock as computeEndTime and getRemainingTime,
            // so the stored end time and the alarm agree and the alarm wakes the device.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeSet, pendingIntent);
        }
    }

    /**
     * @return Milliseconds left until playback stops, or 0 if no timer is set.
     */
    private long getRemainingTime() {
        // A missing callback is treated the same as no timer.
        final long endTime = timerCallback == null ? 0 : timerCallback.getEndTime();
        if (endTime <= 0) {
            return 0;
        }
        // An end time already in the past counts as no timer.
        long diff = endTime - SystemClock.elapsedRealtime();
        if (diff <= 0) {
            return 0;
        }
        return diff;
    }

    private Intent createQuitIntent() {
        return new Intent(getActivity(), MusicService.class).setAction("com.free.music.mp3.player.mp3.musicplayerpro.quitservice");
    }

    @Override
    public void onDestroyView() {
        final Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // Clearing the dismiss message while retained stops the dialog's teardown from
            // delivering a dismiss callback to this fragment.
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the display from the stored end time; the countdown started here is stopped
        // again in onStop.
        updateUi();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelCountdown();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_stop_timer, null);
        applyBackground(view);
        timerSeekBar = (SeekBar) view.findViewById(R.id.sb_timer);
        timerSeekBar.getThumb().setColorFilter(ContextCompat.getColor(getActivity(), R.color.main_color), PorterDuff.Mode.SRC_IN);
        // Progress is measured in whole minutes, from 0 to 120.
        timerSeekBar.setMax(120);
        timerText = (TextView) view.findViewById(R.id.tv_timer);
        final RelativeLayout timer = (RelativeLayout) view.findViewById(R.id.rl_timer);
        SwitchCompat switchButton = (SwitchCompat) view.findViewById(R.id.sw_duration);

        // On API 17 and below the switch gets an extra 150 px of top margin.
        if (Build.VERSION.SDK_INT <= 17) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) switchButton.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + 150, layoutParams.rightMargin, layoutParams.bottomMargin);
            switchButton.requestLayout();
        }

        // change content color
        switchButton.getThumbDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.MULTIPLY);
        // Turning the switch on only reveals the seek bar at 0 and schedules nothing; releasing
        // the seek bar later sets the alarm. Turning it off clears the end time, cancels any alarm
        // and stops the countdown.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showDuration(getString(R.string.default_position));
            if (isChecked) {
                timer.setVisibility(View.VISIBLE);
                timerSeekBar.setProgress(0);
            } else {
                if (timerCallback != null) {
                    timerCallback.setEndTime(0);
                }
                setAlarm(false);
                timer.setVisibility(View.GONE);
                cancelCountdown();
            }
        });
        timerSeekBar.setOnSeekBarChangeListener(new TimerSeekBarListener(this));


        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(view, false);
        return builder.build();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * The task is posted with no delay, so its first run subtracts a second at once. For example,
     * starting at 60,000 ms shows 00:59 immediately. Posting again while a countdown is already
     * running would run the task twice per second.
     */
    void startCountdown(long millis) {
        remainingMillis = millis;
        countingDown = true;
        handler.post(countdownTask);
    }

    long computeEndTime(int duration) {
        // For example, a duration of 15 minutes gives the current elapsedRealtime plus 900,000 ms.
        return SystemClock.elapsedRealtime() + duration * 60 * 1000;
    }

    public void setTimerCallback(TimerCallback c) {
        this.timerCallback = c;
    }

    /**
     * The background is a gradient between the selected theme's left and right colors.
     */
    protected void applyBackground(View view) {
        if (view != null) {
            ThemeItem theme = ThemeManager.getInstance().getSelectedTheme();
            view.setBackground(MediaUtils.createGradientDrawable(getActivity(), theme.leftColor, theme.rightColor));
        }
    }

    /**
     * Minutes are not wrapped at 60. For example, 125,000 ms gives "02:05", and 5,400,000 ms gives
     * "90:00".
     */
    String formatTime(long millis) {
        long minutes = millis / (60 * 1000);
        long seconds = (millis / 1000) % 60;

        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
