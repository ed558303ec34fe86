/*
 * Robolectric test that launches the app twice through its launcher intent. On the first launch,
 * with fresh preferences, the entrance hands over to StartActivity; on the second, with the
 * guidance flag set, it hands over to MainActivity, whose drawer is then opened. startFromLauncher
 * drives the entrance step, start builds each activity, and save draws the decor view into a PNG.
 * Main-looper time moves only when the test idles it.
 */
package com.jallelor.syrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.start.ui.StartActivity;
import com.jallelor.syrino.util.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: opens the app from its launcher intent, lets the entrance hand over and saves
 * each screen as target/screenshots/*.png (guidance on a first start, the main drawer on the next).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAppTest {
    /**
     * Both launches use the same application object, so the preference written between them is
     * seen by the second launch.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartShowsGuidanceNextStartShowsMainDrawer() throws Exception {
        // Relies on the guidance flag being unset, as it is in a fresh Robolectric application.
        Activity guidance = startFromLauncher("1-entrance");
        assertTrue(guidance instanceof StartActivity);
        save(guidance, "2-guidance");

        // This flag, written before the second launch, is what switches that launch to
        // MainActivity.
        PrefsUtils.putBoolean("guidance_has_showed", true, app);
        Activity main = startFromLauncher("3-entrance");
        assertTrue(main instanceof MainActivity);
        save(main, "4-main");
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        ((MainActivity) main).openDrawer();
        // The slide runs from draw to draw (computeScroll): draw, let the clock pass, draw again.
        for (int i = 0; i < 3; i++) {
            // All three frames go to the same file, so only the last one remains, drawn after two
            // seconds of clock.
            save(main, "5-main-drawer");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Checked after the third idle, once the slide has had three seconds.
        assertTrue(drawerLayout.isDrawerOpen(main.findViewById(R.id.drawer)));
    }

    /** Starts the launcher activity, saves it, waits the entrance's second and starts what it opened. */
    private Activity startFromLauncher(String name) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Activity entrance = start(launch);
        assertEquals(EntranceActivity.class, entrance.getClass());
        save(entrance, name);
        // Advances the clock by one second so the entrance's delayed handover runs, after which
        // the entrance must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(entrance.isFinishing());
        // Robolectric records started intents instead of starting them. A null here means nothing
        // was started, and start would then fail.
        Intent next = shadowOf(entrance).getNextStartedActivity();
        return start(next);
    }

    private static Activity start(Intent intent) throws Exception {
        // Needs an explicit intent, because the class is loaded from its component name.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and laid out before drawing.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the tasks posted during setup, so the first saved frame reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // The qualifiers give a 360 × 640 dp screen at density 2, which is 720 × 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        // The path is relative, so it resolves against the working directory of the test run.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
    }
}
