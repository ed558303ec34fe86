/*
 * Lets the user change the account password: the done button is enabled only while the old, new
 * and confirmation fields all have text, and a tap sends a request only when new and confirmation
 * match. GrpcRequests.changePassword runs behind a loading dialog; on success the new password is
 * written into the stored account on an io thread, then on the main thread a toast reports the
 * outcome and the screen closes on success. The subscription field blocks a second request while
 * one is active and is disposed in onDestroy.
 */
package com.jallelor.syrino.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.dialog.LoadViewFragment;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.network.grpc.ChannelFactory;
import com.jallelor.syrino.phone.PhoneUtils;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.ToastUtils;
import com.jallelor.syrino.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.old_password_text)
    AppCompatEditText oldPasswordText;
    @BindView(R.id.new_password_text)
    AppCompatEditText newPasswordText;
    @BindView(R.id.confirm_password_text)
    AppCompatEditText confirmPasswordText;
    @BindView(R.id.done_button)
    Button doneButton;

    /**
     * Holds the in-flight change request; changePassword checks it so repeated taps during a
     * request are ignored.
     */
    Disposable subscription;
    /**
     * Created once in onCreate and reused for every request.
     */
    LoadViewFragment loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        ButterKnife.bind(this);
        setTitle(R.string.change_password);
        setSupportActionBar(toolbar);

        watchInput(oldPasswordText);
        watchInput(newPasswordText);
        watchInput(confirmPasswordText);

        AppUtils.focusEditText(this, oldPasswordText);

        // TextUtils.equals compares the contents of both texts; a mismatch puts an error on the
        // confirmation field and sends nothing.
        doneButton.setOnClickListener(view -> {
            if (!TextUtils.equals(newPasswordText.getText(), confirmPasswordText.getText())) {
                confirmPasswordText.setError(getString(R.string.password_not_equal));
            } else {
                changePassword(oldPasswordText.getText().toString(),
                        newPasswordText.getText().toString());
            }
        });
        // Sets the button's initial state before any text has changed.
        updateDoneButton(null, null, null);
        loadingDialog = LoadViewFragment.newInstance(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxHelper.disposeAll(subscription);
    }

    /**
     * All three fields share this watcher, which rechecks every field after any edit, not just the
     * edited one.
     */
    private void watchInput(AppCompatEditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDoneButton(oldPasswordText.getText(),
                        newPasswordText.getText(),
                        confirmPasswordText.getText());
            }
        });
    }

    /**
     * The button is enabled only when all three values pass PhoneUtils.isNotEmpty.
     */
    private void updateDoneButton(Editable oldPassword,
                                  Editable newPassword,
                                  Editable confirmPassword) {
        PhoneUtils.setButtonEnabled(PhoneUtils.isNotEmpty(oldPassword) &&
                        PhoneUtils.isNotEmpty(newPassword) &&
                        PhoneUtils.isNotEmpty(confirmPassword),
                doneButton);
    }

    /**
     * Returns early while a previous request is active. doOnEvent dismisses the loading dialog on
     * success and error alike before the subscriber runs. A reply with success false shows
     * chd_error and keeps the screen open; a thrown error goes to ChannelFactory.handleError
     * instead of a toast.
     */
    private void changePassword(String oldPassword, String newPassword) {
        if (RxHelper.isActive(subscription)) {
            return;
        }

        loadingDialog.show(getSupportFragmentManager(), ChangePasswordActivity.class.getCanonicalName());
        subscription = GrpcRequests.changePassword(
                getApplicationContext(),
                oldPassword,
                newPassword)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess(response -> {
                    // This step runs before AndroidSchedulers.mainThread() and the toast. If no account is stored, only
                    // the local save is skipped and the result is still shown.
                    if (response.getSuccess()) {
                        User user = AccountManager.loadAccount(getApplicationContext());
                        if (user == null) {
                            return;
                        }
                        // The stored password changes only after the server reports success, so a
                        // failed request leaves the saved account as it was.
                        AccountManager.setPassword(user, newPassword, getApplicationContext());
                        AccountManager.persistAccount(user, getApplicationContext());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((response, throwable) -> loadingDialog.dismiss())
                .subscribe(
                        response -> {
                            ToastUtils.showToastResource(getApplicationContext(),
                                    response.getSuccess() ? R.string.chd_ok : R.string.chd_error);
                            if (response.getSuccess()) {
                                finish();
                            }
                        },
                        throwable -> ChannelFactory.handleError(throwable, getApplicationContext())
                );
    }

    /**
     * Plain intent with no extras; the screen reads nothing from it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }
}
