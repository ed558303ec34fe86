/*
 * Wires NickNameActivity's toolbar, nickname input and submit button to their views: the
 * constructor looks each one up in the given root view by id and checks its type, and unbind()
 * clears the same three fields.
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

public class NickNameActivity_ViewBinding implements Unbinder {
  private NickNameActivity target;

  @UiThread
  public NickNameActivity_ViewBinding(NickNameActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nickNameInput = Utils.findRequiredViewAsType(source, R.id.set_nickname_input, "field 'nickNameInput'", AppCompatEditText.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.nick_name_submit, "field 'nextButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NickNameActivity target = this.target;
    // Because target is cleared before the fields are, a second unbind() call fails here instead
    // of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nickNameInput = null;
    target.nextButton = null;
  }
}
