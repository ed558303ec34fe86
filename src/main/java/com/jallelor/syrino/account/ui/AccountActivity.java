/*
 * Account screen: it shows the user's avatar and name and links to account details, feedback and
 * an external about page. The account is loaded asynchronously through AccountManager. Whenever an
 * AccountTab event arrives on the EventBus, accept cancels the running load and starts a new one.
 * Both subscriptions are held in fields and disposed in onDestroy.
 */
package com.jallelor.syrino.account.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.feedback.ui.FeedbackActivity;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.navigation.AccountTab;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.StatusBarHelper;
import com.jallelor.syrino.ui.AvatarView;
import com.jallelor.syrino.ui.BaseActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AccountActivity extends BaseActivity implements Consumer<AccountTab> {

  @BindView(R.id.layout_account_info)
  ConstraintLayout accountLayout;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.image_info_avatar)
  AvatarView infoAvatarView;

  @BindView(R.id.text_name)
  TextView nameText;
  @BindView(R.id.text_about)
  TextView aboutText;
  @BindView(R.id.text_invite)
  TextView inviteText;
  @BindView(R.id.text_rate)
  TextView rateText;
  @BindView(R.id.text_feedback)
  TextView feedbackText;

  private Disposable accountSubscription;
  private Disposable eventSubscription;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    setTitle(getString(R.string.title_account));
    StatusBarHelper.setupStatusBar(this);
    // Tapping the account header opens AccountInfoActivity.
    accountLayout.setOnClickListener(
        (view) -> startActivity(new Intent().setClass(AccountActivity.this, AccountInfoActivity.class)));
    feedbackText.setOnClickListener((view) -> startActivity(FeedbackActivity.createIntent(this)));
    // The rate and invite entries are hidden and get no click handlers.
    rateText.setVisibility(View.GONE);
    inviteText.setVisibility(View.GONE);
    // The about entry records an analytics action before opening the web page through
    // AppUtils.startActivitySafely.
    aboutText.setOnClickListener((view) -> {
      UmengHelper.trackUserAction(view.getContext(), UmengHelper.UserAction.ABOUT);
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.homepage.example"));
      AppUtils.startActivitySafely(intent, this);
    });
    loadAccount();
    // Uses the two-argument subscribe, so accept runs on the Android main thread.
    eventSubscription = EventBus.getInstance().subscribe(AccountTab.class, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    RxHelper.disposeAll(accountSubscription, eventSubscription);
  }

  private void loadAccount() {
    // Returns early while RxHelper.isActive reports the previous load as running, so a repeated
    // call during loading starts no second request.
    if (RxHelper.isActive(accountSubscription)) {
      return;
    }
    // A failed load finishes the activity.
    accountSubscription =
        AccountManager.loadAccountAsync(getApplicationContext()).subscribe(this::showAccount, error -> finish());
  }

  private void showAccount(User user) {
    infoAvatarView.setAvatar(user);
    nameText.setText(user.getUserName());
  }

  @Override
  public void accept(AccountTab accountTab) {
    // Disposing first gets past the isActive guard in loadAccount, so each AccountTab event forces
    // a fresh load even while one is still in flight.
    RxHelper.disposeAll(accountSubscription);
    loadAccount();
  }

  public static Intent getStartIntent(Context context) {
    return new Intent(context, AccountActivity.class);
  }
}
