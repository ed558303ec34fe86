/*
 * Checks that a developer reply in the stored feedback thread becomes a notification the next time
 * the main screen starts. The test writes the thread as JSON straight into the app's files
 * directory and starts MainActivity with only a user comment, which must raise nothing. It then
 * rewrites the thread with a "dev" entry added and starts MainActivity again. It polls the main
 * looper until a notification appears, then checks the notification's text and the screen its
 * content intent opens.
 */
package com.jallelor.syrino.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.jallelor.syrino.R;
import com.jallelor.syrino.feedback.ui.FeedbackActivity;
import com.jallelor.syrino.main.ui.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackReplyNoticeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void developerReplyRaisesNotificationWhenMainScreenStarts() throws Exception {
        long now = System.currentTimeMillis();
        // The same array is extended later, because JSONArray.put returns the array it was called
        // on. The second write therefore holds the user's question followed by the reply.
        JSONArray comments = new JSONArray().put(entry("user", "Where is my run?", now - 60_000));
        writeThread(comments);
        // The main screen starts: the thread is read, no reply yet.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A thread that holds only a "user" entry must not notify.
        assertEquals(0, shadowOf(manager).size());

        // The developer answers; the next start of the main screen tells of it.
        writeThread(comments.put(entry("dev", "It is in the gallery.", now)));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls for up to 10 s of real time, because the thread may be read off the main thread.
        // Each round drains the looper and sleeps, so background work can post back.
        long deadline = System.currentTimeMillis() + 10_000;
        while (shadowOf(manager).size() == 0) {
            assertTrue("no notification", System.currentTimeMillis() < deadline);
            idle();
        }
        // The notification is looked up by the resource id the app uses as its notification id.
        Notification notification = shadowOf(manager).getNotification(R.id.notification_id_feedback);
        assertEquals("It is in the gallery.", shadowOf(notification).getContentText().toString());
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Builds one thread comment, where type tells a user entry from a developer reply and
     * createdAt is in epoch milliseconds.
     */
    private static JSONObject entry(String type, String content, long createdAt) throws Exception {
        return new JSONObject().put("type", type).put("content", content).put("createdAt", createdAt);
    }

    private void writeThread(JSONArray comments) throws Exception {
        // The app reads leancloud_feedback/thread.json under its files directory. Each call
        // overwrites the whole file. mkdirs simply returns false when the directory already
        // exists.
        File dir = new File(app.getFilesDir(), "leancloud_feedback");
        dir.mkdirs();
        Files.write(new File(dir, "thread.json").toPath(),
                new JSONObject().put("comments", comments).toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs everything queued on the main looper, then gives other threads 50 ms to post their
     * results for the next round.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
