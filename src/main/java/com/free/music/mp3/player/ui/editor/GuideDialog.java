/*
 * The guide text sits in a scroll view that takes the remaining height, with the OK button below
 * it. The "do not show again" box is added and the showing counted only when the guide opens by
 * itself. OK stores the disable flag if that box is ticked.
 */
package com.free.music.mp3.player.ui.editor;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

/**
 * Explains the editor. When it opens by itself (not from the menu) each showing is counted and it
 * offers to stop opening by itself.
 */
class GuideDialog extends Dialog {

    GuideDialog(RingtoneEditActivity activity, boolean openedFromMenu) {
        super(activity);
        setTitle(R.string.act_guide);

        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        ScrollView scrollView = new ScrollView(activity);
        TextView content = new TextView(activity);
        content.setText(R.string.guide_content);
        scrollView.addView(content);
        // Zero height with weight 1 lets long text scroll while the OK button stays visible below
        // it.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The checkbox always exists so the OK handler can read it. When opened from the menu it
        // is never added, stays unchecked, and OK never disables the guide.
        CheckBox doNotShowAgain = new CheckBox(activity);
        doNotShowAgain.setText(R.string.guide_do_not_show_again);
        if (!openedFromMenu) {
            root.addView(doNotShowAgain, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The count goes up when the dialog is built, before it is shown.
            RatingPrefs.increaseGuideShowCount(activity);
        }

        Button okButton = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        okButton.setText(R.string.alert_ok_button);
        // The choice is stored only on OK; closing with back, which is allowed by default, keeps
        // the guide enabled.
        okButton.setOnClickListener(v -> {
            if (doNotShowAgain.isChecked()) {
                RatingPrefs.setGuideDisabled(activity, true);
            }
            dismiss();
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        root.addView(okButton, buttonParams);

        setContentView(root);
    }
}
