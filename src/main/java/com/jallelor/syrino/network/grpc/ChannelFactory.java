/*
 * Builds gRPC channels to one fixed backend target, decides which authorization header they carry,
 * and turns RPC failures into toasts or token renewals. On API 19 and below, createChannel uses an
 * OkHttp channel with a TLS 1.2 socket factory; otherwise it uses the default builder. It then
 * wraps the channel with a header interceptor holding the saved account token or a guest token.
 * The async variants build the channel on the subscribing thread and register it in
 * ChannelRegistry under the caller's request id. tokenRetryPredicate, which GrpcRequests passes to
 * retry, spots token errors and renews the token while blocking the current thread.
 */
package com.jallelor.syrino.network.grpc;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jallelor.syrino.R;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.dialog.DialogResult;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.network.api.ChannelRegistry;
import com.jallelor.syrino.network.api.ChannelWrapper;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.PrefsUtils;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.TimeUtils;
import com.jallelor.syrino.util.ToastUtils;
import com.jallelor.syrino.wxapi.WeChatAuth;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.syrino.auth.LoginResponse;
import app.syrino.auth.WeChatLoginResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

import io.grpc.Channel;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.StatusRuntimeException;
import io.grpc.okhttp.OkHttpChannelBuilder;
import io.grpc.okhttp.OkHttpChannelProvider;
import io.grpc.stub.MetadataUtils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * 构建用于gRPC请求的ManagedChannel.
 *
 */

public class ChannelFactory {
	/**
	 * The backend's address, host or host:port (TLS; without a port, 443). Read once from the
	 * system properties syrino.backend.host and syrino.backend.port, so a run can point the app
	 * at another server.
	 */
	private static final String BACKEND_TARGET = backendTarget();

	private static String backendTarget() {
		String host = System.getProperty("syrino.backend.host", "api.backend.example");
		String port = System.getProperty("syrino.backend.port");
		// For example, with the host property unset and the port property 8443, the result is the
		// built-in default host followed by :8443. Neither value is checked.
		return port == null ? host : host + ":" + port;
	}

	/**
	 * Builds a new channel on every call and never caches one. With withToken it returns a
	 * ChannelWrapper whose close shuts the real channel; otherwise it returns the bare
	 * ManagedChannel, and shutdownChannel handles both. It may block on a guest login, so it must
	 * not run on the main thread.
	 */
	@WorkerThread
	public static Channel createChannel(Context context, boolean withToken) {
		final String host = BACKEND_TARGET;
		ManagedChannel channel = null;

		// Fix for TLS 1.2 on API 19 and below.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			AppLog.info("on 19");
			try {
				OkHttpChannelProvider okHttpChannelProvider = new OkHttpChannelProvider();
				OkHttpChannelBuilder channelBuilder =
						okHttpChannelProvider.builderForTarget(host);
				channel = channelBuilder.sslSocketFactory(new TlsSocketFactory()).build();
			} catch (KeyManagementException | NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		} else {
			channel = ManagedChannelBuilder.forTarget(host).build();
		}

		if (withToken) {
			// Requires access token. Add token to channel for further use by client stub.
			User account = AccountManager.loadAccount(context);
			final String token;
			try {
				// getGuestToken with false reuses the stored guest token and logs in as a guest
				// only when none is stored.
				token = account == null ? ChannelFactory.getGuestToken(false, context) : account.getToken();
			} catch (RuntimeException e) {
				// The channel built just above is shut down before rethrowing, so a failed guest
				// login does not leave it open.
				shutdownChannel(channel);
				throw e;
			}

			Metadata extraHeaders = new Metadata();
			// The ASCII marshaller accepts only printable ASCII, so the token must be plain ASCII
			// text. createChannelWithToken builds the same key.
			Metadata.Key<String> authKey = Metadata.Key.of("syrino-authorization", Metadata.ASCII_STRING_MARSHALLER);
			extraHeaders.put(authKey, token);

			ClientInterceptor interceptor = MetadataUtils.newAttachHeadersInterceptor(extraHeaders);
			// Callers use the intercepted view; the raw ManagedChannel is kept inside the wrapper
			// only for shutdown.
			return new ChannelWrapper(ClientInterceptors.intercept(channel, interceptor), channel);
		}

		return channel;
	}

	/**
	 * Builds the channel the same way as createChannel but always attaches the given token. It
	 * never reads the saved account, so it never triggers a guest login.
	 */
	@WorkerThread
	public static Channel createChannelWithToken(Context context, String token) {
		final String host = BACKEND_TARGET;
		ManagedChannel channel = null;

		// Fix for TLS 1.2 on API 19 and below.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			AppLog.info("on 19");
			try {
				OkHttpChannelProvider okHttpChannelProvider = new OkHttpChannelProvider();
				OkHttpChannelBuilder channelBuilder =
						okHttpChannelProvider.builderForTarget(host);
				channel = channelBuilder.sslSocketFactory(new TlsSocketFactory()).build();
			} catch (KeyManagementException | NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		} else {
			channel = ManagedChannelBuilder.forTarget(host).build();
		}

		// Attach header
		Metadata extraHeaders = new Metadata();
		Metadata.Key<String> authKey = Metadata.Key.of("syrino-authorization", Metadata.ASCII_STRING_MARSHALLER);
		extraHeaders.put(authKey, token);

		ClientInterceptor interceptor = MetadataUtils.newAttachHeadersInterceptor(extraHeaders);

		return new ChannelWrapper(ClientInterceptors.intercept(channel, interceptor), channel);
	}

	/**
	 * Nothing is built until subscription. Each subscription builds a channel and stores it under
	 * requestId, overwriting any entry already under that id.
	 */
	public static Single<Channel> createChannelWithTokenAsync(Context context, String token, int requestId) {
		return Single.create(emitter -> {
			Channel channel = createChannelWithToken(context, token);
			ChannelRegistry.getInstance().putChannel(requestId, channel);
			emitter.onSuccess(channel);
		});
	}

	public static Single<Channel> createChannelAsync(Context context, boolean withToken, int requestId) {
		return Single.create(emitter -> {
			// An exception thrown here, such as a failed guest login, becomes the Single's error,
			// which retry then hands to tokenRetryPredicate.
			Channel channel = createChannel(context, withToken);
			ChannelRegistry.getInstance().putChannel(requestId, channel);
			emitter.onSuccess(channel);
		});
	}

	/**
	 * Returns true only when e is null. Otherwise it prints the trace, shows a toast that fits the
	 * failure and returns false.
	 */
	public static boolean handleError(@Nullable Throwable e, Context c) {
		if (e == null) {
			return true;
		}
		e.printStackTrace();

		if (e instanceof StatusRuntimeException) {
			StatusRuntimeException ex = (StatusRuntimeException)e;
			String msg = ex.getStatus().getDescription();
			// A status without a description returns false with no toast and no report.
			if (msg == null) {
				return false;
			}
			// A transport failure whose description mentions HTTP status code 504 gets the timeout
			// message; any other HTTP code gets the generic network message.
			if (msg.contains("HTTP status code")) {
				if (msg.contains("504")) {
					ToastUtils.showToastResource(c, R.string.error_timeout);
				} else {
					ToastUtils.showToastResource(c, R.string.error_network_exception);
				}
			} else if (msg.contains("NameResolver returned an empty list")) {
				ToastUtils.showToastResource(c, R.string.error_name_resolve_empty_list);
			} else {
				UmengHelper.reportError(c, e);
				ToastUtils.showToastText(c, msg);
			}

            AppLog.warn(ex.getStatus());
		} else {
			UmengHelper.reportError(c, e);
			ToastUtils.showToastResource(c, R.string.error_network_exception);
		}

		return false;
	}

	/**
	 * A case-sensitive substring test, so text containing "Token" with a capital T does not count.
	 * Null or empty text never matches.
	 */
	private static boolean mentionsToken(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return false;
		}

		return msg.contains("token");
	}

	/**
	 * Looks for "token" in a StatusRuntimeException's description, message and toString, then
	 * walks the cause chain. A StatusRuntimeException wrapped inside another exception therefore
	 * still matches. The recursion stops at a null cause.
	 */
	private static boolean isTokenExpired(Throwable e) {
		if (e == null) {
			return false;
		}

		boolean isMatched = false;

		if (e instanceof StatusRuntimeException) {
			StatusRuntimeException statusException = (StatusRuntimeException)e;
			String description = statusException.getStatus().getDescription();
			if (mentionsToken(description)
					|| mentionsToken(e.getMessage())
					|| mentionsToken(e.toString())) {
				isMatched = true;
			}
		}

		if (!isMatched) {
			isMatched = isTokenExpired(e.getCause());
		}

		return isMatched;
	}

	/**
	 * Returning true makes retry subscribe again, which rebuilds the channel with the new token;
	 * false passes the error on. A retry with a predicate has no count limit, so each new token
	 * error renews and retries again. The predicate runs on the thread that saw the error, the io
	 * thread here, and blocks it on network calls and dialogs.
	 */
	public static Predicate<Throwable> tokenRetryPredicate(Context context) {
		return throwable -> {
			if (isTokenExpired(throwable)) {
				AppLog.debug("Bad token. Try to login again.");
				try {
					final User account = AccountManager.loadAccount(context);
					// With no saved account, the failed channel carried a guest token, so a new
					// guest token is fetched and stored before retrying.
					if (account == null) {
						// Try to get alternative token
						getGuestToken(true, context);
						return true;
					}

					boolean refreshSuccess = false;

					switch (account.getLoginType()) {
						case User.LOGIN_PHONE: {
							// Phone login: log in again with the stored credentials.
							LoginResponse loginResponse = GrpcRequests.login(
									context, account.getPhoneNumber(), AccountManager.getPassword(account, context)).blockingGet();
							// The login reply's value becomes the new token and is persisted
							// before returning true, because the rebuilt channel reads it through
							// AccountManager.loadAccount.
							account.setToken(loginResponse.getValue());
							AccountManager.persistAccount(account, context);
							refreshSuccess = true;
							break;
						}
						case User.LOGIN_WECHAT: {
							// The confirm dialog is subscribed on the main thread and awaited
							// here, so this thread waits until the user answers. The current time
							// string is passed as the last argument.
							DialogResult result = RxHelper.showConfirmDialog(context, null, context.getString(R.string.wechat_login_expired_please_try_again), String.valueOf(TimeUtils.currentTimeMillis()))
									.subscribeOn(AndroidSchedulers.mainThread())
									.blockingGet();
							// Any button except NEGATIVE goes on to WeChat authorization,
							// including CANCEL.
							if (result.getButton() != DialogResult.ButtonType.NEGATIVE) {
								SendAuth.Resp authResult = WeChatAuth.authorize()
										.subscribeOn(AndroidSchedulers.mainThread())
										.blockingGet();

								// Only ERR_OK leads to weChatLogin; any other errCode leaves
								// refreshSuccess false.
								if (authResult.errCode == BaseResp.ErrCode.ERR_OK) {
									WeChatLoginResponse response = GrpcRequests.weChatLogin(
											context, authResult.code).blockingGet();
									account.setToken(response.getToken());
									AccountManager.persistAccount(account, context);
									refreshSuccess = true;
								}
							} else if (result.getButton() == DialogResult.ButtonType.NEGATIVE) {
								ToastUtils.showToastOnUiThread(context, context.getString(R.string.wechat_login_token_expired_message), Toast.LENGTH_LONG);
							}

							// Without a renewed token, the saved WeChat account is cleared and
							// false is returned, so the original error reaches the subscriber.
							if (!refreshSuccess) {
								AccountManager.clearAccount(context);
							}
							break;
						}
						default: {
							// Other login types are retried without refreshing.
							refreshSuccess = true;
							break;
						}
					}

					return refreshSuccess;
				} catch(Exception e) {
					AppLog.warn("But we meet an Exception unfortunately, as following...");
					e.printStackTrace();
					UmengHelper.reportError(context, e);
					return false;
				}
			}

			return false;
		};
	}

	/**
	 * Returns the stored guest token unless forceFetch is set or none is stored. In those cases it
	 * logs in as a guest, blocking, and stores the new value encrypted. It must not run on the
	 * main thread, because guestLogin delivers on the main thread and blockingGet there would wait
	 * on itself.
	 */
	@WorkerThread
	public static String getGuestToken(boolean forceFetch, Context context) {
		String token = PrefsUtils.getEncryptedString("guest_token", null, context);

		if (forceFetch || token == null) {
			token = GrpcRequests.guestLogin(context).blockingGet()
					.getValue();
			// Store local
			PrefsUtils.putEncryptedString("guest_token", token, context);
		}

		return token;
	}

	/**
	 * Covers both kinds that createChannel returns. ManagedChannel.shutdown is orderly and lets
	 * calls already in progress finish; any other Channel type only logs a warning.
	 */
	public static void shutdownChannel(Channel channel) {
		if (channel instanceof ManagedChannel) {
			ManagedChannel ch = (ManagedChannel)channel;
			ch.shutdown();
		} else if (channel instanceof ChannelWrapper) {
			ChannelWrapper wrapper = (ChannelWrapper)channel;
			wrapper.close();
		} else {
			AppLog.warn("Unknown channel type, which can't be shut down.");
		}
	}
}
