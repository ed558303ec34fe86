/*
 * Receives WeChat's callback intent, lets the SDK parse it into onReq or onResp, forwards sign-in
 * answers to WeChatAuth, and finishes at once.
 */
package com.jallelor.syrino.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Entry the WeChat app answers to (the SDK's "<package>.wxapi.WXEntryActivity"). Passes an auth
 * answer to {@link WeChatAuth} and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatAuth.createApi(this).handleIntent(getIntent(), this);
        // Because it finishes in onCreate, the activity never shows a screen of its own.
        finish();
    }

    /**
     * Requests that start from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers other than sign-in are dropped.
        if (resp instanceof SendAuth.Resp) {
            WeChatAuth.onAuthResp((SendAuth.Resp) resp);
        }
    }
}
