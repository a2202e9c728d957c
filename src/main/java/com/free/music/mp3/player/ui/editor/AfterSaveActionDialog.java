/*
 * The layout is built in code. Both buttons call choose, which stores the pressed button's id in
 * the response, sends it to its target and closes the dialog.
 */
package com.free.music.mp3.player.ui.editor;

import android.app.Dialog;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

/**
 * Shown after a ringtone is saved. The response carries the id of the chosen button in arg1:
 * R.id.button_make_default to make the new file the default ringtone, anything else to close.
 */
class AfterSaveActionDialog extends Dialog {
    private final Message response;

    AfterSaveActionDialog(RingtoneEditActivity activity, Message response) {
        super(activity);
        this.response = response;
        setTitle(R.string.alert_title_success);
        // The dialog cannot be closed by back or an outside touch, so it only closes through a
        // button, and the response is sent.
        setCancelable(false);

        // 16dp in pixels. Example: at density 3, the padding is 48px; the bottom gets half.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView message = new TextView(activity);
        message.setText(R.string.set_default_ringtone);
        root.addView(message, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        // The close button has no id, so getId returns View.NO_ID (-1), which the handler treats
        // as "close".
        Button closeButton = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        closeButton.setText(R.string.file_save_button_cancel);
        closeButton.setOnClickListener(this::choose);
        buttons.addView(closeButton);
        Button makeDefaultButton = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        // This id is the value the handler compares arg1 against.
        makeDefaultButton.setId(R.id.button_make_default);
        makeDefaultButton.setText(R.string.alert_ok_button);
        makeDefaultButton.setOnClickListener(this::choose);
        buttons.addView(makeDefaultButton);
        root.addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(root);
    }

    private void choose(View button) {
        // arg1 must be set before sendToTarget, since the message is delivered with the fields it
        // has when sent.
        response.arg1 = button.getId();
        response.sendToTarget();
        dismiss();
    }
}
