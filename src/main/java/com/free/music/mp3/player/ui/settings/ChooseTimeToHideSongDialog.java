/*
 * Dialog for choosing a duration in milliseconds, either one of five presets of 3, 5, 10, 15 or 30
 * seconds or a custom number of seconds, stored with PreferenceUtils.setDurationHideSong.
 * onCreateDialog binds the views, reads the stored duration and checks the matching option; option
 * clicks only update the pending value. OK validates a custom entry, saves, passes the value to
 * the finish listener through the button's tag and dismisses. Cancel notifies the listener and
 * dismisses without saving.
 */
package com.free.music.mp3.player.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.music.mp3.player.storage.local.prefs.PreferenceUtils;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.utils.MediaUtils;
import com.utility.UtilsLib;

import java.util.List;

public class ChooseTimeToHideSongDialog extends DialogFragment {
    @BindView(R.id.et_orther)
    EditText et_other;
    /**
     * Optional; gets the OK button tagged with the chosen milliseconds, or the cancel button.
     */
    private View.OnClickListener finishListener = null;
    /**
     * Pending choice in milliseconds; written to preferences only when OK is pressed.
     */
    private long hideTimeMillis = 0;
    /**
     * Order fixes the indexes applyHideTime uses: 0 is 3 s through 4 is 30 s.
     */
    @BindViews({
            R.id.rd_option_1,
            R.id.rd_option_2,
            R.id.rd_option_3,
            R.id.rd_option_4,
            R.id.rd_option_5
    })
    List<RadioButton> listRadioButton;
    @BindView(R.id.radio_group)
    RadioGroup radioGroupOption;
    @BindView(R.id.rd_other)
    RadioButton rd_other;

    public void setFinishListener(View.OnClickListener onClickListener) {
        this.finishListener = onClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_time_hide_song, null);
        // Must bind before applyHideTime, which touches the bound views.
        ButterKnife.bind(this, inflate);
        hideTimeMillis = PreferenceUtils.getDurationHideSong(getActivity());
        applyHideTime(hideTimeMillis);
        et_other.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // For editor action ids 2 through 6 the keyboard is hidden; returning false leaves
                // the editor's default handling in place.
                switch (i) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        UtilsLib.showOrHideKeyboard(getActivity(), false);
                        break;
                }
                return false;
            }
        });
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // False means the custom view is not wrapped in a scroll view.
        builder.customView(inflate, false);
        return builder.build();
    }

    @OnClick({R.id.et_orther})
    public void onClickEdit() {
        // Tapping the field selects the custom option and clears the preset selection.
        rd_other.setChecked(true);
        radioGroupOption.clearCheck();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClickFinish(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (finishListener != null) {
                    finishListener.onClick(view);
                }
                dismiss();
                return;
            case R.id.btn_ok:
                // A custom choice with empty text or a value of zero or less shows an error toast
                // and keeps the dialog open, saving nothing.
                if (rd_other.isChecked() && (TextUtils.isEmpty(et_other.getText().toString()) || Long.valueOf(et_other.getText().toString()) <= 0)) {
                    MediaUtils.showToastResource(getActivity(), R.string.msg_error_input);
                    return;
                }
                if (rd_other.isChecked() && !TextUtils.isEmpty(et_other.getText().toString())) {
                    // Seconds become milliseconds, e.g. "20" gives 20000.
                    hideTimeMillis = Long.valueOf(et_other.getText().toString()) * 1000;
                }
                // With a preset checked, this saves the value set by onOptionChoose or the one
                // loaded at creation.
                PreferenceUtils.setDurationHideSong(getActivity(), hideTimeMillis);
                if (finishListener != null) {
                    // The tag holds the value as a boxed Long.
                    view.setTag(hideTimeMillis);
                    finishListener.onClick(view);
                }
                dismiss();
                return;
            default:
                return;
        }
    }

    @OnClick({R.id.rd_option_1, R.id.rd_option_2, R.id.rd_option_3, R.id.rd_option_4, R.id.rd_option_5})
    public void onOptionChoose(View view) {
        // Leaving the custom option unchecks it and clears its text, so OK uses the preset value
        // set below.
        if (rd_other.isChecked()) {
            rd_other.setChecked(false);
        }
        et_other.setText("");
        UtilsLib.showOrHideKeyboard(getActivity(), false);
        switch (view.getId()) {
            case R.id.rd_option_1:
                hideTimeMillis = 1000 * 3;
                return;
            case R.id.rd_option_2:
                hideTimeMillis = 1000 * 5;
                return;
            case R.id.rd_option_3:
                hideTimeMillis = 1000 * 10;
                return;
            case R.id.rd_option_4:
                hideTimeMillis = 1000 * 15;
                return;
            case R.id.rd_option_5:
                hideTimeMillis = 1000 * 30;
                return;
            default:
                return;
        }
    }

    @OnClick({R.id.rd_other})
    public void onOptionOther() {
        rd_other.setChecked(true);
        radioGroupOption.clearCheck();
    }

    /**
     * Maps an exact stored value to its preset; 0 checks the first preset without changing
     * hideTimeMillis. Any other value shows as custom seconds by integer division, e.g. 20000
     * gives "20" and 1500 gives "1", with the cursor placed after the text.
     */
    private void applyHideTime(long millis) {
        if (millis == 0) {
            et_other.setText("");
            listRadioButton.get(0).setChecked(true);
        } else if (millis == 1000 * 3) {
            listRadioButton.get(0).setChecked(true);
        } else if (millis == 1000 * 5) {
            listRadioButton.get(1).setChecked(true);
        } else if (millis == 1000 * 10) {
            listRadioButton.get(2).setChecked(true);
        } else if (millis == 1000 * 15) {
            listRadioButton.get(3).setChecked(true);
        } else if (millis == 1000 * 30) {
            listRadioButton.get(4).setChecked(true);
        } else {
            String seconds = String.valueOf(millis / 1000);
            rd_other.setChecked(true);
            et_other.setText(seconds);
            et_other.setSelection(seconds.length());
        }
    }
}
