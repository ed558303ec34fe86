/*
 * Runs an outdoor run end to end. It grants fine location, enables the GPS provider, sets the
 * beats display prefs and starts a run with the RunningManagerTest helpers. It checks that
 * LocationService is started with a foreground notification, then feeds weak and good fixes and
 * reads the distance and pace shown. After pause and stop it checks that the service is stopped.
 * It then opens the result and checks that the route picture was drawn and saved.
 */
package com.jallelor.syrino.location;

import static com.jallelor.syrino.beats.manager.RunningManagerTest.awaitResult;
import static com.jallelor.syrino.beats.manager.RunningManagerTest.fix;
import static com.jallelor.syrino.beats.manager.RunningManagerTest.startRun;
import static com.jallelor.syrino.beats.manager.RunningManagerTest.text;
import static com.jallelor.syrino.beats.manager.RunningManagerTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.jallelor.syrino.R;
import com.jallelor.syrino.database.DaoManager;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.gallery.ui.RunningResultActivity;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.result.helper.MapHelper;
import com.jallelor.syrino.util.PrefsUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears the run table after the test, because the saved run would otherwise remain for other
     * tests.
     */
    @After
    public void forgetTheRuns() {
        // The database stays open from test to test (DaoManager keeps its helpers).
        DaoManager.getDefaultSession(app).getRunningResultEntityDao().deleteAll();
    }

    @Test
    public void outdoorRouteIsTrackedInTheForegroundAndDrawnOnTheResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The display prefs are written before startRun, so the run screen starts with distance
        // and pace on and duration off.
        PrefsUtils.putBoolean("beats_editing_distance", true, app);
        PrefsUtils.putBoolean("beats_editing_pace", true, app);
        PrefsUtils.putBoolean("beats_editing_duration", false, app);
        MainActivity main = startRun(true);

        // The tracking runs with a foreground notification.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // The start only records the service intent, so the service is built from that intent here
        // to read its foreground notification.
        LocationService service = Robolectric.buildService(LocationService.class, started).create().get();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_name), shadowOf(notice).getContentTitle());
        assertEquals(app.getString(R.string.location_notification_text), shadowOf(notice).getContentText());

        // Five weak fixes in a row warn once; good fixes every 2 s give distance, pace and path.
        for (int i = 0; i < 9; i++) {
            // Fixes 0 to 4 have 50 m accuracy, and from fix 5 on accuracy is 5 m. The latitude
            // holds at 31.2 through fix 5, then rises 0.0012° per fix to 31.2036 at fix 8. Each
            // fix is followed by 2 s of virtual time.
            fix(lm, 31.2 + Math.max(0, i - 5) * 0.0012, i < 5 ? 50f : 5f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The warning is checked right after the fifth weak fix. showedToast matches any toast
            // shown so far, so other toasts do not break it.
            if (i == 4) assertTrue(ShadowToast.showedToast(app.getString(R.string.gps_weak_error))); // the push register may toast too
        }
        // Three steps of 0.0012° latitude are about 133 m each, so the good fixes cover about 400
        // m.
        assertEquals("0.40 km", text(main, R.id.item_text2));
        assertEquals("05:33", text(main, R.id.item_text3)); // 1000 / 3 m/s

        // The run is paused before it can be stopped.
        main.findViewById(R.id.pause_button).performClick();
        main.findViewById(R.id.stop_button).performClick();
        ExerciseRecord record = awaitResult(main);
        // Stopping the run also stops the location service.
        assertEquals(LocationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The result screen draws the route with its end markers and shows that as a picture.
        RunningResultActivity result = Robolectric.buildActivity(RunningResultActivity.class,
                RunningResultActivity.createIntent(main, record)).setup().get();
        ImageView map = result.findViewById(R.id.map_image);
        // Advances 3 s so the map can draw and take its screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> map.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, map.getVisibility());
        // Robolectric's shadow bitmap describes the drawing that produced it, including the
        // resources drawn.
        String drawing = shadowOf(((BitmapDrawable) map.getDrawable()).getBitmap()).getDescription();
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one counts exactly the
        // marker draws: two, one for the start and one for the end.
        assertEquals(2, drawing.split("raw/ic_route_marker", -1).length - 1); // start and end
        assertTrue(MapHelper.getMapImageFile(record, app).length() > 0);
    }
}
