/*
 * Handles a tapped push notification. onMessage reads the message body as JSON, registers push,
 * and sends the click intent the push library builds for that message; any failure is reported
 * through UmengHelper. The activity finishes in every case.
 */
package com.jallelor.syrino.feedback.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jallelor.syrino.analytics.UmengHelper;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushActivity extends UmengNotifyClickActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void onMessage(Intent intent) {
    super.onMessage(intent);
    String body = intent.getStringExtra("body");
    try {
      JSONObject jsonObject = new JSONObject(body);
      UMessage msg = new UMessage(jsonObject);
      UmengHelper.registerPush(getApplicationContext());
      // Send the click intent of the push message
      new UmengMessageHandler().getClickPendingIntent(this, msg).send();
    } catch (Exception e) {
        // Catches every exception, including JSON parse errors and a failed intent send.
        UmengHelper.reportError(getApplicationContext(), e);
    }

    // Runs after both the success and the error path.
    finish();
  }
}
