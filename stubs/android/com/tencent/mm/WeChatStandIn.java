// Stand-in for the WeChat app's sign-in answer (the app com.tencent.mm, not available on this
// machine). It takes the auth request intent the WeChat open SDK started for
// com.tencent.mm/.plugin.base.stub.WXEntryActivity, grants it with a fresh code, and sends the
// answer back the way WeChat does: an intent to the requesting app's <package>.wxapi.WXEntryActivity,
// built by the SDK's own MMessageActV2 (content, sdk version, package and checksum extras).
package com.tencent.mm;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WeChatStandIn {

  /**
   * Answers an auth request with errCode 0 and a fresh code "wx-USER-NONCE" by starting the
   * requesting app's WXEntryActivity. USER is the WeChat user signed in to this stand-in (system
   * property "stub.wechat.user", default "tester"): every code of one user stands for the same
   * WeChat identity. Returns false (and answers nothing) for any other request.
   */
  public static boolean answer(Context context, Intent request) {
    Bundle extras = request.getExtras();
    if (extras == null || extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_SENDAUTH) {
      return false;
    }
    SendAuth.Req req = new SendAuth.Req(extras);

    SendAuth.Resp resp = new SendAuth.Resp();
    // Always granted, with no consent screen: WeChat itself can ask the user first and answer
    // ERR_USER_CANCEL or ERR_AUTH_DENIED instead.
    resp.errCode = BaseResp.ErrCode.ERR_OK;
    resp.code = "wx-" + System.getProperty("stub.wechat.user", "tester") + "-"
        + UUID.randomUUID().toString().replace("-", "");
    resp.state = req.state;
    resp.transaction = req.transaction;
    Bundle bundle = new Bundle();
    resp.toBundle(bundle);
    bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);

    MMessageActV2.Args args = new MMessageActV2.Args();
    args.targetPkgName = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
    args.content = request.getStringExtra(ConstantsAPI.CONTENT);
    args.bundle = bundle;
    // The answer comes from the WeChat package.
    Context weChat = new ContextWrapper(context) {
      @Override
      public String getPackageName() {
        return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
      }
    };
    return MMessageActV2.send(weChat, args);
  }
}
