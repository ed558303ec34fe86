/*
 * Binds the eight @BindView fields of ForgetPasswordActivity to views found by id under the given
 * root view, and unbind clears them.
 */
package com.jallelor.syrino.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.hbb20.CountryCodePicker;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.sendCodeButton = Utils.findRequiredViewAsType(source, R.id.send_code_button, "field 'sendCodeButton'", Button.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDownView'", TextView.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'phoneEditText'", AppCompatEditText.class);
    // The country picker is bound as its own field; onCreate later pairs it with the phone field
    // through PhoneUtils.configurePicker.
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.login_country_picker, "field 'countryCodePicker'", CountryCodePicker.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.code_edit_text, "field 'codeEditText'", AppCompatEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", AppCompatEditText.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", Button.class);
    // The toolbar is found by forget_password_toolbar, not the toolbar id used in the
    // change-password binding.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.forget_password_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only one unbind is allowed: the first call sets target to null, so a second one throws
    // IllegalStateException.
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight fields are reset so the activity keeps no references to the views after unbind.
    target.sendCodeButton = null;
    target.countDownView = null;
    target.phoneEditText = null;
    target.countryCodePicker = null;
    target.codeEditText = null;
    target.passwordEditText = null;
    target.nextButton = null;
    target.toolbar = null;
  }
}
