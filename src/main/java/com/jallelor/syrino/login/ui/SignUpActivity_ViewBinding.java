/*
 * Connects SignUpActivity's eleven view fields to its layout. The constructor looks up each id in
 * source, checks the view against the field's type and assigns it, failing with an exception that
 * names the field if a view is missing. unbind() nulls the same eleven fields. The order here
 * differs from the activity's declarations, but each id matches its field's @BindView annotation.
 */
package com.jallelor.syrino.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.hbb20.CountryCodePicker;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    // The target is kept only so unbind() can find the fields to clear.
    this.target = target;

    // Lookups run during construction, so setContentView must come before ButterKnife.bind, as
    // SignUpActivity.onCreate does.
    target.sendCodeButton = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'sendCodeButton'", Button.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.tv_not_received, "field 'countDownView'", TextView.class);
    target.signInButton = Utils.findRequiredViewAsType(source, R.id.sign_up_sign_in_button, "field 'signInButton'", Button.class);
    target.signInText = Utils.findRequiredViewAsType(source, R.id.sign_in_text, "field 'signInText'", TextView.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_number_input, "field 'phoneEditText'", AppCompatEditText.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.sign_up_country_code_picker, "field 'countryCodePicker'", CountryCodePicker.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeEditText'", AppCompatEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'passwordEditText'", AppCompatEditText.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.sign_up_next_button, "field 'nextButton'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.sign_up_toolbar, "field 'toolbar'", Toolbar.class);
    target.weChatIcon = Utils.findRequiredViewAsType(source, R.id.wechat_sign_up_button, "field 'weChatIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // Because target is nulled first, a second unbind() throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendCodeButton = null;
    target.countDownView = null;
    target.signInButton = null;
    target.signInText = null;
    target.phoneEditText = null;
    target.countryCodePicker = null;
    target.codeEditText = null;
    target.passwordEditText = null;
    target.nextButton = null;
    target.toolbar = null;
    target.weChatIcon = null;
  }
}
