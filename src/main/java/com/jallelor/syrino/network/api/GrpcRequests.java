package com.jallelor.syrino.network.api;

import android.content.Context;

import com.jallelor.syrino.network.grpc.ChannelFactory;
import com.jallelor.syrino.util.Disposer;

import app.syrino.auth.AccountDetailReply;
import app.syrino.auth.AccountDetailRequest;
import app.syrino.auth.AccountGrpc;
import app.syrino.auth.AccountSummaryReply;
import app.syrino.auth.AccountSummaryRequest;
import app.syrino.auth.AuthGrpc;
import app.syrino.auth.BindWeChatAccountRequest;
import app.syrino.auth.BindWeChatAccountResponse;
import app.syrino.auth.ConfigGrpc;
import app.syrino.auth.ConfigReply;
import app.syrino.auth.ConfigRequest;
import app.syrino.auth.DateQueryReply;
import app.syrino.auth.DateQueryRequest;
import app.syrino.auth.FeedbackReply;
import app.syrino.auth.FeedbackRequest;
import app.syrino.auth.GetMusicReply;
import app.syrino.auth.GetMusicRequest;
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
import app.syrino.auth.RecordGrpc;
import app.syrino.auth.RegisterRequest;
import app.syrino.auth.TokenMessage;
import app.syrino.auth.TokenReply;
import app.syrino.auth.TokenRequest;
import app.syrino.auth.UpdateProfileReply;
import app.syrino.auth.UpdateProfileRequest;
import app.syrino.auth.UserInfoReply;
import app.syrino.auth.UserInfoRequest;
import app.syrino.auth.ValueMessage;
import app.syrino.auth.VerificationCodeReply;
import app.syrino.auth.VerificationCodeRequest;
import app.syrino.auth.WeChatLoginRequest;
import app.syrino.auth.WeChatLoginResponse;

import d.c.b0.b_2;
import d.c.p;
import d.c.u.b.a_2;

/**
 * Each call takes a fresh id from ChannelRegistry before its channel exists, so every cleanup
 * callback in the chain refers to the same registry entry. Several cleanup callbacks can fire for
 * one request; removeChannel ignores ids already removed, so only the first one shuts the channel
 * down.
 */
public class GrpcRequests {
	/**
	 * Sent without the authorization header because no token exists yet. Also called from
	 * tokenRetryPredicate, with the stored password in the verify-code field, when a phone
	 * account's token is rejected.
	 */
	public static p<LoginResponse> login(Context c, String phoneNumber, String verifyCode) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.c(channel -> {
					LoginRequest.Builder builder = LoginRequest.newBuilder();
					builder.setPhoneNumber(phoneNumber);
					builder.setVerifyCode(verifyCode);
					LoginRequest request = builder.build();
					return AuthGrpc.newBlockingStub(channel).login(request);
				})
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	/**
	 * Must stay on a channel without a token: a token channel with no saved account calls
	 * getGuestToken, which calls this method again and recurses without end.
	 */
	public static p<ValueMessage> guestLogin(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.c(channel -> {
					GuestLoginRequest request = GuestLoginRequest.newBuilder().build();
					return AuthGrpc.newBlockingStub(channel).guestLogin(request);
				})
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	/**
	 * Token channels take their header from the saved account or the guest token. They attach
	 * tokenRetryPredicate, which replaces the stored token when the error text mentions "token".
	 * The token argument here travels in the request body, not in the header.
	 */
	public static p<TokenReply> sendToken(Context c, String token) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.c(channel -> {
					TokenRequest.Builder builder = TokenRequest.newBuilder();
					builder.setToken(token);
					TokenRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).sendToken(request);
				})
				.a(ChannelFactory.tokenRetryPredicate(c))
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	/**
	 * Sent on a channel without the authorization header, since there is no account to take a
	 * token from yet.
	 */
	public static p<TokenMessage> register(Context context, String phoneNumber, String verifyCode, String userName, String password) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(context, false, requestId)
				.c(channel -> {
					RegisterRequest.Builder builder = RegisterRequest.newBuilder();
					builder.setPhoneNumber(phoneNumber);
					builder.setVerifyCode(verifyCode);
					builder.setUserName(userName);
					builder.setPassword(password);
					RegisterRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).register(request);
				})
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	/**
	 * Sent without a token header. Called from tokenRetryPredicate with the code returned by
	 * WeChatAuth when a WeChat account's token is rejected. Only the (r, e) callback removes the
	 * channel here.
	 */
	public static p<WeChatLoginResponse> weChatLogin(Context c, String wechatLoginCode) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.c(channel -> {
					WeChatLoginRequest.Builder builder = WeChatLoginRequest.newBuilder();
					builder.setCode(wechatLoginCode);
					WeChatLoginRequest request = builder.build();
					return AuthGrpc.newBlockingStub(channel).weChatLogin(request);
				})
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	/**
	 * The phone number goes into the request's generic value field, not a phone-number field.
	 */
	public static p<VerificationCodeReply> requestVerificationCode(Context c, String phoneNumber) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.c(channel -> {
					VerificationCodeRequest.Builder builder = VerificationCodeRequest.newBuilder();
					builder.setValue(phoneNumber);
					VerificationCodeRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).requestVerificationCode(request);
				})
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	public static p<PhoneNumberQueryReply> queryByPhoneNumber(Context c, String phoneNumber) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.c(channel -> {
					PhoneNumberQueryRequest.Builder builder = PhoneNumberQueryRequest.newBuilder();
					builder.setPhoneNumber(phoneNumber);
					PhoneNumberQueryRequest request = builder.build();
					return RecordGrpc.newBlockingStub(channel).queryByPhoneNumber(request);
				})
				.a(ChannelFactory.tokenRetryPredicate(c))
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	public static p<AccountDetailReply> getAccountDetail(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.c(channel -> {
					AccountDetailRequest.Builder builder = AccountDetailRequest.newBuilder();
					AccountDetailRequest request = builder.build();

					return AccountGrpc.newBlockingStub(channel).getAccountDetail(request);
				})
				.a(ChannelFactory.tokenRetryPredicate(c))
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	/**
	 * No token header, so config can be read before any account or guest token exists.
	 */
	public static p<ConfigReply> getConfig(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.c(channel -> {
					ConfigRequest.Builder builder = ConfigRequest.newBuilder();
					ConfigRequest request = builder.build();
					return ConfigGrpc.newBlockingStub(channel).getConfig(request);
				})
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	public static p<UserInfoReply> getUserInfo(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.c(channel -> {
					UserInfoRequest.Builder builder = UserInfoRequest.newBuilder();
					UserInfoRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).getUserInfo(request);
				})
				.a(ChannelFactory.tokenRetryPredicate(c))
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	/**
	 * Puts the supplied token in the header instead of the saved account or guest token. It does
	 * not attach tokenRetryPredicate, and only the (r, e) callback removes the channel.
	 */
	public static p<UserInfoReply> getUserInfoWithToken(Context context, String token) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelWithTokenAsync(context, token, requestId)
				.c(channel -> {
					UserInfoRequest.Builder builder = UserInfoRequest.newBuilder();
					UserInfoRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).getUserInfo(request);
				})
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	public static p<UpdateProfileReply> updateProfile(Context c, String nickName, String iconUrl) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.c(channel -> {
					UpdateProfileRequest.Builder builder = UpdateProfileRequest.newBuilder();
					builder.setNickName(nickName);
					builder.setIconUrl(iconUrl);
					UpdateProfileRequest request = builder.build();

					return AccountGrpc.newBlockingStub(channel).updateProfile(request);
				})
				.a(ChannelFactory.tokenRetryPredicate(c))
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	/**
	 * Runs on a token channel even though the phone number is also sent in the request.
	 */
	public static p<MusicQueryReply> queryMusic(Context context, String phoneNumber) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(context, true, requestId)
				.c(channel -> {
					MusicQueryRequest.Builder builder = MusicQueryRequest.newBuilder();
					builder.setPhoneNumber(phoneNumber);
					MusicQueryRequest request = builder.build();
					return MusicGrpc.newBlockingStub(channel).queryMusic(request);
				})
				.a(ChannelFactory.tokenRetryPredicate(context))
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	public static p<AccountSummaryReply> getAccountSummary(Context c) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.c(channel -> {
					AccountSummaryRequest.Builder builder = AccountSummaryRequest.newBuilder();
					AccountSummaryRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).getAccountSummary(request);
				})
				.a(ChannelFactory.tokenRetryPredicate(c))
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	/**
	 * Sent without a token header, so it needs no account or guest token.
	 */
	public static p<FeedbackReply> sendFeedback(Context c, String desc, String contact, String version) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, false, requestId)
				.c(channel -> {
					FeedbackRequest.Builder builder = FeedbackRequest.newBuilder();
					builder.setContact(contact);
					builder.setVersion(version);
					builder.setDescription(desc);
					FeedbackRequest request = builder.build();
					return AccountGrpc.newBlockingStub(channel).sendFeedback(request);
				})
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	public static p<DateQueryReply> queryByDate(Context c, long date) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.c(channel -> {
					DateQueryRequest.Builder builder = DateQueryRequest.newBuilder();
					builder.setDate(date);
					DateQueryRequest request = builder.build();
					return RecordGrpc.newBlockingStub(channel).queryByDate(request);
				})
				.a(ChannelFactory.tokenRetryPredicate(c))
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	/**
	 * isRefresh picks refreshMusic or getMusic; both take the same GetMusicRequest built from
	 * serviceType, date and type.
	 */
	public static p<GetMusicReply> getMusic(Context c, int serviceType, long date, int type, boolean isRefresh) {
		final int requestId = ChannelRegistry.getInstance().nextId();

		return ChannelFactory.createChannelAsync(c, true, requestId)
				.c(channel -> {
					GetMusicRequest.Builder builder = GetMusicRequest.newBuilder();
					builder.setServiceType(serviceType);
					builder.setDate(date);
					builder.setType(type);
					GetMusicRequest request = builder.build();

					Disposer.release("GET-MUSIC build request successful");

					if (isRefresh) {
						return MusicGrpc.newBlockingStub(channel).refreshMusic(request);
					} else {
						return MusicGrpc.newBlockingStub(channel).getMusic(request);
					}
				})
				.a(ChannelFactory.tokenRetryPredicate(c))
				.a((r, e) -> {
					Disposer.release("GET-MUSIC test node 1 on accept");
					// Assumes e is set whenever r is null. The channel is removed in both
					// branches.
					if (r != null) {
						Disposer.release("GET-MUSIC test node 1 " + r.getMusicList());
					}
					else {
						Disposer.release("GET-MUSIC getMusicReply is null");
						e.printStackTrace();
					}
					ChannelRegistry.getInstance().removeChannel(requestId);
				})
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}

	/**
	 * The extra Throwable callback also calls removeChannel. After the first removal, further
	 * calls for this id do nothing.
	 */
	public static p<MusicSelectionReply> setMusicSelection(Context c, boolean selected) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(c, true, requestId)
				.c(channel -> {
					MusicSelectionRequest.Builder builder = MusicSelectionRequest.newBuilder();
					builder.setSelected(selected);
					MusicSelectionRequest request = builder.build();
					return MusicGrpc.newBlockingStub(channel).setMusicSelection(request);
				})
				.a(ChannelFactory.tokenRetryPredicate(c))
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(() -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a((Throwable error) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.a(a_2.a());
	}

	/**
	 * phoneNumber is a long here, unlike the String phone numbers elsewhere. The token travels in
	 * the request body, on a channel without the header.
	 */
	public static p<BindWeChatAccountResponse> bindWeChatAccount(Context context, long phoneNumber, String token, String code) {
		final int requestId = ChannelRegistry.getInstance().nextId();
		return ChannelFactory.createChannelAsync(context, false, requestId)
				.c(channel -> {
					BindWeChatAccountRequest.Builder builder = BindWeChatAccountRequest.newBuilder();
					builder.setPhoneNumber(phoneNumber);
					builder.setToken(token);
					builder.setCode(code);
					BindWeChatAccountRequest request = builder.build();
					return AuthGrpc.newBlockingStub(channel).bindWeChatAccount(request);
				})
				.a((r, e) -> ChannelRegistry.getInstance().removeChannel(requestId))
				.b(b_2.b())
				.a(a_2.a());
	}
}
