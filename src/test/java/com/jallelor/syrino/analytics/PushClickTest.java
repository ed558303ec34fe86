/*
 * Checks that a notification click intent handed to PushActivity is parsed and opens the web
 * screen at the message's URL. The test builds the message as JSON and wraps it in the list that
 * goes into the "extras" extra. It then polls the activities the app started until one appears,
 * and expects the push screen to have finished by then.
 */
package com.jallelor.syrino.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jallelor.syrino.feedback.ui.PushActivity;
import com.jallelor.syrino.ui.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @Test
    public void vendorNotificationClickOpensTheMessageUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "file:///android_asset/news.html";
        // The body's url is what the click must open, as the final assertion checks.
        JSONObject message = new JSONObject().put("msg_id", "m1").put("display_type", "notification")
                .put("body", new JSONObject().put("title", "News").put("text", "A new style")
                        .put("ticker", "News").put("after_open", "go_url").put("url", url));
        // A Huawei notification click carries the agoo message list in "extras"; with these flags a
        // body that does not decrypt is passed on as it is.
        JSONArray agoo = new JSONArray().put(new JSONObject().put("p", app.getPackageName())
                .put("i", "m1").put("b", message.toString()).put("f", 0b10100000));
        PushActivity activity = Robolectric.buildActivity(PushActivity.class,
                new Intent(app, PushActivity.class).putExtra("extras", agoo.toString())).setup().get();

        // Polls for up to 10 seconds and runs the main looper between checks, since the message is
        // not handled during setup.
        long deadline = System.currentTimeMillis() + 10_000;
        Intent opened;
        while ((opened = shadowOf(app).getNextStartedActivity()) == null) {
            assertTrue("nothing opened", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The push screen finishes itself once it has handed the click on.
        assertTrue(activity.isFinishing());
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getDataString());
    }
}
