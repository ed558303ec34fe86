/*
 * Runs one WeChat sign-in at a time. authorize stores its emitter in pendingAuth and sends the
 * request, and WXEntryActivity later calls onAuthResp, which takes the emitter out and completes
 * it. handleAuth then turns the answer's errCode into either the caller's callback or a toast.
 */
package com.jallelor.syrino.wxapi;

import android.app.Activity;
import android.content.Context;

import com.jallelor.syrino.R;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

/**
 * WeChat sign-in through the WeChat open SDK. The request goes to the WeChat app; its answer comes
 * back through {@link WXEntryActivity}, which hands it to the waiting request. The app id is the
 * manifest meta-data "WECHAT_APPID".
 */
public class WeChatAuth {

    /** The request waiting for WeChat's answer; a newer request replaces it. */
    private static SingleEmitter<SendAuth.Resp> pendingAuth;

    /**
     * Registers the app id on every call, so each new API object is ready to send; WXEntryActivity
     * builds its own object the same way.
     */
    static IWXAPI createApi(Context context) {
        String appId = AppUtils.getMetaData(context).getString("WECHAT_APPID");
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        return api;
    }

    /**
     * Sends a WeChat auth request and emits WeChat's answer, whatever its errCode. When the request
     * cannot be sent, emits an answer with ERR_SENT_FAILED. The context is the application context
     * of the running MainActivity.
     */
    public static Single<SendAuth.Resp> authorize() {
        // Single.create runs this body on each subscribe, so every subscription sends a new
        // request and replaces pendingAuth. The request it replaced then never completes.
        return Single.create(emitter -> {
            // MainActivity.getInstance() must return a live activity; otherwise the exception
            // inside create ends the Single with an error.
            IWXAPI api = createApi(MainActivity.getInstance().getApplicationContext());
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The emitter is stored before sendReq, so the failure path below, and an answer that
            // arrives at once, can find it.
            pendingAuth = emitter;
            if (!api.sendReq(req)) {
                SendAuth.Resp unsent = new SendAuth.Resp();
                unsent.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
                // The made-up answer goes through onAuthResp, so it also clears pendingAuth and
                // later lands in handleAuth's default case.
                onAuthResp(unsent);
            }
        });
    }

    /** Starts a WeChat auth and passes the answer to the callback on the main thread. */
    public static void awaitAuth(Consumer<SendAuth.Resp> callback) {
        // No scheduler is set, so the callback runs on the thread that calls onAuthResp. That is
        // WXEntryActivity's main thread for a real answer, or the subscribing thread when sending
        // fails.
        authorize().subscribe(callback);
    }

    /** Calls the callback when WeChat granted the auth; otherwise tells the user why not. */
    public static void handleAuth(SendAuth.Resp auth, Activity activity, Consumer<SendAuth.Resp> callback)
            throws Exception {
        // Any other code, such as ERR_SENT_FAILED, gets the generic failure toast.
        switch (auth.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                callback.accept(auth);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToastResource(activity, R.string.wechat_auth_cancelled);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showToastResource(activity, R.string.wechat_auth_denied);
                break;
            default:
                ToastUtils.showToastResource(activity, R.string.wechat_auth_failed);
                break;
        }
    }

    static void onAuthResp(SendAuth.Resp resp) {
        // The emitter is read and cleared before emitting, so a second answer for the same request
        // finds null and is dropped.
        SingleEmitter<SendAuth.Resp> emitter = pendingAuth;
        pendingAuth = null;
        if (emitter != null) {
            emitter.onSuccess(resp);
        }
    }
}
