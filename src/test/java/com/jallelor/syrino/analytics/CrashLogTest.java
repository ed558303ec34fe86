/*
 * Checks that an uncaught exception on a worker thread is written to a log file in a crashes
 * folder under the app's external files, and that it is still passed on to the default handler
 * that was there before. The class-level setup installs a handler that only records the throwable
 * and puts the earlier handler back after all tests. The test then crashes a thread, waits for it,
 * and reads both the recorded throwable and the single log file.
 */
package com.jallelor.syrino.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    private static Thread.UncaughtExceptionHandler before;
    /**
     * Written by the crashing thread and read only after join has returned.
     */
    private static Throwable passedOn;

    /** The process's own handler, which the app's handler must pass each crash on to. */
    @BeforeClass
    public static void processHandler() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        // Records the crash instead of letting it end the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn = e);
    }

    @AfterClass
    public static void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void uncaughtCrashWritesItsLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IllegalStateException crash = new IllegalStateException("step counter lost");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        // Waits up to 10 seconds for the thread to die, by which point the handlers have run.
        thread.join(10_000);

        assertSame(crash, passedOn);
        File[] logs = new File(app.getExternalFilesDir(null), "crashes").listFiles();
        // Exactly one crash log file is expected in the folder.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().endsWith(".log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("IllegalStateException: step counter lost"));
    }
}
