/*
 * Drives the main screen inside Robolectric and checks how its drawer, its content tab and its
 * account header react to taps and to data saved elsewhere in the app. Each test builds a fresh
 * MainActivity and then acts on it through small helpers. choose opens the drawer and fires a menu
 * item, and settle pumps the main looper and the drawer's scrolling until the slide has finished.
 * waitUntil polls a condition while idling the looper, because some updates arrive later from
 * other threads. shownTab and nextStarted read back which fragment fills the content area and
 * which activity was launched last.
 */
package com.jallelor.syrino.main;

import static com.jallelor.syrino.start.StartTest.ballPositions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.jallelor.syrino.R;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.beats.ui.BeatsFragment;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.gallery.ui.GalleryBlankFragment;
import com.jallelor.syrino.gallery.ui.GalleryFragment;
import com.jallelor.syrino.login.ui.SignInActivity;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.settings.ui.SettingsActivity;
import com.jallelor.syrino.ui.BallsAnimatorView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * Application context used for string resources and for the helpers that save records and
     * accounts, so their changes reach the running screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void drawerSwitchesTabsAndEventsRefreshTheShell() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.drawer);
        TextView userName = drawer.getHeaderView(0).findViewById(R.id.nav_header_username);
        // The header text is filled in later, so the test waits for the signed-out tip before
        // checking that the first tab is the beats fragment.
        waitUntil(() -> app.getString(R.string.global_not_login_tip).equals(userName.getText().toString()));
        assertTrue(shownTab(main) instanceof BeatsFragment);

        choose(main, R.id.menu_collection);
        assertTrue(shownTab(main) instanceof GalleryBlankFragment);
        // A saved run ("RUNNING_RESULT") turns the records tab from the blank page into the gallery.
        RunningResultHelper.insertResultAsNew(new ExerciseRecord(null, 1700000000L, 1000f, 360, 360,
                60f, 150, "", "150;152;155", "pop", 0), app);
        // The swap to the gallery follows the save event rather than the call itself, so it is
        // polled for and not asserted at once.
        waitUntil(() -> shownTab(main) instanceof GalleryFragment);

        choose(main, R.id.nav_activity_2);
        // Settings and sign-in each open as a separate activity; the assertion after them shows
        // the content tab stays on the gallery.
        assertEquals(SettingsActivity.class.getName(), nextStarted(main));
        choose(main, R.id.nav_account);
        assertEquals(SignInActivity.class.getName(), nextStarted(main));
        assertTrue(shownTab(main) instanceof GalleryFragment);

        // Signing in ("ACCOUNT") reloads the drawer header.
        User user = new User();
        user.setPhoneNumber("13800138000");
        user.setUserName("Runner");
        AccountManager.cacheAccount(user, app);
        // The header picks up the cached user name once the account event has been handled, and
        // the account item then offers logging out.
        waitUntil(() -> "Runner".equals(userName.getText().toString()));
        assertEquals(app.getString(R.string.action_logout),
                drawer.getMenu().findItem(R.id.nav_account).getTitle().toString());
    }

    @Test
    public void beatsBallsStayStoppedWhenStoppedWhileTheyAreMade() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BallsAnimatorView balls = main.findViewById(R.id.ball_view);
        // Stopped again before the balls of the restart, made off the main thread, are handed over.
        balls.stop();
        balls.restart();
        balls.stop();
        // The two-second sleep gives the restart's off-thread work real time to finish, and idling
        // afterwards runs whatever it posted to the main thread. An empty string from
        // ballPositions means no ball was drawn.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ballPositions(balls));
    }

    /** Picks a drawer item the way a tap does: the switch happens when the drawer has closed. */
    private static void choose(MainActivity main, int itemId) {
        main.openDrawer();
        settle(main);
        ((NavigationView) main.findViewById(R.id.drawer)).getMenu().performIdentifierAction(itemId, 0);
        settle(main);
    }

    /** The drawer slides from frame to frame (computeScroll, called by each draw). */
    private static void settle(MainActivity main) {
        // Three rounds of one second of looper time, each followed by computeScroll, move the
        // drawer to its end; without computeScroll the slide would not advance, because nothing
        // draws the view here.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.findViewById(R.id.drawer_layout).computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shownTab(MainActivity main) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Hidden tabs stay in the fragment manager, so only visible fragments in the content
            // container count, and exactly one must match.
            if (f.isVisible() && f.getId() == R.id.content) shown.add(f);
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private static String nextStarted(MainActivity main) {
        // getNextStartedActivity hands out each started intent once; if nothing was started it
        // gives null and this line throws.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall-clock time. Each round idles the main looper before reading the
        // condition, so posted work is seen, then sleeps 20 ms to let other threads progress.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
