/*
 * Drives the scenario chooser end to end: MainActivity's text button starts ChooseScenarioActivity
 * for a result, and that same request intent is reused to open a fresh chooser for each branch.
 * Treadmill answers at once with outdoor false. Outdoor first asks for fine location and shows a
 * rationale dialog on a denial. After a grant with GPS off, it shows a dialog leading to the
 * location source settings, and answers outdoor true only once that screen returns with GPS on.
 */
package com.jallelor.syrino.beats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.jallelor.syrino.R;
import com.jallelor.syrino.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseScenarioTest {
    /**
     * A one-element array, so it can be the permissions argument of onRequestPermissionsResult,
     * the grant list and, at index 0, the expected requested permission.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chooserAnswersTreadmillOrOutdoorAfterPermissionAndGps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.text_button).performClick();
        // Reading the next started-for-result activity proves the button used a result request;
        // open reuses this intent so every chooser sees the same extras.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChooseScenarioActivity.class.getName(), request.getComponent().getClassName());

        ChooseScenarioActivity chooser = open(request);
        chooser.findViewById(R.id.treadmill_button).performClick();
        // The default of true makes the assertion fail if the extra is missing, not only if it is
        // true.
        assertFalse(answer(chooser).getBooleanExtra("outdoor", true));

        // Outdoor asks for the location; a refusal for good points to the app's settings.
        chooser = open(request);
        chooser.findViewById(R.id.outdoor_button).performClick();
        assertEquals(LOCATION[0], shadowOf(chooser).getLastRequestedPermission().requestedPermissions[0]);
        // Clears the recorded starts, so the later getNextStartedActivityForResult can only return
        // an intent started after this point.
        shadowOf(chooser).clearNextStartedActivities();
        // Delivers the system's reply by hand; with a denial the chooser must show its rationale
        // dialog instead of answering.
        chooser.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.rationale_permission_location), message.getText().toString());
        // The denial keeps this chooser open, so the same instance can take the grant below.
        assertFalse(chooser.isFinishing());

        // Granted with the GPS off: the GPS dialog leads to the location settings and back.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off before the grant, so the granted path reaches the GPS dialog rather
        // than answering at once.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The shadow grant makes the activity's own permission checks agree with the result array
        // delivered next.
        shadowOf(app).grantPermissions(LOCATION);
        chooser.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.gps_setting_msg), shadowOf(gps).getMessage().toString());
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main looper, so the settings start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult settings = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertFalse(chooser.isFinishing());
        // GPS goes on before the settings screen returns; the answer below comes with
        // RESULT_CANCELED, so it does not rest on that screen's result code.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(chooser).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(answer(chooser).getBooleanExtra("outdoor", false));
    }

    /**
     * Takes the chooser through the full create, start and resume setup with the given intent.
     */
    private static ChooseScenarioActivity open(Intent request) {
        return Robolectric.buildActivity(ChooseScenarioActivity.class, request).setup().get();
    }

    /**
     * Any caller also checks that the chooser finished itself with RESULT_OK before the result
     * intent is read.
     */
    private static Intent answer(ChooseScenarioActivity chooser) {
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        return shadowOf(chooser).getResultIntent();
    }
}
