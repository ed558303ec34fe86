/*
 * Runs whole workouts through the running tab of MainActivity. An outdoor run is fed with
 * synthetic steps and GPS fixes, and treadmill runs are driven by the speed bar; each run ends in
 * a RunningResultActivity intent that carries the saved ExerciseRecord. startRun answers the
 * scenario chooser and waits for the pause button, awaitResult waits for the result intent, and
 * fix and PaceRulesTest.step feed the sensors. Playback speed is checked with PaceRulesTest.rate
 * against the music's 145 bpm, and the After method empties the run table.
 */
package com.jallelor.syrino.beats.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallelor.syrino.R;
import com.jallelor.syrino.beats.controller.BeatsPanelController;
import com.jallelor.syrino.beats.ui.BeatsFragment;
import com.jallelor.syrino.database.DaoManager;
import com.jallelor.syrino.dialog.DataCalibrationDialog;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.gallery.ui.RunningResultActivity;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.music.playback.MusicSuperPowered;
import com.jallelor.syrino.util.PrefsUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class RunningManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheRuns() {
        // The database stays open from test to test (DaoManager keeps its helpers).
        DaoManager.getDefaultSession(app).getRunningResultEntityDao().deleteAll();
    }

    @Test
    public void outdoorRunPlaysDownloadedMusicAtTheStepTempoAndOpensItsResult() throws Exception {
        // Fine location and an enabled GPS provider let the outdoor run receive the fixes that are
        // sent later.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(gravity);
        shadowOf(sm).addSensor(accel);
        PrefsUtils.putBoolean("beats_editing_distance", true, app);
        MainActivity main = startRun(true);
        // Once the run plays, a file with _145_ in its name is in the external cache.
        assertTrue(String.join(",", app.getExternalCacheDir().list()).contains("_145_"));

        // Steps at 343 ms (175 a minute) with a fix every 6 steps, 133 m apart at 3 m/s.
        long start = System.currentTimeMillis();
        // 20 steps 343 ms apart: 60000 / 343 is 174.9, so about 175 a minute.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(Math.max(0, start + (i + 1) * 343L - System.currentTimeMillis()));
            PaceRulesTest.step(sm, gravity, accel);
            // i = 0, 6, 12 and 18 give four fixes, each 0.0012 degrees of latitude apart; three
            // gaps of 133 m make the 0.40 km checked below.
            if (i % 6 == 0) fix(lm, 31.2 + i * 0.0002, 5f);
            // Fake time advances by one step interval each turn, so delayed work on the main
            // looper keeps pace with the real clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(343));
        }
        int bpm = Integer.parseInt(text(main, R.id.text_view2));
        assertEquals(175, bpm, 10);
        MusicSuperPowered player = MusicSuperPowered.getInstance(app);
        // The music plays at the measured step tempo over its own 145, so about 1.21 of real time
        // at 175.
        assertEquals(bpm / 145.0, PaceRulesTest.rate(player), 0.08);
        assertTrue(player.getCacheSize() >= 1); // the next file came when the queue ran low
        assertEquals("0.40 km", text(main, R.id.item_text2));
        assertNotEquals("00:00:00", text(main, R.id.item_text3));

        main.findViewById(R.id.pause_button).performClick();
        // While paused, the position does not move.
        assertEquals(0, PaceRulesTest.rate(player), 0.01);
        main.findViewById(R.id.play_button).performClick();
        assertEquals(bpm / 145.0, PaceRulesTest.rate(player), 0.08);
        main.findViewById(R.id.pause_button).performClick();
        // Stop is tapped on a paused run, here and in stopForCalibration.
        main.findViewById(R.id.stop_button).performClick();
        ExerciseRecord record = awaitResult(main);
        assertEquals(0.4f, record.getDistance(), 0.01f);
        // The pace of 333.3 is stored as the whole number 333.
        assertEquals(333, record.getPace().intValue()); // 1000 / 3 m/s
        // One stored position per fix, separated by semicolons.
        assertEquals(4, record.getPositions().split(";").length);
        assertTrue(record.getAverBpm() > 0);
        // After the run, the external cache holds no files.
        assertEquals(0, app.getExternalCacheDir().list().length); // the music is deleted
    }

    @Test
    public void treadmillRunFollowsTheSpeedBarAndSavesTheCalibratedRecord() throws Exception {
        // The controller is built here so the test can change the configuration on it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = startRun(controller, false);
        // Turning the phone keeps the activity, and with it the run.
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange delivers the landscape qualifiers to the running activity, and
        // assertSame proves the activity was not recreated.
        controller.configurationChange();
        assertSame(main, controller.get());
        // On a treadmill run this field shows a speed figure for the tempo, not the tempo itself.
        assertEquals("8.2", text(main, R.id.text_view2)); // 145 a minute
        SeekBar bar = main.findViewById(R.id.bpm_bar);
        // A user move of the bar to progress 16; the speed read 2.1 s of fake time later matches
        // 195.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 16, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("13.5", text(main, R.id.text_view2)); // 195 a minute
        assertEquals(195 / 145.0, PaceRulesTest.rate(MusicSuperPowered.getInstance(app)), 0.08);
        // Gives the run more bpm samples, so its average lies between 145 and 195.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // bpm samples, 1 a second

        main.findViewById(R.id.pause_button).performClick();
        main.findViewById(R.id.stop_button).performClick();
        // A treadmill run stops into the calibration dialog before any result is opened.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("data_calibration_fragment") != null);
        DataCalibrationDialog dialog = (DataCalibrationDialog)
                main.getSupportFragmentManager().findFragmentByTag("data_calibration_fragment");
        ((EditText) dialog.getView().findViewById(R.id.result_calibration_distance)).setText("3.5");
        dialog.getView().findViewById(R.id.result_calibration_save).performClick();
        ExerciseRecord record = awaitResult(main);
        assertEquals(3.5f, record.getDistance(), 0.001f);
        // Loaded from the database by the record's id to show that the calibrated value was saved.
        assertEquals(3.5f, DaoManager.getDefaultSession(main).getRunningResultEntityDao()
                .load(record.get_id()).getDistance(), 0.001f);
        assertTrue(record.getAverBpm() >= 145 && record.getAverBpm() <= 195);
    }

    @Test
    public void treadmillRecordKeepsItsValuesWhenTheCalibrationIsLeftWithBack() throws Exception {
        MainActivity main = startRun(false);
        DataCalibrationDialog dialog = stopForCalibration(main);
        // The record the dialog was opened with, read from its arguments, holds the measured
        // values.
        ExerciseRecord shown = (ExerciseRecord) dialog.getArguments().getSerializable("running_result_entity_key");
        float distance = shown.getDistance();
        float burning = shown.getFatBurning();
        ((EditText) dialog.getView().findViewById(R.id.result_calibration_distance)).setText("3.5");
        ((EditText) dialog.getView().findViewById(R.id.result_calibration_fatburn)).setText("");
        // Cancelling, as Back does, still saves the run and opens the result, but ignores the
        // typed distance and the cleared field.
        dialog.getDialog().cancel();
        ExerciseRecord record = awaitResult(main);
        assertEquals(distance, record.getDistance(), 0.001f);
        assertEquals(burning, record.getFatBurning(), 0.001f);
    }

    @Test
    public void calibrationReadsADecimalTimeAndKeepsAClearedField() throws Exception {
        MainActivity main = startRun(false);
        DataCalibrationDialog dialog = stopForCalibration(main);
        float distance = ((ExerciseRecord) dialog.getArguments().getSerializable("running_result_entity_key")).getDistance();
        ((EditText) dialog.getView().findViewById(R.id.result_calibration_time)).setText("90.5");
        ((EditText) dialog.getView().findViewById(R.id.result_calibration_distance)).setText("");
        dialog.getView().findViewById(R.id.result_calibration_save).performClick();
        ExerciseRecord record = awaitResult(main);
        // 90.5 was typed; intValue checks its whole part, 90.
        assertEquals(90, record.getDuration().intValue());
        // The cleared distance field keeps the measured distance.
        assertEquals(distance, record.getDistance(), 0.001f);
    }

    /** Stops the run and returns the calibration dialog that a treadmill run shows. */
    private static DataCalibrationDialog stopForCalibration(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.pause_button).performClick();
        main.findViewById(R.id.stop_button).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("data_calibration_fragment") != null);
        return (DataCalibrationDialog) main.getSupportFragmentManager().findFragmentByTag("data_calibration_fragment");
    }

    @Test
    public void closingTheAppMidRunStopsTheRun() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        startRun(controller, false);
        // A running workout holds a wake lock, and destroying the activity must release it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aRunWithoutTheRunningScreenStillStarts() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BeatsFragment tab = null;
        // Finds the BeatsFragment among the fragments attached to the activity.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BeatsFragment) tab = (BeatsFragment) fragment;
        }
        // The manager is made directly, with null as its third argument and no running screen;
        // toggleRun then starts a treadmill run.
        RunningManager manager = RunningManager.create(main, new BeatsPanelController(tab), null);
        manager.setMode(RunningManager.RunMode.TREADMILL);
        manager.toggleRun();
        waitUntil(() -> manager.getState() == RunningManager.RunState.RUNNING);
        // A treadmill run starts at 145 over music at 145 bpm, so the rate is 1.
        assertEquals(1, PaceRulesTest.rate(MusicSuperPowered.getInstance(app)), 0.08); // 145 on 145
        controller.pause().stop().destroy();
    }

    /** Starts a run from the running tab as the scenario chooser answers, until the music plays. */
    public static MainActivity startRun(boolean outdoor) throws InterruptedException {
        return startRun(Robolectric.buildActivity(MainActivity.class), outdoor);
    }

    static MainActivity startRun(ActivityController<MainActivity> controller, boolean outdoor)
            throws InterruptedException {
        // The text button opens the scenario chooser, and its result carries the outdoor choice as
        // a boolean extra.
        MainActivity main = controller.setup().get();
        main.findViewById(R.id.text_button).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("outdoor", outdoor));
        // The run has started once the pause button is visible.
        waitUntil(() -> main.findViewById(R.id.pause_button).getVisibility() == View.VISIBLE);
        return main;
    }

    public static ExerciseRecord awaitResult(MainActivity main) throws InterruptedException {
        // Peeks first, so the intent is only taken once it exists; the record travels as a
        // serializable extra.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(RunningResultActivity.class.getName(), result.getComponent().getClassName());
        return (ExerciseRecord) result.getSerializableExtra("running_result_menu");
    }

    public static void fix(LocationManager lm, double latitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(121.4);
        location.setAccuracy(accuracy);
        location.setSpeed(3f);
        location.setTime(System.currentTimeMillis());
        // Both clocks are set to now, so the fix carries a current timestamp.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(location);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // Fails after 20 s; otherwise it sleeps 20 ms and runs the main looper before checking
            // again.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
