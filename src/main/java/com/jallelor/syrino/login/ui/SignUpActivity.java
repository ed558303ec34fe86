/*
 * Registers a new account with a phone number, an SMS verification code and a password, or signs
 * in through WeChat, then closes the screen. Sending a code starts a countdown on the send button
 * together with the server request. Registering stores the account, fetches the profile to fill it
 * in, announces the change and opens NickNameActivity with the user name. The next button needs a
 * valid number, a password and a code, and is rechecked on focus changes and code edits. The
 * WeChat flow matches the sign-in screen's, and an EventBus subscription to AccountTab finishes
 * this screen once an account is logged in.
 */
package com.jallelor.syrino.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.R;
import com.jallelor.syrino.navigation.AccountTab;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.dialog.LoadViewFragment;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.phone.PhoneUtils;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.network.grpc.ChannelFactory;
import com.jallelor.syrino.ui.BaseActivity;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.ToastUtils;
import com.jallelor.syrino.wxapi.WeChatAuth;
import com.hbb20.CountryCodePicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import app.syrino.auth.GetUserProfileResponse;

import java.util.Objects;

public class SignUpActivity extends BaseActivity implements Consumer<AccountTab> {

  @BindView(R.id.sign_up_toolbar)
  Toolbar toolbar;

  @BindView(R.id.password_input)
  AppCompatEditText passwordEditText;

  @BindView(R.id.sign_up_next_button)
  Button nextButton;

  @BindView(R.id.phone_number_input)
  AppCompatEditText phoneEditText;

  @BindView(R.id.sign_up_country_code_picker)
  CountryCodePicker countryCodePicker;

  @BindView(R.id.code_input)
  AppCompatEditText codeEditText;

  @BindView(R.id.btn_start)
  Button sendCodeButton;

  @BindView(R.id.tv_not_received)
  TextView countDownView;

  @BindView(R.id.sign_up_sign_in_button)
  Button signInButton;

  @BindView(R.id.sign_in_text)
  TextView signInText;

  @BindView(R.id.wechat_sign_up_button)
  ImageView weChatIcon;

  /**
   * The send request and the countdown each have their own disposable, and sendVerificationCode
   * will not start while either is active.
   */
  private Disposable sendCodeDisposable;
  private Disposable registerDisposable;
  private Disposable codeDisposable;
  private Disposable wechatDisposable;
  private Disposable eventDisposable;

  /**
   * Shared by registration and the WeChat flow, shown under tags ending in 2 and 1 respectively.
   */
  private LoadViewFragment loadingDialog = new LoadViewFragment();

  private Context appContext;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_sign_up);
    ButterKnife.bind(this);
    appContext = getApplicationContext();
    setTitle(R.string.sign_up);

    setSupportActionBar(toolbar);
    // Starts disabled; it is re-evaluated only on focus changes and on edits to the code field.
    PhoneUtils.setButtonEnabled(false, nextButton);
    PhoneUtils.configurePicker(countryCodePicker, phoneEditText);
    // Used only for the phone field: besides refreshing the button, it flags an invalid number
    // when focus leaves.
    View.OnFocusChangeListener focusListener =
        (v, hasFocus) -> {
          updateNextButton(passwordEditText.getText().toString(), codeEditText.getText().toString());
          if (!hasFocus && !PhoneUtils.isValidNumber(countryCodePicker)) {
            phoneEditText.setError(getString(R.string.invalid_number));
          }
        };
    passwordEditText.setOnFocusChangeListener(
        (view, focus) ->
            updateNextButton(passwordEditText.getText(), codeEditText.getText()));
    codeEditText.setOnFocusChangeListener(
        (view, focus) ->
            updateNextButton(passwordEditText.getText(), codeEditText.getText()));
    phoneEditText.setOnFocusChangeListener(focusListener);
    // Both onTextChanged and afterTextChanged refresh the button, so one edit evaluates it twice
    // with the same result.
    codeEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            updateNextButton(
                passwordEditText.getText(),
                codeEditText.getText()
            );
          }

          @Override
          public void afterTextChanged(Editable editable) {
            updateNextButton(
                passwordEditText.getText(),
                codeEditText.getText()
            );
          }
        });
    sendCodeButton.setOnClickListener(
        (view) -> {
          // The number is checked before anything is sent; an invalid one only shows a toast.
          if (PhoneUtils.isValidNumber(countryCodePicker)) {
            sendVerificationCode(PhoneUtils.formatPhoneNumber(countryCodePicker, phoneEditText));
          } else {
            ToastUtils.showToastOnUiThread(this, getString(R.string.invalid_number), Toast.LENGTH_LONG);
          }
        });
    nextButton.setOnClickListener(
        (v) -> {
          // The phone number is formatted through the picker; the password and code are sent as
          // typed.
          register(
              PhoneUtils.formatPhoneNumber(countryCodePicker, phoneEditText),
              passwordEditText.getText().toString(),
              codeEditText.getText().toString());
        });
    signInButton.setOnClickListener(
        (v) -> {
          startActivity(SignInActivity.createIntent(this));
        });
    // createIntent(context, true) sets this flag, and this screen uses it to hide the link
    // back to sign-in.
    boolean hideSignIn = getIntent().getBooleanExtra("hide_sign_in", false);
    if (hideSignIn) {
      signInButton.setVisibility(View.GONE);
      signInText.setVisibility(View.GONE);
    }

    weChatIcon.setOnClickListener(
        v -> WeChatAuth.awaitAuth(auth -> WeChatAuth.handleAuth(auth, this, bind -> {
          loadingDialog.show(getSupportFragmentManager(), SignUpActivity.class.getCanonicalName() + "1");

          wechatDisposable = GrpcRequests.weChatLogin(this, auth.code)
              .observeOn(Schedulers.io())
              .doOnSuccess(
                  response -> {
                    if (response.getBound()) {
                      // This runs on the io scheduler chosen above, so blockingGet does not wait
                      // on the UI thread.
                      GetUserProfileResponse res = GrpcRequests.getUserProfileByToken(this, response.getToken()).blockingGet();
                      String phone = res.getProfile().getAccount().getPhoneNumber();

                      User user = new User();

                      user.setPhoneNumber(phone);
                      user.setLoginType(User.LOGIN_WECHAT);
                      user.setToken(response.getToken());
                      AccountManager.cacheAccount(user, appContext);
                      AccountManager.persistAccount(user, appContext);
                      AccountManager.applyUserInfo(user, res.getProfile().getAuthInfo());
                      AccountManager.persistAccount(user, appContext);
                      AccountManager.notifyAccountChanged();
                    }
                  }
              )
              .observeOn(AndroidSchedulers.mainThread())
              .doOnEvent((result, throwable) -> loadingDialog.dismiss())
              .subscribe(response -> {
                if (response.getBound()) {
                  this.finish();
                } else {
                  new AlertDialog.Builder(this)
                      .setMessage(R.string.has_account_ask_bind)
                      .setNegativeButton(R.string.cancel, (dialog, which) -> this.finish())
                      .setPositiveButton(R.string.bind,
                          (dialog, which) -> startActivity(
                              WeChatBindActivity.createIntent(this, auth.code, response.getUserId())))
                      .show();
                }
              }, error -> ChannelFactory.handleError(error, this));
        })));

    AppUtils.focusEditText(this, phoneEditText);
    // From here on, a posted AccountTab finds a logged-in account and finishes this screen.
    eventDisposable = EventBus.getInstance().subscribe(AccountTab.class, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposes all five subscriptions, including a countdown that is still running.
    RxHelper.disposeAll(sendCodeDisposable, registerDisposable, codeDisposable, wechatDisposable, eventDisposable);
  }

  /**
   * Example: a valid number and a password with an empty code leave the button disabled; all three
   * checks must pass.
   */
  private void updateNextButton(CharSequence password, CharSequence code) {
    boolean enabled =
        PhoneUtils.isValidNumber(countryCodePicker)
            && PhoneUtils.isNotEmpty(password)
            && PhoneUtils.hasText(code);
    PhoneUtils.setButtonEnabled(enabled, nextButton);
  }

  private void sendVerificationCode(CharSequence phoneNumber) {
    // A tap is ignored while the previous request or countdown is running; once both have ended a
    // new code can be requested.
    if (RxHelper.isActive(sendCodeDisposable) || RxHelper.isActive(codeDisposable)) {
      return;
    }
    // The countdown starts before the request and is not tied to it, so it keeps running even if
    // the request fails.
    codeDisposable = PhoneUtils.startCountdown(sendCodeButton, countDownView);
    sendCodeDisposable =
        GrpcRequests.requestVerificationCode(appContext, phoneNumber.toString())
            .subscribe(
                (ignored) -> {
                  // The success value is ignored; the toast is the only confirmation that the code
                  // was sent.
                  ToastUtils.showToastOnUiThread(
                      appContext,
                      getString(R.string.verification_code_sent),
                      Toast.LENGTH_LONG);
                },
                (t) -> ChannelFactory.handleError(t, appContext));
  }

  private void register(String phone, String password, String otp) {
    // Ignores taps while a registration is still running.
    if (RxHelper.isActive(registerDisposable)) {
      return;
    }
    loadingDialog.show(getSupportFragmentManager(), SignUpActivity.class.getCanonicalName() + "2");

    // The phone number also serves as the initial user name.
    registerDisposable = GrpcRequests.register(appContext, phone, otp, phone, password)
        .observeOn(Schedulers.io())
        .flatMap(
            t -> {
              AppLog.verbose("sign up");
              User user = new User();
              user.setPhoneNumber(phone);
              user.setLoginType(User.LOGIN_PHONE);
              AccountManager.setPassword(user, password, appContext);
              // The registration response's value is the session token, stored before the profile
              // request is returned.
              user.setToken(t.getValue());
              // The local user name is the same phone number sent in the request, and is later
              // passed to NickNameActivity.
              user.setUserName(phone);
              AccountManager.cacheAccount(user, appContext);
              AccountManager.persistAccount(user, appContext);
              return GrpcRequests.getUserProfile(appContext);
            })
        .map(
            profileResponse -> {
              AppLog.verbose("userProfile");
              User user = AccountManager.loadAccount(appContext);
              // Unlike sign-in, a missing stored account throws here; map turns that into an
              // error, so the dialog closes and handleError runs instead of opening
              // NickNameActivity.
              Objects.requireNonNull(user);
              AccountManager.applyUserInfo(user, profileResponse.getProfile().getAuthInfo());
              AccountManager.persistAccount(user, appContext);
              AccountManager.notifyAccountChanged();
              // The user is emitted so the main-thread subscriber can read the user name.
              return user;
            })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnEvent((result, throwable) -> loadingDialog.dismiss())
        .subscribe(
            user -> {
              AppLog.verbose("subscribe");
              // NickNameActivity is started before this screen finishes.
              startActivity(NickNameActivity.createIntent(appContext, user.getUserName()));
              this.finish();
            },
            error -> ChannelFactory.handleError(error, appContext));
  }

  public static Intent createIntent(Context context) {
    // The default intent leaves the sign-in link visible.
    return createIntent(context, false);
  }

  @Override
  public void accept(AccountTab accountTab) {
    // Other AccountTab events are ignored while no account is logged in.
    if (AccountManager.isLoggedIn(this)) {
      this.finish();
    }
  }

  public static Intent createIntent(Context context, boolean hideSignIn) {
    Intent intent = new Intent(context, SignUpActivity.class);
    // Stored under the same hide_sign_in key that onCreate reads, with false as its default.
    intent.putExtra("hide_sign_in", hideSignIn);
    return intent;
  }
}
