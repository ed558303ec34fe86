/*
 * Supports the account info screen. It loads the stored user onto the activity, starts an account
 * sync, and reloads the user on each AccountTab bus event. It also runs the avatar upload: fetch
 * credentials, send the image to storage with an animated progress dialog, ask the server to
 * update the avatar, save the returned URL, and report the result. The constructor calls init;
 * dispose ends all four subscriptions.
 */
package com.jallelor.syrino.user.presenter;

import android.content.Context;
import android.net.Uri;

import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.account.ui.AccountInfoActivity;
import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.R;
import com.jallelor.syrino.navigation.AccountTab;
import com.jallelor.syrino.dialog.LoadViewFragment;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.network.grpc.ChannelFactory;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.oss.OssException;
import com.jallelor.syrino.oss.OssTransfer;
import com.jallelor.syrino.oss.ProgressAnimator;
import com.jallelor.syrino.oss.TransferProgress;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class AvatarUploadPresenter implements Consumer<AccountTab> {
  private AccountInfoActivity activity;
  private Context context;
  private User userInfo;
  private io.reactivex.disposables.Disposable loadSubscription;
  private io.reactivex.disposables.Disposable busSubscription;
  private io.reactivex.disposables.Disposable uploadSubscription;
  private io.reactivex.disposables.Disposable sessionSubscription;
  private OssTransfer uploader;
  private LoadViewFragment loadingDialog;

  public AvatarUploadPresenter(AccountInfoActivity activity) {
    this.activity = activity;
    context = activity.getApplicationContext();
    init();
  }

  private void loadUserInfo() {
    // Skips a new load while one is still running, so repeated triggers do not stack.
    if (RxHelper.isActive(loadSubscription)) return;
    loadSubscription =
        AccountManager.loadAccountAsync(context).subscribe(this::setUserInfo, Throwable::printStackTrace);
  }

  private void loadSession() {
    if (RxHelper.isActive(sessionSubscription)) return;
    // The sync's disposable is kept so a running sync is not started twice and dispose can end it.
    sessionSubscription = AccountManager.syncAccount(context);
  }

  public User getUserInfo() {
    return userInfo;
  }

  public void init() {
    loadUserInfo();
    loadSession();
    busSubscription = EventBus.getInstance()
        .subscribe(AccountTab.class, this);
  }

  public void dispose() {
    RxHelper.disposeAll(loadSubscription, busSubscription, uploadSubscription, sessionSubscription);
  }

  private void setUserInfo(User userInfo) {
    this.userInfo = userInfo;
    activity.showUserInfo(userInfo);
  }

  public void uploadAvatar(Uri uri) {
    if (RxHelper.isActive(uploadSubscription)) return;
    loadingDialog = LoadViewFragment.newInstance(activity.getString(R.string.avatar_upload_loading));
    loadingDialog.show(activity.getSupportFragmentManager(), activity.getClass().getCanonicalName());
    ProgressAnimator animator = new ProgressAnimator(progress -> {
      // Progress is a fraction multiplied by 100 before formatting, so 0.42 is shown as 42.0.
      loadingDialog.setTitle(String.format(activity.getString(R.string.avatar_upload_progress),
          progress.doubleValue() * 100.0));
    });
    animator.start();
    // Fetch upload credentials, upload the image, then store the avatar URL the server returns.
    uploadSubscription = GrpcRequests.fetchUploadCredentials(context)
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .flatMapObservable(response -> {
          // The uploader goes into a field so the dispose handler can cancel a transfer in
          // progress.
          return Observable.create((ObservableOnSubscribe<TransferProgress>) o -> {
            uploader = new OssTransfer(response.getCredentials(), context, response.getEndpoint());
            uploader.uploadRx(response.getBucketName(), response.getDirectory(),
                response.getObjectKey(), uri, o);
          });
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnNext((Consumer<TransferProgress>) animator::onProgress)
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .lastOrError()
        .flatMap((TransferProgress transferProgress) -> GrpcRequests.updateAvatar(context))
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnSuccess(response -> {
          // On the io scheduler, the stored account is reloaded and only its avatar URL is
          // replaced; nothing is saved if no account is stored.
          User user = AccountManager.loadAccount(context);
          if (user == null) return;
          user.setAvatarUrl(response.getAvatarUrl());
          AccountManager.persistAccount(user, context);
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnDispose(() -> {
          // Runs only if the upload is disposed before it finishes, e.g. through dispose or the
          // disposable handed to the dialog.
          ToastUtils.showToastResource(context, R.string.avatar_upload_cancelled);
          OssTransfer uploader = this.uploader;
          if (uploader != null) uploader.cancel();
          // doOnEvent below dismisses on success or error but not on disposal, so this path does
          // it itself.
          loadingDialog.dismiss();
        })
        .doOnEvent((response, throwable) -> loadingDialog.dismiss())
        .subscribe(response -> {
          ToastUtils.showToastResource(context, R.string.avatar_upload_success);
          activity.showAvatarUrl(response.getAvatarUrl());
          AccountManager.notifyAccountChanged();
        }, throwable -> {
          ToastUtils.showToastResource(context, R.string.avatar_upload_failed);
          // Storage errors log their own details; any other failure goes to ChannelFactory's
          // handler.
          if (throwable instanceof OssException) {
            final OssException exception = (OssException) throwable;
            exception.printLog(context);
          } else {
            ChannelFactory.handleError(throwable, context);
          }
        });
    // The dialog gets the live disposable; the check at the top of uploadAvatar blocks a second
    // upload meanwhile.
    loadingDialog.setDisposable(uploadSubscription);
  }

  @Override public void accept(AccountTab tab) {
    // Disposing first keeps the isActive check in loadUserInfo from skipping the reload.
    RxHelper.disposeAll(loadSubscription);
    loadUserInfo();
  }
}
