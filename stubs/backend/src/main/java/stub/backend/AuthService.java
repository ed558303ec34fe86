/*
 * Stand-in for the app's gRPC backend (test replacement): service syrino.Auth.
 */
package stub.backend;

import app.syrino.auth.AuthGrpc;
import app.syrino.auth.BindWeChatAccountRequest;
import app.syrino.auth.BindWeChatAccountResponse;
import app.syrino.auth.GuestLoginRequest;
import app.syrino.auth.LoginRequest;
import app.syrino.auth.LoginResponse;
import app.syrino.auth.ValueMessage;
import app.syrino.auth.WeChatLoginRequest;
import app.syrino.auth.WeChatLoginResponse;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

final class AuthService extends AuthGrpc.AuthImplBase {
  private final Store store;

  AuthService(Store store) {
    this.store = store;
  }

  /** verify_code carries the password. */
  @Override
  public void login(LoginRequest request, StreamObserver<LoginResponse> out) {
    Calls.answer("Auth/Login " + request.getPhoneNumber(), out, () -> {
      synchronized (store) {
        Store.Account account = store.accountsByPhone.get(request.getPhoneNumber());
        if (account == null || !account.password.equals(request.getVerifyCode())) {
          throw Calls.fail(Status.UNAUTHENTICATED, "Wrong phone number or password");
        }
        return LoginResponse.newBuilder().setValue(store.newToken(account)).build();
      }
    });
  }

  @Override
  public void guestLogin(GuestLoginRequest request, StreamObserver<ValueMessage> out) {
    Calls.answer("Auth/GuestLogin", out, () -> {
      synchronized (store) {
        return ValueMessage.newBuilder().setValue(store.newGuestToken()).build();
      }
    });
  }

  @Override
  public void weChatLogin(WeChatLoginRequest request, StreamObserver<WeChatLoginResponse> out) {
    Calls.answer("Auth/WeChatLogin", out, () -> {
      synchronized (store) {
        if (request.getCode().isEmpty()) {
          throw Calls.fail(Status.INVALID_ARGUMENT, "WeChat sign-in failed, please try again");
        }
        long unionId = Store.unionIdOf(request.getCode());
        Store.Account account = store.accountsByUnionId.get(unionId);
        WeChatLoginResponse.Builder reply = WeChatLoginResponse.newBuilder()
            .setBound(account != null)
            .setUserId(unionId)
            .setUnionId(unionId);
        if (account != null) {
          reply.setToken(store.newToken(account));
        }
        return reply.build();
      }
    });
  }

  /** Binds a WeChat identity to the account of a phone number the caller proves with an SMS code. */
  @Override
  public void bindWeChatAccount(BindWeChatAccountRequest request, StreamObserver<BindWeChatAccountResponse> out) {
    Calls.answer("Auth/BindWeChatAccount " + request.getPhoneNumber(), out, () -> {
      synchronized (store) {
        if (request.getUnionId() == 0) {
          throw Calls.fail(Status.INVALID_ARGUMENT, "WeChat sign-in failed, please try again");
        }
        Store.Account account = store.accountOf(request.getPhoneNumber());
        store.checkSmsCode(request.getPhoneNumber(), request.getCode());
        Store.Account bound = store.accountsByUnionId.get(request.getUnionId());
        if (bound != null && bound != account) {
          throw Calls.fail(Status.ALREADY_EXISTS, "This WeChat account is bound to another phone number");
        }
        if (account.unionId != 0 && account.unionId != request.getUnionId()) {
          store.accountsByUnionId.remove(account.unionId);
        }
        account.unionId = request.getUnionId();
        store.accountsByUnionId.put(account.unionId, account);
        return BindWeChatAccountResponse.newBuilder().setValue(store.newToken(account)).build();
      }
    });
  }
}
