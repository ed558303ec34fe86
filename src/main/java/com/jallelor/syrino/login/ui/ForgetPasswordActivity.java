/*
 * Resets a password by phone: the user picks a country, enters a number, requests a verification
 * code, then submits the code with a new password. sendCode starts a countdown on the send button
 * and asks the server for a code, refusing to start again while either the request or the
 * countdown is active. resetPassword shows a loading dialog, sends number, code and password, and
 * on success shows a dialog whose OK closes the screen. Focus and text listeners keep the next
 * button in step with the number, password and code, and all three subscriptions are disposed in
 * onDestroy.
 */
package com.jallelor.syrino.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.dialog.LoadViewFragment;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.network.grpc.ChannelFactory;
import com.jallelor.syrino.phone.PhoneUtils;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.ToastUtils;
import com.jallelor.syrino.ui.BaseActivity;
import com.hbb20.CountryCodePicker;

import io.reactivex.disposables.Disposable;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.send_code_button)
    Button sendCodeButton;
    @BindView(R.id.count_down)
    TextView countDownView;
    @BindView(R.id.phone_edit_text)
    AppCompatEditText phoneEditText;
    @BindView(R.id.login_country_picker)
    CountryCodePicker countryCodePicker;
    @BindView(R.id.code_edit_text)
    AppCompatEditText codeEditText;
    @BindView(R.id.password_edit_text)
    AppCompatEditText passwordEditText;
    @BindView(R.id.next_button)
    Button nextButton;
    @BindView(R.id.forget_password_toolbar)
    Toolbar toolbar;

    /**
     * Application context captured in onCreate; requests, toasts and error handling use it.
     */
    private Context context;
    /**
     * One disposable per operation: sendCode checks this and sendCodeSubscription, resetPassword
     * checks resetSubscription, so taps during running work are ignored.
     */
    private Disposable countDownSubscription;
    private Disposable sendCodeSubscription;
    private Disposable resetSubscription;
    /**
     * Single dialog instance reused for every reset request.
     */
    private LoadViewFragment loadingDialog = new LoadViewFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        ButterKnife.bind(this);
        context = getApplicationContext();
        setTitle(R.string.login);
        setSupportActionBar(toolbar);

        PhoneUtils.configurePicker(countryCodePicker, phoneEditText);
        // Null when the intent has no default_phone extra, which createIntent allows; setText with
        // null leaves the field empty.
        String defaultPhoneNumber =  getIntent().getStringExtra("default_phone");
        phoneEditText.setText(defaultPhoneNumber);
        // Starts disabled; only the listeners below can enable it.
        PhoneUtils.setButtonEnabled(false, nextButton);

        // Leaving the phone field while countryCodePicker.isValidFullNumber() is false marks the field invalid.
        phoneEditText.setOnFocusChangeListener((view, isFocused) -> {
            updateNextButton(passwordEditText.getText(), codeEditText.getText());
            if (!isFocused && !countryCodePicker.isValidFullNumber()) {
                phoneEditText.setError(getString(R.string.invalid_phone_number));
            }
        });

        // The password field has no text watcher, so its focus changes are what recheck the button
        // after password edits.
        passwordEditText.setOnFocusChangeListener((view, isFocused) -> {
            updateNextButton(passwordEditText.getText(), codeEditText.getText());
        });

        // Focus changes on the code field recheck the button as well, alongside its text watcher
        // below.
        codeEditText.setOnFocusChangeListener((view, isFocused) -> {
            updateNextButton(passwordEditText.getText(), codeEditText.getText());
        });

        // Only the code field has a text watcher; both callbacks run the same check, so the button
        // follows each keystroke in the code field.
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateNextButton(passwordEditText.getText(), codeEditText.getText());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButton(passwordEditText.getText(), codeEditText.getText());
            }
        });

        sendCodeButton.setOnClickListener((view) -> {
            // countryCodePicker.isValidFullNumber() is checked again at tap time. If it fails, a toast replaces
            // the request.
            if (countryCodePicker.isValidFullNumber()) {
                sendCode(PhoneUtils.formatPhoneNumber(countryCodePicker, phoneEditText));
            } else {
                ToastUtils.showToastOnUiThread(this, getString(R.string.invalid_phone_number), Toast.LENGTH_LONG);
            }
        });

        // The number is validated again at tap time, since the button state can lag edits to the
        // phone and password fields, which have no text watchers.
        nextButton.setOnClickListener((view) -> {
            if (countryCodePicker.isValidFullNumber()) {
                resetPassword(
                        PhoneUtils.formatPhoneNumber(countryCodePicker, phoneEditText),
                        passwordEditText.getText().toString(),
                        codeEditText.getText().toString());
            } else {
                ToastUtils.showToastOnUiThread(this, getString(R.string.invalid_phone_number), Toast.LENGTH_LONG);
            }
        });

        AppUtils.focusEditText(this, phoneEditText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxHelper.disposeAll(resetSubscription, sendCodeSubscription, countDownSubscription);

    }

    /**
     * Enabled only when the picker reports a valid number, the password passes isNotEmpty and the
     * code passes hasText.
     */
    private void updateNextButton(CharSequence password, CharSequence code) {
        PhoneUtils.setButtonEnabled(PhoneUtils.isValidNumber(countryCodePicker)
                        && PhoneUtils.isNotEmpty(password)
                        && PhoneUtils.hasText(code),
                nextButton);
    }


    /**
     * Returns early while a code request or the countdown is active. The countdown starts before
     * the request, so it runs even when the request fails; errors go to
     * ChannelFactory.handleError.
     */
    private void sendCode(CharSequence phoneNumber) {
        if (RxHelper.isActive(sendCodeSubscription) || RxHelper.isActive(countDownSubscription)) {
            return;
        }
        countDownSubscription = PhoneUtils.startCountdown(sendCodeButton, countDownView);

        sendCodeSubscription = GrpcRequests.requestVerificationCode(context, phoneNumber.toString())
                .subscribe(response -> {
                    // No observeOn is applied to this request, so the toast goes through the
                    // on-UI-thread helper.
                    ToastUtils.showToastOnUiThread(context, getString(R.string.chk_phone), Toast.LENGTH_LONG);
                }, (throwable) -> {
                    ChannelFactory.handleError(throwable, context);
                });
    }

    /**
     * Ignores taps while a reset is active. doOnEvent dismisses the loading dialog on success and
     * error alike, before the confirmation dialog or the error handler runs.
     */
    private void resetPassword(String phoneNumber, String password, String code) {
        if (RxHelper.isActive(resetSubscription)) {
            return;
        }

        loadingDialog.show(getSupportFragmentManager(), ForgetPasswordActivity.class.getCanonicalName());

        // The request takes phone, code, password, an order different from this method's
        // parameters.
        resetSubscription = GrpcRequests.resetPassword(
                        context,
                        phoneNumber,
                        code,
                        password)
                .doOnEvent((response, throwable) -> loadingDialog.dismiss())
                .subscribe(response -> {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.reset_ok)
                            .setMessage(R.string.login_new_password)
                            .setPositiveButton(R.string.dialog_ok, (dialogInterface, i) -> finish())
                            .show();
                }, (throwable) -> ChannelFactory.handleError(throwable, context));
    }

    /**
     * defaultPhone may be null; onCreate then shows an empty phone field.
     */
    public static Intent createIntent(final Context context, @Nullable final String defaultPhone) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra("default_phone", defaultPhone);
        return intent;
    }
}
