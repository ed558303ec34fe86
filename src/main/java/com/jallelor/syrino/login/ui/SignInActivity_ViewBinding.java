/*
 * Connects SignInActivity's eight view fields to its layout: the constructor finds each view in
 * source by id, checks it against the field's type and assigns it to the activity, and unbind()
 * nulls the same eight fields. The quoted field names go into the exception message when a
 * required view is missing.
 */
package com.jallelor.syrino.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.hbb20.CountryCodePicker;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    // Lookups happen during construction, so the layout must already be set, as onCreate does with
    // setContentView before ButterKnife.bind.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.sign_in_toolbar, "field 'toolbar'", Toolbar.class);
    target.signUpButton = Utils.findRequiredViewAsType(source, R.id.sign_up_button, "field 'signUpButton'", Button.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneEditText'", AppCompatEditText.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.country_code_picker, "field 'countryCodePicker'", CountryCodePicker.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEditText'", AppCompatEditText.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.sign_in_button, "field 'nextButton'", Button.class);
    target.forgetPwdButton = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgetPwdButton'", Button.class);
    target.wechatIcon = Utils.findRequiredViewAsType(source, R.id.wechat_sign_in_button, "field 'wechatIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // target is cleared first, so unbinding twice throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.signUpButton = null;
    target.phoneEditText = null;
    target.countryCodePicker = null;
    target.passwordEditText = null;
    target.nextButton = null;
    target.forgetPwdButton = null;
    target.wechatIcon = null;
  }
}
