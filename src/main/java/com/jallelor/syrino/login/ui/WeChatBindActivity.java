/*
 * A screen that links an account to WeChat through a phone number and an SMS verification code.
 * onCreate reads the WeChat code and an optional union id from the intent. It wires the inputs so
 * that the bind button is enabled only while the number is valid and a code is typed. The
 * send-code button validates the number, starts a countdown and requests a code. The bind button
 * resolves the union id, either from the intent or through a WeChat login with the code, and then
 * calls the bind request. Every pending Rx request is held in a Disposable field and disposed in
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.phone.PhoneUtils;
import com.jallelor.syrino.dialog.LoadViewFragment;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.network.grpc.ChannelFactory;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.ToastUtils;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.ui.BaseActivity;
import com.hbb20.CountryCodePicker;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

/**
 * Bind an existing account to a WeChat account.
 */
public class WeChatBindActivity extends BaseActivity{
    @BindView(R.id.phone_bind_button)                   Button bindButton;
    @BindView(R.id.bind_toolbar)                        Toolbar toolbar;
    @BindView(R.id.bind_activity_send_code_button)      Button sendCodeButton;
    @BindView(R.id.bind_activity_country_code_picker)   CountryCodePicker countryCodePicker;
    @BindView(R.id.bind_activity_count_down_view)       TextView countDownView;
    @BindView(R.id.phone_bind_input) AppCompatEditText  phoneEditText;
    @BindView(R.id.verification_code_text)              AppCompatEditText verificationEditText;

    private Disposable countDownSubscription;
    private Disposable codeSubscription;
    private Disposable bindSubscription;

    Context context;
    private String weChatCode = null;
    private long unionId = -1;

    public WeChatBindActivity() {
        LoadViewFragment.newInstance("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_bind);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setTitle(R.string.activity_bind_task);

        context = getApplicationContext();
        // The button starts disabled, and only updateBindButton turns it on once the input is
        // valid.
        PhoneUtils.setButtonEnabled(false, bindButton);
        PhoneUtils.configurePicker(countryCodePicker, phoneEditText);
        weChatCode = getIntent().getStringExtra("we_chat_code");
        // -1 marks that no union id came with the intent, and getUnionIdObservable then looks it
        // up with the WeChat code.
        unionId = getIntent().getLongExtra("we_chat_union_id", -1);

        // Focus changes re-check the bind button, and the invalid-number error is set only when
        // focus leaves the field, so it does not show while the user is typing.
        phoneEditText.setOnFocusChangeListener((v, hasFocus) -> {
            updateBindButton(verificationEditText.getText().toString());
            if (!hasFocus && !PhoneUtils.isValidNumber(countryCodePicker)) {
                phoneEditText.setError(getString(R.string.dialog_message_invalid_phone_number));
            }
        });
        // Both fields share one watcher, so an edit in either field re-evaluates the bind button.
        phoneEditText.addTextChangedListener(textWatcher);
        verificationEditText.addTextChangedListener(textWatcher);

        sendCodeButton.setOnClickListener(v -> {
            if (PhoneUtils.isValidNumber(countryCodePicker)) {
                sendVerificationCode(PhoneUtils.formatPhoneNumber(countryCodePicker, phoneEditText));
            } else {
                ToastUtils.showToastOnUiThread(this, getString(R.string.dialog_message_invalid_phone_number), Toast.LENGTH_LONG);
            }
        });
        bindButton.setOnClickListener(v -> {
            // With no WeChat code the click does nothing, even when a union id was passed.
            if (weChatCode != null) {
                // The union id is resolved first, and then the bind request uses the formatted
                // number and the typed code. The subscription is kept so that onDestroy can
                // dispose it.
                this.bindSubscription = this.getUnionIdObservable().flatMap(unionId ->
                                GrpcRequests.bindWeChatAccount(context, unionId,
                                                              PhoneUtils.formatPhoneNumber(countryCodePicker, phoneEditText),
                                                              verificationEditText.getText().toString())
                ).subscribe((t, e) -> {
                    // The success value is ignored, and the screen closes only when handleError
                    // returns true for the callback's error.
                    if (ChannelFactory.handleError(e, context)) {
                        AppLog.info("TOKEN received");
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing all three subscriptions stops their callbacks after the activity is gone. A
        // null or finished one is passed along like the rest.
        RxHelper.disposeAll(countDownSubscription, codeSubscription, bindSubscription);
    }

    private void sendVerificationCode(CharSequence phoneNumber) {
        // A new code is requested only when neither the last request nor the countdown is still
        // active, so repeated taps during the countdown send nothing.
        if (!RxHelper.isActive(codeSubscription) && !RxHelper.isActive(countDownSubscription)) {
            countDownSubscription = PhoneUtils.startCountdown(sendCodeButton, countDownView);

            codeSubscription = GrpcRequests.requestVerificationCode(context, phoneNumber.toString())
                    .subscribe(success -> {
                        ToastUtils.showToastOnUiThread(context,
                                getString(R.string.toast_message_verification_sent),
                                Toast.LENGTH_LONG);
                    }, throwable -> {
                        // The return value of handleError is ignored here, and the countdown keeps
                        // running after a failed request.
                        ChannelFactory.handleError(throwable, context);

                    });
        }
    }

    /**
     * Both callbacks read the verification field no matter which field changed, so each keystroke
     * checks the button twice.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateBindButton(verificationEditText.getText());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateBindButton(verificationEditText.getText());
        }
    };

    /**
     * If the intent carried a union id, for example 42, this yields 42 with no network call.
     * Otherwise it runs the WeChat login with the code and takes the union id from its response.
     */
    private Single<Long> getUnionIdObservable() {
        if (this.unionId != -1) {
            return Single.just(this.unionId);
        } else {
            return GrpcRequests.weChatLogin(this.context, this.weChatCode).flatMap(weChatLoginResponse -> Single.just(weChatLoginResponse.getUnionId()));
        }
    }

    /**
     * The extra keys must match the ones onCreate reads. A null unionId leaves getLongExtra
     * returning its default of -1.
     */
    public static Intent createIntent(Context applicationContext, String code, @Nullable Long unionId) {
        Intent intent = new Intent(applicationContext, WeChatBindActivity.class);
        // Add extras or flags to the intent.
        intent.putExtra("we_chat_code", code).putExtra("we_chat_union_id", unionId);
        return intent;
    }

    private void updateBindButton(CharSequence verificationCode) {
        // Enable the bind button only with a valid phone number and a verification code.
        boolean validInput = PhoneUtils.isValidNumber(countryCodePicker)
                && PhoneUtils.hasText(verificationCode);
        PhoneUtils.setButtonEnabled(validInput, bindButton);
    }
}
