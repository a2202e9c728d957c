/*
 * ButterKnife-style binder that finds the dialog's seek bar, round-corners checkbox and preview
 * container in a source view and assigns them to the activity's fields. It wires the checkbox and
 * the OK button to adapter listeners that call back into the activity. unbind reverses this: it
 * nulls the fields and detaches both listeners.
 */
package com.free.music.mp3.player.pservices.appwidgets;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

public class DialogBlurActivity_ViewBinding implements Unbinder {
    private DialogBlurActivity target;

    private View checkBoxView;
    private View okButtonView;

    /**
     * The findRequired and castView helpers throw if a view is missing or of the wrong type,
     * naming the field or method in the message.
     */
    public DialogBlurActivity_ViewBinding(DialogBlurActivity target, View source) {
        this.target = target;
        target.sbOverlay = Utils.findRequiredViewAsType(source, R.id.sb_overlay, "field 'sbOverlay'", SeekBar.class);
        View checkBoxView = Utils.findRequiredView(source, R.id.ckEnableRound, "field 'ckEnableRound' and method 'onCheckedChanged'");
        target.ckEnableRound = Utils.castView(checkBoxView, R.id.ckEnableRound, "field 'ckEnableRound'", CheckBox.class);
        this.checkBoxView = checkBoxView;
        ((CompoundButton) checkBoxView).setOnCheckedChangeListener(new CheckedChangeListener(this, target));
        target.flPrevContainer = Utils.findRequiredViewAsType(source, R.id.fl_prev_container, "field 'flPrevContainer'", FrameLayout.class);
        View okButton = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickOk'");
        // The OK button has no activity field; it is kept here only so unbind can detach its
        // listener.
        this.okButtonView = okButton;
        okButton.setOnClickListener(new OkClickListener(this, target));
    }

    @Override
    public void unbind() {
        DialogBlurActivity target = this.target;
        // A second unbind throws, because target is nulled just below on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.sbOverlay = null;
        target.ckEnableRound = null;
        target.flPrevContainer = null;
        ((CompoundButton) this.checkBoxView).setOnCheckedChangeListener(null);
        this.checkBoxView = null;
        this.okButtonView.setOnClickListener(null);
        this.okButtonView = null;
    }
}
