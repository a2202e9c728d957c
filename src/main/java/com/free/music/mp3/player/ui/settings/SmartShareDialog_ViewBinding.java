/*
 * Binds SmartShareDialog's key field and its OK and Cancel buttons, attaching listeners that call
 * onclickOk and onClickCancel. unbind undoes this once and throws on a repeat call.
 */
package com.free.music.mp3.player.ui.settings;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.music.mp3.player.mp3.musicplayerpro.R;

/**
 * It implements Unbinder directly, so unbind has no base binding to release.
 */
public class SmartShareDialog_ViewBinding implements Unbinder {
  private SmartShareDialog dialog;
  private View okButton;
  private View cancelButton;

  public SmartShareDialog_ViewBinding(SmartShareDialog dialog, View source) {
    this.dialog = dialog;
    // This throws if the layout lacks the field or the field is not an EditText.
    dialog.tv_key_smart_share=Utils.findRequiredViewAsType(source,R.id.tv_key_smart_share, "field 'tv_key_smart_share'", EditText.class);
      View view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onclickOk'");
      okButton=view;
      view.setOnClickListener(new SmartShareOkClickListener(this, dialog));

      view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
      cancelButton=view;
      view.setOnClickListener(new SmartShareCancelClickListener(this, dialog));
  }

  @Override
  public void unbind() {
   SmartShareDialog dialog = this.dialog;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.dialog = null;
    dialog.tv_key_smart_share=null;


    // The listeners are removed so the buttons can no longer call into the dialog.
    okButton.setOnClickListener(null);
    okButton = null;

    cancelButton.setOnClickListener(null);
      cancelButton = null;
  }
}
