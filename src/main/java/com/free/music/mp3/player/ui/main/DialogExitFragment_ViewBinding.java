/*
 * Butter Knife binding that finds the exit dialog's ad container and its checkbox, exit and cancel
 * views. It wires each of the three controls to a listener that holds this binding and the
 * fragment, and unbind tears all of it down. The controls are kept in fields so that unbind can
 * detach their listeners.
 */
package com.free.music.mp3.player.ui.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

public class DialogExitFragment_ViewBinding implements Unbinder {
    private DialogExitFragment target;
    private View cbNeverShowAgain;
    private View tvExit;
    private View tvCancel;

    public DialogExitFragment_ViewBinding(DialogExitFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from the layout, and the quoted field or
        // method name goes into the error message.
        target.llAdsContainerExit = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_exit, "field 'llAdsContainerExit'", RelativeLayout.class);
        View cb_never_show_again = Utils.findRequiredView(source, R.id.cb_never_show_again, "method 'onCheckedChanged'");
        cbNeverShowAgain = cb_never_show_again;
        ((CompoundButton) cb_never_show_again).setOnCheckedChangeListener(new DialogExitCheckedListener(this, target));
        View tv_exit = Utils.findRequiredView(source, R.id.tv_exit, "method 'onExitApp'");
        tvExit = tv_exit;
        tv_exit.setOnClickListener(new ExitAppClickListener(this, target));
        View tv_cancel = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
        tvCancel = tv_cancel;
        tv_cancel.setOnClickListener(new CancelClickListener(this, target));
    }


    @Override
    public void unbind() {
        DialogExitFragment target = this.target;
        // A second unbind call fails here because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAdsContainerExit = null;

        ((CompoundButton) cbNeverShowAgain).setOnCheckedChangeListener(null);
        cbNeverShowAgain = null;
        tvExit.setOnClickListener(null);
        tvExit = null;
        tvCancel.setOnClickListener(null);
        tvCancel = null;

    }
}
