/*
 * Builds a name field and a type spinner in code. Save checks the name, fills the response and
 * sends it. Cancel, or back (the dialog stays cancelable), closes the dialog without sending
 * anything, so the target gets no message.
 */
package com.free.music.mp3.player.ui.editor;

import android.app.Dialog;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.utils.MediaUtils;

/**
 * Asks for the name and the type of the file to save. Saving sends the response with the type in
 * arg1 (0 music, 1 alarm, 2 notification, 3 ringtone) and the name in obj. An empty name is
 * refused and the dialog stays open.
 */
class FileSaveDialog extends Dialog {
    /**
     * Index of the ringtone entry in the spinner. The order of the adapter entries below is the
     * arg1 code the target receives.
     */
    private static final int TYPE_RINGTONE = 3;

    private final Message response;
    private final EditText nameText;
    private final Spinner typeSpinner;

    FileSaveDialog(RingtoneEditActivity activity, String title, Message response) {
        super(activity);
        this.response = response;
        setTitle(R.string.action_save);

        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        nameText = new EditText(activity);
        nameText.setSingleLine(true);
        nameText.setHint(R.string.lbl_name);
        // Pre-filled with the title given by the activity, so the user can keep or edit it.
        nameText.setText(title);
        root.addView(nameText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        typeSpinner = new Spinner(activity);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new CharSequence[]{
                activity.getString(R.string.ringtone_type_music),
                activity.getString(R.string.ringtone_type_alarm),
                activity.getString(R.string.ringtone_type_notification),
                activity.getString(R.string.ringtone_type_ringtone)});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        // Ringtone is preselected.
        typeSpinner.setSelection(TYPE_RINGTONE);
        root.addView(typeSpinner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancelButton = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        cancelButton.setText(R.string.file_save_button_cancel);
        cancelButton.setOnClickListener(v -> dismiss());
        buttons.addView(cancelButton);
        Button saveButton = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        saveButton.setText(R.string.action_save);
        saveButton.setOnClickListener(v -> save());
        buttons.addView(saveButton);
        root.addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(root);
    }

    private void save() {
        // Surrounding spaces are dropped before the check. Example: "  " becomes "" and is
        // refused, while " My tone " is saved as "My tone".
        String name = nameText.getText().toString().trim();
        if (name.isEmpty()) {
            MediaUtils.showToastResource(getContext(), R.string.msg_song_title_empty);
            return;
        }
        response.obj = name;
        // The spinner position is the type code, as entries are listed in code order.
        response.arg1 = typeSpinner.getSelectedItemPosition();
        // The response is sent once, and only on a valid save; the dialog then closes.
        response.sendToTarget();
        dismiss();
    }
}
