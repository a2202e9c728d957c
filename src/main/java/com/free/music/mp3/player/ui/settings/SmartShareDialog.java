/*
 * Shows a dialog for entering a receive key and hands that key to ReceiverService as queued
 * background work. onCreateDialog inflates the layout, binds the key field and buttons through
 * ButterKnife, and wraps the view in a MaterialDialog. Cancel just dismisses, while OK validates
 * the key and enqueues it first.
 */
package com.free.music.mp3.player.ui.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.free.music.mp3.player.mp3.musicplayerpro.R;
import com.free.music.mp3.player.utils.MediaUtils;
import com.free.music.mp3.player.utils.sendanywheresdk.ReceiverService;

public class SmartShareDialog extends DialogFragment {

    /**
     * JobIntentService expects the same job id for every enqueue of one service class, so this
     * value stays fixed.
     */
    private static final int RECEIVE_JOB_ID = 1010;

    @BindView(R.id.tv_key_smart_share)
    EditText tv_key_smart_share;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.dialog_smart_share, null);
        // Binding here sets tv_key_smart_share, which onclickOk reads, and hooks up the OK and
        // Cancel buttons.
        ButterKnife.bind(this, inflate);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(inflate, false);
        return builder.build();
    }

    @OnClick(R.id.btn_cancel)
    public void onClickCancel() {
        dismiss();
    }

    /**
     * An empty key is refused and the dialog stays open. Otherwise the key is handed to
     * ReceiverService, which downloads the files and reports through notifications.
     */
    @OnClick(R.id.btn_ok)
    public void onclickOk() {
        // Trimming makes a key made only of spaces count as empty.
        String key = tv_key_smart_share.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            MediaUtils.showToastResource(getActivity(), R.string.smartshare_invalid_key);
            return;
        }
        Intent intent = new Intent(getActivity(), ReceiverService.class);
        intent.putExtra("key_extra", key);
        // The work is queued on the application context and outlives this dialog, which is
        // dismissed right after.
        JobIntentService.enqueueWork(getActivity().getApplicationContext(), ReceiverService.class, RECEIVE_JOB_ID, intent);
        dismiss();
    }

}
