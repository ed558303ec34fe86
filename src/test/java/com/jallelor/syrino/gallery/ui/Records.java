/*
 * Fixtures shared by the gallery tests: fixed epochs in two months, a route string, and helpers
 * that empty and fill the run table and wait on the main looper.
 */
package com.jallelor.syrino.gallery.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jallelor.syrino.database.DaoManager;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.result.helper.RunningResultHelper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs saved the way a finished run saves them, and waiting for the app's io work. */
final class Records {
    // 2024-04-10, 2024-04-20, 2024-05-05, 2024-05-15, 2024-05-25 (12:00 UTC)
    static final long APR_10 = 1712750400L, APR_20 = 1713614400L,
            MAY_05 = 1714910400L, MAY_15 = 1715774400L, MAY_25 = 1716638400L;
    /**
     * The route every saved run carries; the map test reads it back as the positions extra.
     */
    static final String ROUTE = "121.47,31.23;121.48,31.235;121.49,31.24";

    /** Empties the run table: the app's database helpers are cached statically, so runs outlive a test. */
    static void clear(Context app) {
        DaoManager.getDefaultSession(app).getRunningResultEntityDao().deleteAll();
    }

    /**
     * Derives the pace as duration × 1000 / distance, for example 600 s over 2000 m gives 300. The
     * same object passed to insertResultAsNew is returned, so tests can compare the runs screens
     * hand back by identity.
     */
    static ExerciseRecord save(Context app, long epoch, float distance, int duration) {
        ExerciseRecord run = new ExerciseRecord(null, epoch, distance, duration, duration * 1000 / (int) distance,
                distance / 20, 150, ROUTE, "140.0;150.0;155.0;162.0;158.0", "pop", 0xFF3F51B5);
        RunningResultHelper.insertResultAsNew(run, app);
        return run;
    }

    /**
     * Each round advances the main looper by 100 ms of virtual time before checking, so even a
     * condition that is already true runs one round. The test fails after 10 s of real time. The
     * 20 ms sleep gives io threads time to post back.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
