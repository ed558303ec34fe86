/*
 * Account details screen: it shows name, phone, published count and avatar, and offers name
 * editing, password change, log-out and avatar replacement. An AvatarUploadPresenter built in
 * onCreate receives this activity, and the public show methods update the views. Tapping the
 * avatar opens ScaleImageActivity for a result, and the returned Uri is handed to the presenter
 * for upload. The presenter is disposed in onDestroy.
 */
package com.jallelor.syrino.account.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.login.ui.ChangePasswordActivity;
import com.jallelor.syrino.login.ui.NickNameActivity;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.user.presenter.AvatarUploadPresenter;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.StatusBarHelper;
import com.jallelor.syrino.ui.AvatarView;
import com.jallelor.syrino.ui.BaseActivity;
import com.jallelor.syrino.ui.ScaleImageActivity;
import com.google.android.material.appbar.AppBarLayout;

public class AccountInfoActivity extends BaseActivity {

  @BindView(R.id.account_toolbar)
  Toolbar toolbar;

  @BindView(R.id.account_appbar)
  AppBarLayout mAppbarLayout;

  @BindView(R.id.image_avatar)
  AvatarView avatar;

  @BindView(R.id.text_user_name)
  TextView userNameText;

  @BindView(R.id.text_published_num)
  TextView publishedNumText;

  @BindView(R.id.text_follow_num)
  TextView followNumText;
  @BindView(R.id.text_phone)
  TextView phoneText;

  @BindView(R.id.image_edit_name)
  ImageView editNameImage;
  @BindView(R.id.button_log_out)
  Button logOutButton;
  @BindView(R.id.button_change_password)
  Button changePasswordButton;
  private AlertDialog logOutDialog;

  private AvatarUploadPresenter presenter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_info);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    setTitle(R.string.account);
    StatusBarHelper.setupStatusBar(this);
    presenter = new AvatarUploadPresenter(this);
    // The follow count view is hidden here, so showFollowCount updates text that is not displayed.
    followNumText.setVisibility(View.GONE);
    // The nickname screen receives the name currently shown in the text view, not a freshly loaded
    // value.
    editNameImage.setOnClickListener(
        (view) ->
            startActivity(NickNameActivity.createIntent(this, userNameText.getText().toString())));
    // The dialog is built once and reused by every log-out tap. OK records the action, clears the
    // stored account through AccountManager and closes this screen; Cancel only dismisses the
    // dialog.
    logOutDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.text_log_out_dialog_title)
        .setMessage(R.string.text_log_out_dialog_message)
        .setPositiveButton(R.string.ok, (dialog, which) -> {
          UmengHelper.trackUserAction(getApplicationContext(), UmengHelper.UserAction.LOG_OUT);
          AccountManager.clearAccount(getApplicationContext());
          finish();
        })
        .setNegativeButton(R.string.cancel, (dialog, which) -> {
        })
        .create();
    logOutButton.setOnClickListener(view -> logOutDialog.show());
    changePasswordButton.setOnClickListener(
        (view) -> startActivity(ChangePasswordActivity.createIntent(this)));
    // Nothing happens when the presenter's user has no avatar URL. Otherwise the URL is parsed
    // into a Uri for ScaleImageActivity, with 54321 as the request code that onActivityResult
    // checks.
    avatar.setOnClickListener(view -> {
      if (presenter.getUserInfo().getAvatarUrl() != null) {
        startActivityForResult(
            ScaleImageActivity.createIntent(
                this,
                Uri.parse(presenter.getUserInfo().getAvatarUrl()),
                true,
                getString(R.string.text_change_avatar)),
            54321);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a RESULT_OK reply to request 54321 that carries an Intent leads to an upload; other
    // results are ignored.
    if (requestCode == 54321
        && resultCode == RESULT_OK
        && data != null) {
      AppLog.debug(data.getData());
      presenter.uploadAvatar(data.getData());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.dispose();
  }

  public void showUserInfo(User userInfo) {
    showUserName(userInfo.getUserName());
    showPhone(userInfo.getPhoneNumber());
    showPublishedCount(userInfo.getPublishingCount());
    showAvatarInfo(userInfo);
    // Follow counts are always passed as zero and zero here.
    showFollowCount(0, 0);
  }

  public void showFollowCount(int followingCount, int followerCount) {
    followNumText.setText(getString(R.string.text_follow_and_follower, followingCount,
        followerCount));
  }

  public void showAvatarUrl(String avatarUrl) {
    avatar.updateAvatar(avatarUrl);
  }

  public void showAvatarInfo(User user) {
    avatar.setAvatar(user);
  }

  public void showUserName(String userName) {
    userNameText.setText(userName);
  }

  public void showPhone(String phone) {
    phoneText.setText(phone);
  }

  public void showPublishedCount(int publishedCount) {
    // A count of 0 shows the published_song_error text; any other value, for example 3, is
    // formatted into published_song_count.
    publishedNumText.setText(publishedCount != 0 ? getString(R.string.published_song_count, publishedCount) :
        getString(R.string.published_song_error));
  }
}
