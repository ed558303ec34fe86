/*
 * Signs a user in with a phone number and password, or through WeChat, then stores the account and
 * closes the screen. Both flows show loadingDialog, do network and account storage work on the io
 * scheduler, and switch to the main thread to dismiss the dialog before finishing or passing
 * errors to ChannelFactory.handleError. The sign-in button is enabled only while the picker holds
 * a valid number and a password is typed. Subscriptions are kept in fields so onDestroy can
 * dispose them. An EventBus subscription to AccountTab closes the screen once an account is logged
 * in.
 */
package com.jallelor.syrino.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.ImageView;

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
import com.jallelor.syrino.wxapi.WeChatAuth;
import com.hbb20.CountryCodePicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import app.syrino.auth.GetUserProfileResponse;

/**
 * The activity is its own EventBus consumer: after onCreate subscribes, accept() receives each
 * posted AccountTab.
 */
public class SignInActivity extends BaseActivity implements Consumer<AccountTab> {

  @BindView(R.id.sign_in_toolbar)
  Toolbar toolbar;

  @BindView(R.id.sign_up_button)
  Button signUpButton;

  @BindView(R.id.phone_input)
  AppCompatEditText phoneEditText;

  @BindView(R.id.country_code_picker)
  CountryCodePicker countryCodePicker;

  @BindView(R.id.password)
  AppCompatEditText passwordEditText;

  @BindView(R.id.sign_in_button)
  Button nextButton;

  @BindView(R.id.wechat_sign_in_button)
  ImageView wechatIcon;

  @BindView(R.id.forgot_password)
  Button forgetPwdButton;

  /**
   * One dialog serves both flows; the phone login shows it under a tag ending in 2 and WeChat
   * under one ending in 1, and each chain dismisses it on success or error.
   */
  LoadViewFragment loadingDialog = new LoadViewFragment();

  /**
   * Kept so login() can ignore a tap while a request is still running.
   */
  private Disposable loginDisposable;
  private Disposable wechatDisposable;
  private Disposable eventDisposable;

  /**
   * Application context for the phone login chain and account storage, so that work refers to it
   * rather than to the activity.
   */
  private Context appContext;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_in);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    appContext = getApplicationContext();

    setTitle(R.string.sign_in);
    PhoneUtils.configurePicker(countryCodePicker, phoneEditText);
    signUpButton.setOnClickListener(
        (v) -> {
          // Passing true makes the sign-up screen hide its link back to sign-in.
          startActivity(SignUpActivity.createIntent(this, true));
        });
    nextButton.setOnClickListener(
        (v) -> {
          // The number is built from the picker and the input field; the password is sent as
          // typed.
          login(
              PhoneUtils.formatPhoneNumber(countryCodePicker, phoneEditText),
              passwordEditText.getText().toString());
        });
    phoneEditText.setOnFocusChangeListener(
        (v, hasFocus) -> {
          // The button depends on the phone number too, so it is refreshed on focus changes as
          // well as on text edits.
          updateLoginButton(passwordEditText.getText());
          // The error appears only when focus leaves the field with a number the picker judges
          // invalid.
          if (!hasFocus && !PhoneUtils.isValidNumber(countryCodePicker)) {
            phoneEditText.setError(getString(R.string.invalid_number));
          }
        });
    forgetPwdButton.setOnClickListener(
        (v) -> {
          // Passes the raw input text, not the picker-formatted number used for login.
          startActivity(ForgetPasswordActivity.createIntent(this,
              phoneEditText.getText().toString()));
        });

    phoneEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence chars, int start, int before, int after) {
          }

          @Override
          public void onTextChanged(CharSequence chars, int start, int before, int after) {
          }

          @Override
          public void afterTextChanged(Editable editable) {
            // Both watchers pass the password text, since updateLoginButton reads the phone number
            // through the picker itself.
            updateLoginButton(passwordEditText.getText());
          }
        });
    passwordEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence chars, int start, int before, int after) {
          }

          @Override
          public void onTextChanged(CharSequence chars, int start, int before, int after) {
          }

          @Override
          public void afterTextChanged(Editable editable) {
            updateLoginButton(passwordEditText.getText());
          }
        });
    AppUtils.focusEditText(this, phoneEditText);
    wechatIcon.setOnClickListener(
        v -> WeChatAuth.awaitAuth(auth -> WeChatAuth.handleAuth(auth, this, bind -> {
          loadingDialog.show(getSupportFragmentManager(), SignInActivity.class.getCanonicalName() + "1");

          // The response says whether this WeChat identity is already bound; doOnSuccess runs on
          // the io scheduler, so the blockingGet below waits for the profile off the UI thread.
          wechatDisposable = GrpcRequests.weChatLogin(this, auth.code)
              .observeOn(Schedulers.io())
              .doOnSuccess(
                  response -> {
                    if (response.getBound()) {
                      // The phone number comes from the profile fetched with the newly returned
                      // token.
                      GetUserProfileResponse res = GrpcRequests.getUserProfileByToken(this, response.getToken()).blockingGet();
                      String phone = res.getProfile().getAccount().getPhoneNumber();

                      User user = new User();

                      user.setPhoneNumber(phone);
                      user.setLoginType(User.LOGIN_WECHAT);
                      user.setToken(response.getToken());
                      // The account is stored with its token first, persisted again after
                      // applyUserInfo adds the profile's auth info, and only then announced.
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
                  // An unbound login asks whether to bind: Cancel closes the screen, Bind opens
                  // WeChatBindActivity with the same auth code and the returned user id.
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

    // Subscribed after all views are wired; from here on a logged-in account closes this screen.
    eventDisposable = EventBus.getInstance().subscribe(AccountTab.class, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    RxHelper.disposeAll(loginDisposable, wechatDisposable, eventDisposable);
  }

  private void login(String phoneNumber, String password) {
    // A running login ignores further taps; once the previous chain has ended, a new one may
    // start.
    if (RxHelper.isActive(loginDisposable)) {
      return;
    }
    loadingDialog.show(getSupportFragmentManager(), SignInActivity.class.getCanonicalName() + "2");

    loginDisposable = GrpcRequests.login(appContext, phoneNumber, password)
        .observeOn(Schedulers.io())
        .flatMap(
            loginResponse -> {
              AppLog.verbose("login");
              User user = new User();

              user.setPhoneNumber(phoneNumber);
              user.setLoginType(User.LOGIN_PHONE);
              AccountManager.setPassword(user, password, appContext);
              // The login response's value is stored as the session token.
              user.setToken(loginResponse.getValue());
              // The account is stored before the profile request is returned, so the doOnSuccess
              // step below can read it back through loadAccount.
              AccountManager.cacheAccount(user, appContext);
              AccountManager.persistAccount(user, appContext);
              return GrpcRequests.getUserProfile(appContext);
            })
        .observeOn(Schedulers.io())
        .doOnSuccess(
            profileResponse -> {
              AppLog.verbose("userProfile");
              User user = AccountManager.loadAccount(appContext);
              // With no stored account the profile is not applied and no change is announced, yet
              // the chain still succeeds and the screen finishes.
              if (user == null) return;
              AccountManager.applyUserInfo(user, profileResponse.getProfile().getAuthInfo());
              AccountManager.persistAccount(user, appContext);
              AccountManager.notifyAccountChanged();
            })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnEvent((profileResponse, throwable) -> loadingDialog.dismiss())
        .subscribe(
            profileResponse -> {
              AppLog.verbose("subscribe");
              this.finish();
            },
            error -> ChannelFactory.handleError(error, appContext));
  }

  /**
   * Example: a valid number with an empty password leaves the button disabled; the number is
   * checked through the picker, which configurePicker tied to phoneEditText in onCreate.
   */
  private void updateLoginButton(CharSequence password) {
    boolean enabled = PhoneUtils.isValidNumber(countryCodePicker)
        && PhoneUtils.isNotEmpty(password);

    PhoneUtils.setButtonEnabled(enabled, nextButton);
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, SignInActivity.class);
  }

  @Override
  public void accept(AccountTab accountTab) {
    // Other AccountTab events are ignored while no account is logged in.
    if (AccountManager.isLoggedIn(this)) {
      this.finish();
    }
  }
}
