/*
 * Drives the feedback screen against a thread file kept in app storage. The first test caches a
 * signed-in user and reaches FeedbackActivity from AccountActivity. It then sends text, an image
 * picked through a permission prompt, chooser and confirm dialog, a non-image that must be
 * refused, and a contact typed into a dialog, checking each send as a list row, in the stored
 * thread JSON, or both. The second test checks that a typed contact survives stop, restart and
 * recreation, including a prompt queued just as state is saved. Work finishes on other threads, so
 * waitFor polls through idle, which pumps the main looper and sleeps 50 ms.
 */
package com.jallelor.syrino.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jallelor.syrino.R;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.account.ui.AccountActivity;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.feedback.ui.FeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackConversationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textImageAndContactReachTheThread() throws Exception {
        User user = new User();
        user.setPhoneNumber("13800000000");
        user.setUserName("Runner");
        // The cached user's name and phone number reappear at the start of the stored contact
        // message.
        AccountManager.cacheAccount(user, app);

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.text_feedback).performClick();
        FeedbackActivity activity =
                Robolectric.buildActivity(FeedbackActivity.class, shadowOf(account).getNextStartedActivity())
                        .setup().get();
        // The developer notice is the first row.
        waitFor(() -> rows(activity).size() == 1);
        assertEquals(app.getString(R.string.instruction_description), rows(activity).get(0));

        // Text: a row at once, then stored in the thread.
        waitFor(() -> shadowOf((android.view.View) activity.findViewById(R.id.send_button)).getOnClickListener() != null);
        ((TextView) activity.findViewById(R.id.message_text)).setText("The tempo lags");
        activity.findViewById(R.id.send_button).performClick();
        // The row alone is not enough; the text must also be written to the stored thread.
        waitFor(() -> rows(activity).contains("The tempo lags") && thread().contains("The tempo lags"));

        // Image: permission, picker, confirm; the copy of the picked content keeps its type.
        Uri image = shareFromCache("picked.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        pickAndConfirm(activity, image);
        waitFor(() -> thread().contains("\"attachment\"") && rows(activity).size() == 3);
        // The third row shows the attachment's size, which is the four bytes written above.
        assertEquals("Image, 4 B", rows(activity).get(2)); // the fetched attachment's size

        // Not an image: refused, the screen stays and nothing is added.
        pickAndConfirm(activity, shareFromCache("notes.txt", "text".getBytes(StandardCharsets.UTF_8)));
        // Twenty idles, about a second of sleeps, give a wrongly accepted file time to show as a
        // row before the count is checked.
        idle(20);
        assertEquals(3, rows(activity).size());

        // Contact from the menu: title and hint in their places, the typed contact goes out.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.contact));
        idle(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The input lives in the dialog's custom view, not in a standard dialog field.
        EditText input = dialog.findViewById(R.id.input_edit_text);
        assertEquals(app.getString(R.string.hint_dev_contact), input.getHint().toString());
        assertEquals(app.getString(R.string.title_dev_contact),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        input.setText("runner@mail.example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored line puts the cached user's name, with the phone number in parentheses,
        // before the typed contact.
        waitFor(() -> thread().contains("Runner(13800000000): runner@mail.example ["));
    }

    @Test
    public void typedContactStaysWhenTheScreenIsLeftAndTurned() {
        ActivityController<FeedbackActivity> screen =
                Robolectric.buildActivity(FeedbackActivity.class, FeedbackActivity.createIntent(app)).setup();
        // Contact tapped just as the screen is left: its prompt waits in the looper past the saved state.
        screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.contact));
        // State is saved before the looper runs, so the contact prompt posted above is handled
        // after the saved state.
        screen.pause().stop().saveInstanceState(new Bundle());
        idle(1);
        // Coming back must still work after that late prompt.
        screen.restart().resume();

        screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.contact));
        idle(1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_edit_text)).setText("runner@mail.example");
        // A plain stop and restart keeps the dialog and its typed text.
        screen.pause().stop().restart().resume();
        assertEquals("runner@mail.example", contactField());
        // Recreation rebuilds the activity; the idle lets the restored dialog show before it is
        // read.
        screen.recreate();
        idle(1);
        assertEquals("runner@mail.example", contactField());
    }

    /**
     * Reads the latest dialog, which after recreation is the restored one.
     */
    private static String contactField() {
        return ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_edit_text)).getText().toString();
    }

    /**
     * Taps the file button, grants storage if the activity asked for it, answers the chooser with
     * the given Uri, then confirms with the dialog's positive button.
     */
    private void pickAndConfirm(FeedbackActivity activity, Uri picked) {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.file_button).performClick();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (shadow.getLastRequestedPermission() != null) {
            // The system prompt: the user allows.
            shadowOf(app).grantPermissions(permissions);
            activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // The started intent is a chooser; the GET_CONTENT request rides in its EXTRA_INTENT.
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result is matched to the chooser intent that was started, not to the inner one.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Writes the bytes into the cache directory and shares them through the app's FileProvider, so
     * the activity reads a content Uri as it would after a real pick.
     */
    private Uri shareFromCache(String name, byte[] data) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return FileProvider.getUriForFile(app, app.getPackageName() + ".selfupdate.fileprovider", file);
    }

    /**
     * A missing file reads as an empty string, so waitFor keeps polling instead of failing; read
     * errors fail the test.
     */
    private String thread() {
        File file = new File(app.getFilesDir(), "leancloud_feedback/thread.json");
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads only the list's attached child views, so rows scrolled out of view are not counted.
     */
    private static List<String> rows(FeedbackActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.message)).getText().toString());
        }
        return rows;
    }

    /**
     * Each round pumps the main looper and then sleeps 50 ms, so background work can finish
     * between rounds.
     */
    private static void idle(int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /**
     * Fails with "timed out" once 10 seconds pass without the condition holding.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(1);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
