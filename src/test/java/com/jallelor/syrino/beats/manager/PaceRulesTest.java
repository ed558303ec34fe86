/*
 * Exercises the tempo rules of the music player, the step detector and the treadmill pace source
 * in one test. The player's playback rate is measured against the wall clock. Steps are built as
 * accelerometer and gravity events sent through shadow sensors, and one listener records both the
 * step counts and the pace figures shown. The detector reads the wall clock, so the test sleeps in
 * real time between steps and advances the main looper separately.
 */
package com.jallelor.syrino.beats.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.jallelor.syrino.editing.option.EditingListener;
import com.jallelor.syrino.location.UpdateListener;
import com.jallelor.syrino.music.model.MusicFile;
import com.jallelor.syrino.music.playback.MusicSuperPowered;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PaceRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Paces given to onValueChanged, in order.
     */
    private final List<Integer> shown = new ArrayList<>();
    /**
     * Step counts given to onValueSelected, in order.
     */
    private final List<Integer> counted = new ArrayList<>();
    /**
     * Pace figures in seconds per kilometre from the treadmill.
     */
    private final List<Integer> paces = new ArrayList<>();
    private final EditingListener steps = new EditingListener() {
        public void onValueSelected(int value) { counted.add(value); }
        public void onValueChanged(int value) { shown.add(value); }
    };

    @Test
    public void tempoClampStepScheduleAndTreadmillPace() throws Exception {
        // The player keeps the step tempo within 115..200 and plays it over the file's 145 bpm.
        File music = new File(app.getExternalCacheDir(), "1_22_145_pop.wav_1700000000");
        try (FileOutputStream out = new FileOutputStream(music)) {
            out.write(new byte[160_000]); // 10 s at 128 kbit/s
        }
        MusicSuperPowered player = MusicSuperPowered.getInstance(app);
        player.start();
        player.enqueue(new MusicFile(music));
        player.play();
        player.setTempoPercent(90);
        // 90 lies below the allowed range and is raised to 115, so the position moves at 115 /
        // 145, about 0.79 of real time.
        assertEquals(115 / 145.0, rate(player), 0.08);
        player.setTempoPercent(230);
        // 230 lies above the range and is cut to 200, a rate of about 1.38.
        assertEquals(200 / 145.0, rate(player), 0.08);
        player.stop();
        // The player is stopped and its queue cleared before the step part starts.
        player.clearFiles();

        // Steps: a pace after 4 steps, then after every 8, each 80 % new and 20 % old.
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(gravity);
        // Both sensors are added to the shadow manager before the detector starts, so it can
        // subscribe to them.
        shadowOf(sm).addSensor(accel);
        StepDetector detector = StepDetector.create(app, steps);
        detector.start();
        walk(sm, gravity, accel, 4, 400);
        // Each detected step is reported with its running count.
        assertEquals(List.of(1, 2, 3, 4), counted);
        // Steps 400 ms apart give 60000 / 400 = 150 a minute, with a tolerance of 4.
        assertEquals(150, last(shown), 4);
        shown.clear();
        walk(sm, gravity, accel, 7, 375);
        // Seven more steps make no new pace, because the next pace comes only at the eighth step.
        assertTrue(shown.isEmpty());
        walk(sm, gravity, accel, 1, 375);
        // Steps 375 ms apart give 160 a minute; blended with the previous 150 this is 30 + 128 =
        // 158.
        assertEquals(150 * 0.2 + 160 * 0.8, last(shown), 4);
        // Two ticks without a step: the pace drops to 0 and the figure blinks.
        for (int i = 0; i < 3; i++) detector.recordSample();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the looper runs the posted updates, the shown pace has fallen below 10.
        assertTrue(last(shown) < 10);
        detector.stop();

        // Treadmill: 145 bpm or the speed bar's value, 1.5 m a step, pace in s/km.
        UpdateListener figures = new UpdateListener() {
            public void onDistanceUpdate(float distance) { assertTrue(distance > 0); }
            public void onPaceUpdate(int pace) { paces.add(pace); }
        };
        TreadmillPace treadmill = TreadmillPace.create(steps, figures);
        treadmill.start();
        // Starting the treadmill shows 145 at once.
        assertEquals(145, last(shown));
        Thread.sleep(100);
        // Each recordSample adds one pace figure; the sleep puts time between start and the
        // sample.
        treadmill.recordSample();
        treadmill.start();
        // Starting again and setting 195 makes the next sample use the new value.
        treadmill.setBpm(195);
        Thread.sleep(100);
        treadmill.recordSample();
        // 60000 / 217.5 is 275.9 and 60000 / 292.5 is 205.1, so the pace is cut to whole seconds,
        // not rounded.
        assertEquals(List.of(275, 205), paces); // 60000 / (145 * 1.5), 60000 / (195 * 1.5)
    }

    /** Plays steps of the given interval in real time (the detector reads the wall clock). */
    private void walk(SensorManager sm, Sensor gravity, Sensor accel, int count, long intervalMs)
            throws InterruptedException {
        long start = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            // Each step waits for its slot counted from start, so a late step does not push later
            // ones back; at 400 ms the steps fall at 400, 800, 1200 and 1600 ms.
            Thread.sleep(Math.max(0, start + (i + 1) * intervalMs - System.currentTimeMillis()));
            step(sm, gravity, accel);
        }
        // The looper is then advanced 2.1 s of fake time, so delayed updates are delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** One step: an upward swing along gravity, 14 samples at about 30 Hz. */
    static void step(SensorManager sm, Sensor gravity, Sensor accel) {
        for (int k = 0; k < 14; k++) {
            // Samples 0 to 5 trace half a sine up to 19.62, twice the gravity value, peaking at
            // sample 3; samples 6 to 13 are flat.
            float a = k < 6 ? (float) (19.62 * Math.sin(Math.PI * k / 6)) : 0f;
            shadowOf(sm).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accel, new float[]{0f, 0f, a}).build(), accel);
            // A gravity reading along z follows every acceleration sample, so the swing always
            // lies along gravity.
            shadowOf(sm).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(gravity, new float[]{0f, 0f, 9.81f}).build(), gravity);
        }
    }

    /** How fast the player's position moves against the wall clock. */
    static double rate(MusicSuperPowered player) throws InterruptedException {
        long t0 = System.nanoTime();
        double p0 = player.GetPositionMs();
        Thread.sleep(300);
        double p1 = player.GetPositionMs();
        // Change in position in ms divided by elapsed wall time in ms: 1 means real time and 0
        // means stopped; for example 240 ms of audio in 300 ms gives 0.8.
        return (p1 - p0) / ((System.nanoTime() - t0) / 1e6);
    }

    private static int last(List<Integer> values) {
        return values.get(values.size() - 1);
    }
}
