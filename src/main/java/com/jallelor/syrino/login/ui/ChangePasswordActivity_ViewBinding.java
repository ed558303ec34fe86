/*
 * Connects each @BindView field of ChangePasswordActivity to its view in the layout and clears
 * them again on unbind.
 */
package com.jallelor.syrino.login.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.oldPasswordText = Utils.findRequiredViewAsType(source, R.id.old_password_text, "field 'oldPasswordText'", AppCompatEditText.class);
    target.newPasswordText = Utils.findRequiredViewAsType(source, R.id.new_password_text, "field 'newPasswordText'", AppCompatEditText.class);
    target.confirmPasswordText = Utils.findRequiredViewAsType(source, R.id.confirm_password_text, "field 'confirmPasswordText'", AppCompatEditText.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'doneButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind throws because the first set target to null; nulling every field afterwards
    // drops the activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.oldPasswordText = null;
    target.newPasswordText = null;
    target.confirmPasswordText = null;
    target.doneButton = null;
  }
}
