/*
 * Checks the update offer against a running backend that lists release 1.2.3. The offer can come
 * from the check in settings, whose dialog lets the user postpone or download, or from the main
 * screen's own check at start. waitForDialog polls the main looper until a new AlertDialog is
 * showing; the previous dialog is passed in so it is not mistaken for the new one. The second test
 * writes a config file into the backend's run folder to change the release's age, and deletes it
 * afterwards.
 */
package com.jallelor.syrino.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.jallelor.syrino.R;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.settings.ui.SettingsActivity;
import com.jallelor.syrino.util.PrefsUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsCheckOffersTheUpdateLaterWaitsNowOpensTheDownload() throws Exception {
        // Settings opens over the main screen, whose own check stays quiet (the offer is from today).
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference check = ((PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_fragment)).findPreference("check_update");

        check.performClick();
        // The offer's message must name version 1.2.3.
        AlertDialog offer = waitForDialog(null);
        assertTrue(shadowOf(offer).getMessage().toString().contains("1.2.3"));
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Postponing stores the current time in seconds under update_last_request, with 5 seconds
        // of leeway; for example 12,345,678 ms divided by 1000 gives 12,345.
        assertEquals(System.currentTimeMillis() / 1000, PrefsUtils.getLong("update_last_request", 0, app), 5);

        check.performClick();
        // Passing the first dialog makes the wait skip it and return only the offer from the
        // second check.
        waitForDialog(offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Accepting opens the download link with ACTION_VIEW, and the link must end with the APK
        // path for 1.2.3.
        assertTrue(download.getDataString().endsWith("/downloads/syrino-1.2.3.apk"));
        // The link is the one listed for the app's channel: no "unknown channel" crash report.
        assertEquals(0, app.getExternalFilesDir("crashes").list().length);
    }

    @Test
    public void startCheckOffersAReleaseOldEnoughForTheDevice() throws Exception {
        // The running backend replacement dates the release 3 days back: every device's wait (1 to 3 days) is over.
        Path options = Paths.get("stubs/backend/target/run/config.properties");
        // Written before the main screen starts, so its start check sees the older release; the
        // finally block deletes the file so later tests see the default again.
        Files.write(options, "stub.config.releaseDaysAgo=3\n".getBytes(StandardCharsets.UTF_8));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(shadowOf(waitForDialog(null)).getMessage().toString().contains("1.2.3"));
        } finally {
            Files.delete(options);
        }
    }

    private static AlertDialog waitForDialog(AlertDialog previous) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only a dialog that exists, differs from the previous one and is showing counts as
            // the new offer.
            if (dialog != null && dialog != previous && dialog.isShowing()) return dialog;
            assertTrue("no update dialog", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
