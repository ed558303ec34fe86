/*
 * Wraps each backend RPC as a lazy RxJava Single that builds its own channel, makes one blocking
 * stub call and then tears that channel down. Every method takes a fresh id from ChannelRegistry
 * and asks ChannelFactory for a channel, either with or without a token header. It builds the
 * request in map and removes the channel by that id once the Single succeeds, fails or is
 * disposed. Calls that use the saved token (withToken true) also pass tokenRetryPredicate to
 * retry, which subscribes the whole chain again, so a new channel is built that reads the renewed
 * token. Work runs on the io scheduler and results arrive on the Android main thread.
 */
package com.jallelor.syrino.network.api;

import android.content.Context;

import com.jallelor.syrino.network.grpc.ChannelFactory;
import com.jallelor.syrino.util.AppLog;

import app.syrino.auth.AccountDetailReply;
import app.syrino.auth.AccountDetailRequest;
import app.syrino.auth.AccountGrpc;
import app.syrino.auth.AccountSummaryReply;
import app.syrino.auth.AccountSummaryRequest;
import app.syrino.auth.AuthGrpc;
import app.syrino.auth.BindWeChatAccountRequest;
import app.syrino.auth.BindWeChatAccountResponse;
import app.syrino.auth.ChangeAvatarRequest;
import app.syrino.auth.ChangeAvatarResponse;
import app.syrino.auth.ChangePasswordRequest;
import app.syrino.auth.ChangePasswordResponse;
import app.syrino.auth.ConfigGrpc;
import app.syrino.auth.ConfigReply;
import app.syrino.auth.ConfigRequest;
import app.syrino.auth.DateQueryReply;
import app.syrino.auth.DateQueryRequest;
import app.syrino.auth.FeedbackReply;
import app.syrino.auth.FeedbackRequest;
import app.syrino.auth.GetMusicReply;
import app.syrino.auth.GetMusicRequest;
import app.syrino.auth.GetUserProfileRequest;
import app.syrino.auth.GetUserProfileResponse;
import app.syrino.auth.GuestLoginRequest;
import app.syrino.auth.LoginRequest;
import app.syrino.auth.LoginResponse;
import app.syrino.auth.MusicGrpc;
import app.syrino.auth.MusicQueryReply;
import app.syrino.auth.MusicQueryRequest;
import app.syrino.auth.MusicSelectionReply;
import app.syrino.auth.MusicSelectionRequest;
import app.syrino.auth.PhoneNumberQueryReply;
import app.syrino.auth.PhoneNumberQueryRequest;
import app.syrino.auth.PurchaseStyleReply;
import app.syrino.auth.PurchaseStyleRequest;
import app.syrino.auth.RecordGrpc;
import app.syrino.auth.RegisterRequest;
import app.syrino.auth.ResetPasswordRequest;
import app.syrino.auth.ResetPasswordResponse;
import app.syrino.auth.SaveRunReply;
import app.syrino.auth.SaveRunRequest;
import app.syrino.auth.StartRunReply;
import app.syrino.auth.StartRunRequest;
import app.syrino.auth.TokenMessage;
import app.syrino.auth.TokenReply;
import app.syrino.auth.TokenRequest;
import app.syrino.auth.UpdateAvatarAfterCheckRequest;
import app.syrino.auth.UpdateAvatarAfterCheckResponse;
import app.syrino.auth.UpdateProfileReply;
import app.syrino.auth.UpdateProfileRequest;
import app.syrino.auth.UserInfoReply;
import app.syrino.auth.UserInfoRequest;
import app.syrino.auth.ValueMessage;
import app.syrino.auth.VerificationCodeReply;
import app.syrino.auth.VerificationCodeRequest;
import app.syrino.auth.WeChatLoginRequest;
import app.syrino.auth.WeChatLoginResponse;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GrpcRequests {
	/**
	 * Sends the phone number and SMS code on a channel with no token header and attaches no retry
	 * predicate. tokenRetryPredicate blocks on this call to renew a phone account's token, and it
	 * passes the stored password in the verifyCode argument.
	 */
	public static Single<LoginResponse> login(Context c, String phoneNumber, String verifyCode) {
		// The id is taken once, when the Single is built and not per subscription, so every
		// subscription of the returned Single shares it.
		final int requestId = ChannelRegistry.getInstance().nextId();
		// subscribeOn covers the whole chain, so channel creation, the blocking call and doOnEvent
		// all run on an io thread. doOnEvent covers success and error, and doOnDispose covers
		// cancellation, so the registered channel is shut down in each of these outcomes.
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.map(channel -> {
					LoginRequest.Builder builder = LoginRequest.newBuilder();
					builder.setPhoneNumber(phoneNumber);
					builder.setVerifyCode(verifyCode);
					LoginRequest request = builder.build();
					// A blocking stub is allowed here only because map runs on the io scheduler. A
					// failed RPC throws StatusRuntimeException, which becomes the Single's error.
					return AuthGrpc.newBlockingStub(channel).login(request);
				})
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends an empty request on a channel with no header. It has to stay that way: createChannel
	 * calls getGuestToken when no account is saved, and getGuestToken calls this method, so a
	 * token channel here would recurse.
	 */
	public static Single<ValueMessage> guestLogin(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.map(channel -> {
					// getGuestToken reads the new guest token from the reply's value and stores
					// it.
					GuestLoginRequest request = GuestLoginRequest.newBuilder().build();
					return AuthGrpc.newBlockingStub(channel).guestLogin(request);
				})
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends the given token in the request body. The channel also carries the saved account or
	 * guest token in its header, and a token error there runs tokenRetryPredicate before the call
	 * is tried again.
	 */
	public static Single<TokenReply> sendToken(Context c, String token) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					TokenRequest.Builder builder = TokenRequest.newBuilder();
					builder.setToken(token);
					TokenRequest request = builder.build();
					// If the predicate returns true, retry subscribes again from
					// createChannelAsync, so this request goes out on a newly built channel.
					return AccountGrpc.newBlockingStub(channel).sendToken(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Creates an account from the phone number, SMS code, user name and password. No token header
	 * is sent and failures are not retried, so any error reaches the subscriber directly.
	 */
	public static Single<TokenMessage> register(Context context, String phoneNumber, String verifyCode, String userName, String password) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(context, false, requestId)
				.map(channel -> {
					RegisterRequest.Builder builder = RegisterRequest.newBuilder();
					builder.setPhoneNumber(phoneNumber);
					builder.setVerifyCode(verifyCode);
					builder.setUserName(userName);
					builder.setPassword(password);
					RegisterRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).register(request);
				})
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sent without a token header. Called from tokenRetryPredicate with the code returned by
	 * WeChatAuth when a WeChat account's token is rejected.
	 */
	public static Single<WeChatLoginResponse> weChatLogin(Context c, String wechatLoginCode) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.map(channel -> {
					WeChatLoginRequest.Builder builder = WeChatLoginRequest.newBuilder();
					builder.setCode(wechatLoginCode);
					WeChatLoginRequest request = builder.build();
					// tokenRetryPredicate stores the reply's token on the account. With no retry
					// attached, a failure here lands in that predicate's catch block and ends the
					// renewal.
					return AuthGrpc.newBlockingStub(channel).weChatLogin(request);
				})
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Asks the server to send an SMS code to the number, which goes into the request's value
	 * field. The call is sent without a token header and is never retried.
	 */
	public static Single<VerificationCodeReply> requestVerificationCode(Context c, String phoneNumber) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.map(channel -> {
					VerificationCodeRequest.VerificationCodeRequestBuilder builder = VerificationCodeRequest.newBuilder();
					builder.setValue(phoneNumber);
					VerificationCodeRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).requestVerificationCode(request);
				})
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Queries the record service by phone number with the saved token. A token error is renewed
	 * through tokenRetryPredicate and the query is sent again.
	 */
	public static Single<PhoneNumberQueryReply> queryByPhoneNumber(Context c, String phoneNumber) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					PhoneNumberQueryRequest.Builder builder = PhoneNumberQueryRequest.newBuilder();
					builder.setPhoneNumber(phoneNumber);
					PhoneNumberQueryRequest request = builder.build();
					return RecordGrpc.newBlockingStub(channel).queryByPhoneNumber(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The request has no fields, so the detail returned can only depend on the token in the
	 * header.
	 */
	public static Single<AccountDetailReply> getAccountDetail(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					AccountDetailRequest.Builder builder = AccountDetailRequest.newBuilder();
					AccountDetailRequest request = builder.build();

					return AccountGrpc.newBlockingStub(channel).getAccountDetail(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Uses a channel without the token header, so fetching configuration needs neither a saved
	 * account nor a guest login.
	 */
	public static Single<ConfigReply> getConfig(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.map(channel -> {
					ConfigRequest.Builder builder = ConfigRequest.newBuilder();
					ConfigRequest request = builder.build();
					return ConfigGrpc.newBlockingStub(channel).getConfig(request);
				})
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The request is empty, so the reply is for whoever the header token belongs to. If no account
	 * is saved, createChannel puts in the guest token.
	 */
	public static Single<UserInfoReply> getUserInfo(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					UserInfoRequest.Builder builder = UserInfoRequest.newBuilder();
					UserInfoRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).getUserInfo(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Puts the supplied token in the header instead of the saved account or guest token. It does
	 * not attach tokenRetryPredicate.
	 */
	public static Single<UserInfoReply> getUserInfoWithToken(Context context, String token) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		// createChannelWithTokenAsync never reads the saved account, so this works with a token
		// that has not been persisted yet.
		return ChannelFactory.createChannelWithTokenAsync(context, token, requestId)
				.map(channel -> {
					UserInfoRequest.Builder builder = UserInfoRequest.newBuilder();
					UserInfoRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).getUserInfo(request);
				})
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends nickname and icon URL in one request with the saved token. On a token error, the same
	 * two values are sent again after renewal.
	 */
	public static Single<UpdateProfileReply> updateProfile(Context c, String nickName, String iconUrl) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					UpdateProfileRequest.Builder builder = UpdateProfileRequest.newBuilder();
					builder.setNickName(nickName);
					builder.setIconUrl(iconUrl);
					UpdateProfileRequest request = builder.build();

					return AccountGrpc.newBlockingStub(channel).updateProfile(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Queries the music service, not the record service that queryByPhoneNumber uses, by phone
	 * number. It uses the saved token and is retried after renewal.
	 */
	public static Single<MusicQueryReply> queryMusic(Context context, String phoneNumber) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(context, true, requestId)
				.map(channel -> {
					MusicQueryRequest.Builder builder = MusicQueryRequest.newBuilder();
					builder.setPhoneNumber(phoneNumber);
					MusicQueryRequest request = builder.build();
					return MusicGrpc.newBlockingStub(channel).queryMusic(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(context))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The request is empty, so the summary follows the header token, which is the saved account's
	 * token or, with no account, the guest token.
	 */
	public static Single<AccountSummaryReply> getAccountSummary(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					AccountSummaryRequest.Builder builder = AccountSummaryRequest.newBuilder();
					AccountSummaryRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).getAccountSummary(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends the description, contact and version without a token header. Feedback therefore needs
	 * no account and can never start a token renewal.
	 */
	public static Single<FeedbackReply> sendFeedback(Context c, String desc, String contact, String version) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.map(channel -> {
					FeedbackRequest.Builder builder = FeedbackRequest.newBuilder();
					builder.setContact(contact);
					builder.setVersion(version);
					builder.setDescription(desc);
					FeedbackRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).sendFeedback(request);
				})
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Passes the date to the record service unchanged, with the saved token and retry on token
	 * errors.
	 */
	public static Single<DateQueryReply> queryByDate(Context c, long date) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					DateQueryRequest.Builder builder = DateQueryRequest.newBuilder();
					builder.setDate(date);
					DateQueryRequest request = builder.build();
					return RecordGrpc.newBlockingStub(channel).queryByDate(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Builds one request and sends it to refreshMusic when isRefresh is true, or to getMusic when
	 * it is false. Both paths share the same fields, retry and cleanup.
	 */
	public static Single<GetMusicReply> getMusic(Context c, int serviceType, long date, int type, boolean isRefresh) {
		final int requestId = ChannelRegistry.getInstance().nextId();

		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					GetMusicRequest.Builder builder = GetMusicRequest.newBuilder();
					builder.setServiceType(serviceType);
					builder.setDate(date);
					builder.setType(type);
					GetMusicRequest request = builder.build();

					AppLog.info("GET-MUSIC build request successful");

					if (isRefresh) {
						return MusicGrpc.newBlockingStub(channel).refreshMusic(request);
					} else {
						return MusicGrpc.newBlockingStub(channel).getMusic(request);
					}
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> {
					AppLog.info("GET-MUSIC test node 1 on accept");
					// doOnEvent receives exactly one non-null argument: r on success, e on
					// failure. That is why the else branch always has an error to print.
					if (r != null) {
						AppLog.info("GET-MUSIC test node 1 " + r.getMusicList());
					}
					else {
						AppLog.info("GET-MUSIC getMusicReply is null");
						e.printStackTrace();
					}
					// The channel is removed after the logging, in both outcomes.
					ChannelRegistry.getInstance().removeChannel(requestId);
				})
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Besides doOnEvent, the doOnError placed after subscribeOn also removes the channel on
	 * failure. The second removal finds no entry and returns without doing anything.
	 */
	public static Single<MusicSelectionReply> setMusicSelection(Context c, boolean selected) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					MusicSelectionRequest.Builder builder = MusicSelectionRequest.newBuilder();
					builder.setSelected(selected);
					MusicSelectionRequest request = builder.build();
					return MusicGrpc.newBlockingStub(channel).setMusicSelection(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.doOnError((Throwable error) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Binds the WeChat identity unionId to the account of phoneNumber; code is the SMS code sent
	 * to that number. Sent on a channel without the header.
	 */
	public static Single<BindWeChatAccountResponse> bindWeChatAccount(Context context, long unionId, String phoneNumber, String code) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		// Not retried: any failure becomes the Single's error as it is.
		return ChannelFactory.createChannelAsync(context, false, requestId)
				.map(channel -> {
					BindWeChatAccountRequest.Builder builder = BindWeChatAccountRequest.newBuilder();
					builder.setUnionId(unionId);
					builder.setPhoneNumber(phoneNumber);
					builder.setCode(code);
					BindWeChatAccountRequest request = builder.build();
					return AuthGrpc.newBlockingStub(channel).bindWeChatAccount(request);
				})
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The profile of the account whose token the channel carries.
	 */
	public static Single<GetUserProfileResponse> getUserProfile(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		// With no saved account, createChannel supplies the guest token, so the profile returned
		// is the guest's.
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					GetUserProfileRequest.Builder builder = GetUserProfileRequest.newBuilder();
					GetUserProfileRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).getUserProfile(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Puts the supplied token in the header instead of the saved account or guest token, like
	 * getUserInfoWithToken.
	 */
	public static Single<GetUserProfileResponse> getUserProfileByToken(Context context, String token) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		// No retry predicate is attached, so a rejected token ends as the Single's error instead
		// of starting a renewal.
		return ChannelFactory.createChannelWithTokenAsync(context, token, requestId)
				.map(channel -> {
					GetUserProfileRequest.Builder builder = GetUserProfileRequest.newBuilder();
					GetUserProfileRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).getUserProfile(request);
				})
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sent without a token header: the user is signed out.
	 */
	public static Single<ResetPasswordResponse> resetPassword(Context c, String phoneNumber, String verifyCode, String password) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.map(channel -> {
					ResetPasswordRequest.Builder builder = ResetPasswordRequest.newBuilder();
					builder.setPhoneNumber(phoneNumber);
					builder.setVerifyCode(verifyCode);
					builder.setPassword(password);
					ResetPasswordRequest request = builder.build();
					// Phone number, SMS code and new password go in one request, and this call
					// stores nothing locally.
					return AccountGrpc.newBlockingStub(channel).resetPassword(request);
				})
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends the old and new password with the saved token. If the token is renewed by
	 * tokenRetryPredicate, the same two passwords are sent again on the new channel.
	 */
	public static Single<ChangePasswordResponse> changePassword(Context c, String oldPassword, String newPassword) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					ChangePasswordRequest.Builder builder = ChangePasswordRequest.newBuilder();
					builder.setOldPassword(oldPassword);
					builder.setNewPassword(newPassword);
					ChangePasswordRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).changePassword(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Where and with which credentials to upload a new avatar.
	 */
	public static Single<ChangeAvatarResponse> fetchUploadCredentials(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					ChangeAvatarRequest.Builder builder = ChangeAvatarRequest.newBuilder();
					ChangeAvatarRequest request = builder.build();
					// The RPC is changeAvatar with an empty request, so the credentials returned
					// depend only on the header token.
					return AccountGrpc.newBlockingStub(channel).changeAvatar(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Asks the server to take the uploaded avatar; the reply carries its URL.
	 */
	public static Single<UpdateAvatarAfterCheckResponse> updateAvatar(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					UpdateAvatarAfterCheckRequest.Builder builder = UpdateAvatarAfterCheckRequest.newBuilder();
					UpdateAvatarAfterCheckRequest request = builder.build();
					// The request is empty, so the server can only go by the account in the token
					// header.
					return AccountGrpc.newBlockingStub(channel).updateAvatarAfterCheck(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Calls the music service's purchaseStyle RPC with the style name, carrying the saved token.
	 * It is retried after renewal when the token is rejected.
	 */
	public static Single<PurchaseStyleReply> fetchTrackList(Context c, String styleName) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					PurchaseStyleRequest.Builder builder = PurchaseStyleRequest.newBuilder();
					builder.setName(styleName);
					PurchaseStyleRequest request = builder.build();
					return MusicGrpc.newBlockingStub(channel).purchaseStyle(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The reply carries the run id that getMusic and saveRun take.
	 */
	public static Single<StartRunReply> startRun(Context c, String styleName) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					StartRunRequest.Builder builder = StartRunRequest.newBuilder();
					builder.setStyleName(styleName);
					StartRunRequest request = builder.build();
					// Goes to the record service with the style name, using the saved token and
					// retrying on token errors. For a WeChat account, the renewal may wait on a
					// dialog first.
					return RecordGrpc.newBlockingStub(channel).startRun(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends the run id to the record service's saveRun with the saved token. Like the other token
	 * calls, it is retried whenever tokenRetryPredicate renews the token.
	 */
	public static Single<SaveRunReply> saveRun(Context c, long runId) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.map(channel -> {
					SaveRunRequest.Builder builder = SaveRunRequest.newBuilder();
					builder.setRunId(runId);
					SaveRunRequest request = builder.build();
					return RecordGrpc.newBlockingStub(channel).saveRun(request);
				})
				.retry(ChannelFactory.tokenRetryPredicate(c))
				.doOnEvent((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.doOnDispose(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
}
