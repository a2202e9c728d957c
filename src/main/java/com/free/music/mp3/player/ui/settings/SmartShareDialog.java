package com.free.music.mp3.player.ui.settings;

import android.support.v4.app.j;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

/**
 * Dialog whose key field and OK and Cancel handlers are wired by SmartShareDialog_ViewBinding.
 */
public class SmartShareDialog extends j {

    @BindView(R.id.tv_key_smart_share)
    EditText tv_key_smart_share;

    @OnClick(R.id.btn_cancel)
    public void onClickCancel() {
        throw null;
    }

    @OnClick(R.id.btn_ok)
    public void onclickOk() {
        throw null;
    }

}
