/*
 * Lets the user set a nickname: it prefills any nick_name extra, keeps the submit button and field
 * errors in step with the text length, and on submit sends the name through
 * GrpcRequests.updateProfile. On success, the name is written into the stored account and
 * notifyAccountChanged is called on an io thread, then the screen finishes on the main thread; a
 * reply with success false only dismisses the loading dialog. A single subscription blocks repeat
 * submits and is disposed in onDestroy.
 */
package com.jallelor.syrino.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import androidx.annotation.Nullable;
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
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class NickNameActivity extends BaseActivity {

    @BindView(R.id.set_nickname_input)
    AppCompatEditText nickNameInput;
    @BindView(R.id.nick_name_submit)
    Button nextButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Context context;
    /**
     * Holds the in-flight update; submitNickName ignores taps while it is active.
     */
    private Disposable subscription;
    /**
     * Single loading dialog created with the activity and reused for every submit.
     */
    private LoadViewFragment loadingDialog = LoadViewFragment.newInstance(null);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        ButterKnife.bind(this);
        context = getApplicationContext();

        setTitle(R.string.set_nick_name);
        setSupportActionBar(toolbar);

        //接收传值
        Intent intent = getIntent();
        // createIntent always puts this extra, possibly with a null value, so hasExtra is then
        // true and setText receives null, which leaves the field empty.
        if (intent.hasExtra("nick_name")) {
            nickNameInput.setText(intent.getStringExtra("nick_name"));
        }

        // The initial button state is set before the watcher is attached, so the prefill shows no
        // length error.
        updateNextButton(nickNameInput.getText().toString());
        AppUtils.focusEditText(this, nickNameInput);
        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            // 输入字符后
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit clears the previous error first; afterTextChanged may then set a new
                // one.
                nickNameInput.setError(null);
                updateNextButton(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButton(editable.toString());
                // Errors are set for length 0 and above 20, e.g. a 21-character name gets
                // bad_nickname_length, while the button follows PhoneUtils.isValidLength, whose
                // bounds live there.
                int length = nickNameInput.getText().toString().length();
                if (length < 1) {
                    nickNameInput.setError(NickNameActivity.this.getString(R.string.empty_nickname));
                }
                if (length > 20) {
                    nickNameInput.setError(NickNameActivity.this.getString(R.string.bad_nickname_length));
                }
            }
        });

        nextButton.setOnClickListener(view -> {
            String nickName = nickNameInput.getText().toString();
            // isValidLength is checked again at tap time; an invalid name does nothing and shows
            // no message.
            if (PhoneUtils.isValidLength(nickName)) {
                submitNickName(nickName);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxHelper.disposeAll(subscription);
    }

    private void updateNextButton(String text) {
        PhoneUtils.setButtonEnabled(PhoneUtils.isValidLength(text),
                nextButton);
    }

    /**
     * Returns early while a request is active; the name goes to updateProfile with an empty string
     * as the second value. doOnEvent dismisses the dialog on success and error before the
     * subscriber runs.
     */
    private void submitNickName(String nickName) {
        if (RxHelper.isActive(subscription)) {
            return;
        }

        loadingDialog.show(getSupportFragmentManager(), NickNameActivity.class.getCanonicalName()); //对话框
        subscription = GrpcRequests.updateProfile(context, nickName, "") //发起修改个人信息的请求
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess(response -> {
                    AppLog.debug("userProfile");
                    // The name is saved locally and notifyAccountChanged is called only when
                    // response.getSuccess() is true and an account is stored.
                    if (response.getSuccess()) {
                        User user = AccountManager.loadAccount(context);//获取个人信息
                        if (user == null) {
                            return;
                        }
                        user.setUserName(nickName); //修改用户名

                        // The account is saved before listeners are notified, so they see the new
                        // name when they reload it.
                        AccountManager.persistAccount(user, context); //保存用户信息
                        AccountManager.notifyAccountChanged();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((response, throwable) -> loadingDialog.dismiss())
                .subscribe(
                        response -> {
                            // Only a successful reply closes the screen; otherwise it stays open
                            // with no message.
                            if (response.getSuccess()) {
                                AppLog.debug("subscribe:" + response.getSuccess());
                                finish();
                            }
                        },
                        throwable -> ChannelFactory.handleError(throwable, context)
                );
    }

    /**
     * nickName may be null; the extra is still added, and onCreate then leaves the field empty.
     */
    public static Intent createIntent(final Context context, @Nullable final String nickName) {
        return new Intent(context, NickNameActivity.class).putExtra("nick_name", nickName);
    }
}
