/*
 * Binds ChooseTimeToHideSongDialog's fields to views of its inflated layout and attaches one click
 * listener per clickable view. Each clickable view is kept in a field so unbind can detach its
 * listener. The constructor needs a layout holding every id, since each required lookup fails when
 * one is missing. unbind clears the dialog's fields and the listeners, and works only once per
 * instance.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

public class ChooseTimeToHideSongDialog_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; that is the guard against a second unbind.
     */
    private ChooseTimeToHideSongDialog target;
    /**
     * Views that got a listener here and must have it removed in unbind.
     */
    private View otherOptionView;
    private View otherEditView;
    private View option1View;
    private View option2View;
    private View option3View;
    private View option4View;
    private View option5View;
    private View okButton;
    private View cancelButton;

    public ChooseTimeToHideSongDialog_ViewBinding(ChooseTimeToHideSongDialog viewBinding, View view) {
        this.target = viewBinding;
        // The radio group is only bound to a field and gets no listener.
        viewBinding.radioGroupOption = Utils.findRequiredViewAsType(view, R.id.radio_group, "field 'radioGroupOption'", RadioGroup.class);
        // The same view serves as the listener target and, cast to RadioButton, as the field; the
        // description string is only used in the error raised when the view is missing or of the
        // wrong type.
        View findRequiredView = Utils.findRequiredView(view, R.id.rd_other, "field 'rd_other' and method 'onOptionOther'");
        viewBinding.rd_other = Utils.castView(findRequiredView, R.id.rd_other, "field 'rd_other'", RadioButton.class);
        this.otherOptionView = findRequiredView;
        findRequiredView.setOnClickListener(new OptionOtherClickListener(this, viewBinding));
        findRequiredView = Utils.findRequiredView(view, R.id.et_orther, "field 'et_other' and method 'onClickEdit'");
        viewBinding.et_other = Utils.castView(findRequiredView, R.id.et_orther, "field 'et_other'", EditText.class);
        this.otherEditView = findRequiredView;
        findRequiredView.setOnClickListener(new EditTimeClickListener(this, viewBinding));
        // Each preset button gets its own listener here; the list field for these buttons is
        // filled at the end.
        findRequiredView = Utils.findRequiredView(view, R.id.rd_option_1, "method 'onOptionChoose'");
        this.option1View = findRequiredView;
        findRequiredView.setOnClickListener(new FirstOptionChooseClickListener(this, viewBinding));
        findRequiredView = Utils.findRequiredView(view, R.id.rd_option_2, "method 'onOptionChoose'");
        this.option2View = findRequiredView;
        findRequiredView.setOnClickListener(new SecondOptionChooseClickListener(this, viewBinding));
        findRequiredView = Utils.findRequiredView(view, R.id.rd_option_3, "method 'onOptionChoose'");
        this.option3View = findRequiredView;
        findRequiredView.setOnClickListener(new ThirdOptionChooseClickListener(this, viewBinding));
        findRequiredView = Utils.findRequiredView(view, R.id.rd_option_4, "method 'onOptionChoose'");
        this.option4View = findRequiredView;
        findRequiredView.setOnClickListener(new FourthOptionChooseClickListener(this, viewBinding));
        findRequiredView = Utils.findRequiredView(view, R.id.rd_option_5, "method 'onOptionChoose'");
        this.option5View = findRequiredView;
        findRequiredView.setOnClickListener(new FifthOptionChooseClickListener(this, viewBinding));
        // OK and cancel get separate listeners; the dialog's onClickFinish tells them apart by
        // view id.
        findRequiredView = Utils.findRequiredView(view, R.id.btn_ok, "method 'onClickFinish'");
        this.okButton = findRequiredView;
        findRequiredView.setOnClickListener(new FinishClickListener(this, viewBinding));
        findRequiredView = Utils.findRequiredView(view, R.id.btn_cancel, "method 'onClickFinish'");
        this.cancelButton = findRequiredView;
        findRequiredView.setOnClickListener(new SecondFinishClickListener(this, viewBinding));
        // Order rd_option_1 to rd_option_5 fixes the list indexes 0 to 4 that the dialog's
        // applyHideTime relies on.
        viewBinding.listRadioButton = Utils.listOf(new RadioButton[]{Utils.findRequiredViewAsType(view, R.id.rd_option_1, "field 'listRadioButton'", RadioButton.class), Utils.findRequiredViewAsType(view, R.id.rd_option_2, "field 'listRadioButton'", RadioButton.class), Utils.findRequiredViewAsType(view, R.id.rd_option_3, "field 'listRadioButton'", RadioButton.class), Utils.findRequiredViewAsType(view, R.id.rd_option_4, "field 'listRadioButton'", RadioButton.class), Utils.findRequiredViewAsType(view, R.id.rd_option_5, "field 'listRadioButton'", RadioButton.class)});
    }

    @Override
    public void unbind() {
        ChooseTimeToHideSongDialog chooseTimeToHideSongDialog = this.target;
        if (chooseTimeToHideSongDialog == null) {
            // A second unbind ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so the guard trips on any later call.
        this.target = null;
        chooseTimeToHideSongDialog.radioGroupOption = null;
        chooseTimeToHideSongDialog.rd_other = null;
        chooseTimeToHideSongDialog.et_other = null;
        chooseTimeToHideSongDialog.listRadioButton = null;
        // Removing the listeners stops the views from holding objects that reference this binding
        // and the dialog.
        this.otherOptionView.setOnClickListener(null);
        this.otherOptionView = null;
        this.otherEditView.setOnClickListener(null);
        this.otherEditView = null;
        this.option1View.setOnClickListener(null);
        this.option1View = null;
        this.option2View.setOnClickListener(null);
        this.option2View = null;
        this.option3View.setOnClickListener(null);
        this.option3View = null;
        this.option4View.setOnClickListener(null);
        this.option4View = null;
        this.option5View.setOnClickListener(null);
        this.option5View = null;
        this.okButton.setOnClickListener(null);
        this.okButton = null;
        this.cancelButton.setOnClickListener(null);
        this.cancelButton = null;
    }
}
