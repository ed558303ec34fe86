/*
 * Stand-in for the app's gRPC backend (test replacement): service syrino.Account.
 */
package stub.backend;

import app.syrino.auth.AccountDetailReply;
import app.syrino.auth.AccountDetailRequest;
import app.syrino.auth.AccountGrpc;
import app.syrino.auth.AccountInfo;
import app.syrino.auth.AccountSummaryReply;
import app.syrino.auth.AccountSummaryRequest;
import app.syrino.auth.AuthInfo;
import app.syrino.auth.ChangeAvatarRequest;
import app.syrino.auth.ChangeAvatarResponse;
import app.syrino.auth.ChangePasswordRequest;
import app.syrino.auth.ChangePasswordResponse;
import app.syrino.auth.FeedbackReply;
import app.syrino.auth.FeedbackRequest;
import app.syrino.auth.GetUserProfileRequest;
import app.syrino.auth.GetUserProfileResponse;
import app.syrino.auth.Profile;
import app.syrino.auth.RegisterRequest;
import app.syrino.auth.ResetPasswordRequest;
import app.syrino.auth.ResetPasswordResponse;
import app.syrino.auth.SignUpRequest;
import app.syrino.auth.SignUpResponse;
import app.syrino.auth.TokenMessage;
import app.syrino.auth.TokenReply;
import app.syrino.auth.TokenRequest;
import app.syrino.auth.UpdateAvatarAfterCheckRequest;
import app.syrino.auth.UpdateAvatarAfterCheckResponse;
import app.syrino.auth.UpdateProfileReply;
import app.syrino.auth.UpdateProfileRequest;
import app.syrino.auth.UpdateUserProfileRequest;
import app.syrino.auth.UpdateUserProfileResponse;
import app.syrino.auth.UserInfoReply;
import app.syrino.auth.UserInfoRequest;
import app.syrino.auth.UserProfile;
import app.syrino.auth.VerificationCodeReply;
import app.syrino.auth.VerificationCodeRequest;
import app.syrino.auth.VerificationCodeResponse;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

/**
 * Pairs of calls that do the same (SignUp/Register, SendVerificationCode/RequestVerificationCode,
 * UpdateUserProfile/UpdateProfile) share one implementation.
 */
final class AccountService extends AccountGrpc.AccountImplBase {
  private final Store store;

  AccountService(Store store) {
    this.store = store;
  }

  @Override
  public void sendVerificationCode(VerificationCodeRequest request, StreamObserver<VerificationCodeResponse> out) {
    Calls.answer("Account/SendVerificationCode " + request.getValue(), out, () -> {
      synchronized (store) {
        store.sendSmsCode(request.getValue());
        return VerificationCodeResponse.getDefaultInstance();
      }
    });
  }

  @Override
  public void requestVerificationCode(VerificationCodeRequest request, StreamObserver<VerificationCodeReply> out) {
    Calls.answer("Account/RequestVerificationCode " + request.getValue(), out, () -> {
      synchronized (store) {
        store.sendSmsCode(request.getValue());
        return VerificationCodeReply.getDefaultInstance();
      }
    });
  }

  @Override
  public void signUp(SignUpRequest request, StreamObserver<SignUpResponse> out) {
    Calls.answer("Account/SignUp " + request.getPhoneNumber(), out, () -> SignUpResponse.newBuilder()
        .setValue(register(request.getPhoneNumber(), request.getVerifyCode(), request.getUserName(), request.getPassword()))
        .build());
  }

  @Override
  public void register(RegisterRequest request, StreamObserver<TokenMessage> out) {
    Calls.answer("Account/Register " + request.getPhoneNumber(), out, () -> TokenMessage.newBuilder()
        .setValue(register(request.getPhoneNumber(), request.getVerifyCode(), request.getUserName(), request.getPassword()))
        .build());
  }

  /** A new account; returns its token. */
  private String register(String phone, String code, String userName, String password) {
    synchronized (store) {
      if (phone.isEmpty()) {
        throw Calls.fail(Status.INVALID_ARGUMENT, "Please enter a phone number");
      }
      if (password.isEmpty()) {
        throw Calls.fail(Status.INVALID_ARGUMENT, "Please enter a password");
      }
      if (store.accountsByPhone.containsKey(phone)) {
        throw Calls.fail(Status.ALREADY_EXISTS, "This phone number is already registered");
      }
      store.checkSmsCode(phone, code);
      Store.Account account = store.addAccount(phone, password, userName.isEmpty() ? phone : userName);
      return store.newToken(account);
    }
  }

  @Override
  public void getUserProfile(GetUserProfileRequest request, StreamObserver<GetUserProfileResponse> out) {
    Calls.answer("Account/GetUserProfile", out, () -> {
      synchronized (store) {
        Store.Account account = store.account();
        return GetUserProfileResponse.newBuilder()
            .setProfile(Profile.newBuilder()
                .setAccount(AccountInfo.newBuilder().setPhoneNumber(account.phone))
                .setAuthInfo(authInfo(account)))
            .build();
      }
    });
  }

  @Override
  public void getUserInfo(UserInfoRequest request, StreamObserver<UserInfoReply> out) {
    Calls.answer("Account/GetUserInfo", out, () -> {
      synchronized (store) {
        return UserInfoReply.newBuilder().setAuthInfo(authInfo(store.account())).build();
      }
    });
  }

  /** The profile as the app reads it: age carries the avatar's change time, code the saved runs. */
  private static AuthInfo authInfo(Store.Account account) {
    return AuthInfo.newBuilder()
        .setUserInfo(UserProfile.newBuilder()
            .setUsername(account.userName)
            .setAvatarUrl(account.avatarUrl)
            .setAge(account.avatarTime))
        .setCode(account.savedRuns)
        .build();
  }

  @Override
  public void updateUserProfile(UpdateUserProfileRequest request, StreamObserver<UpdateUserProfileResponse> out) {
    Calls.answer("Account/UpdateUserProfile", out, () -> UpdateUserProfileResponse.newBuilder()
        .setSuccess(updateProfile(request.getNickName(), request.getIconUrl()))
        .build());
  }

  @Override
  public void updateProfile(UpdateProfileRequest request, StreamObserver<UpdateProfileReply> out) {
    Calls.answer("Account/UpdateProfile", out, () -> UpdateProfileReply.newBuilder()
        .setSuccess(updateProfile(request.getNickName(), request.getIconUrl()))
        .build());
  }

  /** Empty fields stay as they are. */
  private boolean updateProfile(String nickName, String iconUrl) {
    synchronized (store) {
      Store.Account account = store.account();
      if (!nickName.isEmpty()) {
        account.userName = nickName;
      }
      if (!iconUrl.isEmpty()) {
        account.avatarUrl = iconUrl;
        account.avatarTime = (int) Store.now();
      }
      return true;
    }
  }

  /** A wrong old password answers success = false, not an error. */
  @Override
  public void changePassword(ChangePasswordRequest request, StreamObserver<ChangePasswordResponse> out) {
    Calls.answer("Account/ChangePassword", out, () -> {
      synchronized (store) {
        Store.Account account = store.account();
        boolean success = account.password.equals(request.getOldPassword()) && !request.getNewPassword().isEmpty();
        if (success) {
          account.password = request.getNewPassword();
        }
        return ChangePasswordResponse.newBuilder().setSuccess(success).build();
      }
    });
  }

  /** Hands out where to upload the avatar: a fresh key in the avatar bucket, and credentials. */
  @Override
  public void changeAvatar(ChangeAvatarRequest request, StreamObserver<ChangeAvatarResponse> out) {
    Calls.answer("Account/ChangeAvatar", out, () -> {
      synchronized (store) {
        Store.Account account = store.account();
        String directory = "user" + account.number + "/";
        String objectKey = "avatar-" + store.randomHex(4) + ".jpg";
        account.pendingAvatarKey = directory + objectKey;
        return ChangeAvatarResponse.newBuilder()
            .setEndpoint(store.objects.endpoint(Store.AVATAR_BUCKET))
            .setBucketName(Store.AVATAR_BUCKET)
            .setCredentials(store.stsToken())
            .setDirectory(directory)
            .setObjectKey(objectKey)
            .build();
      }
    });
  }

  /** Takes the avatar uploaded to the key ChangeAvatar handed out, if it is there. */
  @Override
  public void updateAvatarAfterCheck(UpdateAvatarAfterCheckRequest request,
      StreamObserver<UpdateAvatarAfterCheckResponse> out) {
    Calls.answer("Account/UpdateAvatarAfterCheck", out, () -> {
      synchronized (store) {
        Store.Account account = store.account();
        String key = account.pendingAvatarKey;
        if (key == null || !store.objects.contains(Store.AVATAR_BUCKET, key)) {
          throw Calls.fail(Status.FAILED_PRECONDITION, "The avatar was not uploaded, please try again");
        }
        account.pendingAvatarKey = null;
        account.avatarUrl = store.objects.publicUrl(Store.AVATAR_BUCKET, key);
        account.avatarTime = (int) Store.now();
        return UpdateAvatarAfterCheckResponse.newBuilder().setAvatarUrl(account.avatarUrl).build();
      }
    });
  }

  @Override
  public void resetPassword(ResetPasswordRequest request, StreamObserver<ResetPasswordResponse> out) {
    Calls.answer("Account/ResetPassword " + request.getPhoneNumber(), out, () -> {
      synchronized (store) {
        Store.Account account = store.accountOf(request.getPhoneNumber());
        if (request.getPassword().isEmpty()) {
          throw Calls.fail(Status.INVALID_ARGUMENT, "Please enter a password");
        }
        store.checkSmsCode(request.getPhoneNumber(), request.getVerifyCode());
        account.password = request.getPassword();
        return ResetPasswordResponse.getDefaultInstance();
      }
    });
  }

  @Override
  public void sendToken(TokenRequest request, StreamObserver<TokenReply> out) {
    Calls.answer("Account/SendToken", out, () -> {
      synchronized (store) {
        store.account().pushToken = request.getToken();
        return TokenReply.getDefaultInstance();
      }
    });
  }

  @Override
  public void getAccountDetail(AccountDetailRequest request, StreamObserver<AccountDetailReply> out) {
    Calls.answer("Account/GetAccountDetail", out, () -> {
      synchronized (store) {
        store.account();
        return AccountDetailReply.getDefaultInstance();
      }
    });
  }

  @Override
  public void getAccountSummary(AccountSummaryRequest request, StreamObserver<AccountSummaryReply> out) {
    Calls.answer("Account/GetAccountSummary", out, () -> {
      synchronized (store) {
        store.account();
        return AccountSummaryReply.getDefaultInstance();
      }
    });
  }

  @Override
  public void sendFeedback(FeedbackRequest request, StreamObserver<FeedbackReply> out) {
    Calls.answer("Account/SendFeedback", out, () -> {
      synchronized (store) {
        String entry = "contact=" + request.getContact() + " version=" + request.getVersion()
            + " description=" + request.getDescription();
        store.feedback.add(entry);
        Log.info("feedback " + entry);
        return FeedbackReply.getDefaultInstance();
      }
    });
  }
}
