/*
 * Covers the first-start guidance and the entrance screen, and provides ballPositions, which reads
 * where a ball animation view draws and is also used by MainShellTest. The guidance tests page
 * through StartActivity and answer its back dialog. Finishing the guidance must record it as
 * shown, start MainActivity and finish. The entrance tests check that a returning user reaches the
 * main screen after one second and that backing out cancels that start. The frame test pauses the
 * choreographer and steps frames 8 ms apart in both real and looper time.
 */
package com.jallelor.syrino.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.jallelor.syrino.EntranceActivity;
import com.jallelor.syrino.R;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.start.ui.StartActivity;
import com.jallelor.syrino.util.PrefsUtils;

import java.time.Duration;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void nextPagesThroughTheGuidanceAndDoneOpensMain() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        CircleIndicator indicator = activity.findViewById(R.id.indicator);
        View next = activity.findViewById(R.id.button);
        // Three guidance pages, each with one indicator dot.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicator.getChildCount());

        next.performClick();
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // Two clicks of next reach the last page, index 2, where next is hidden so only done
        // remains.
        assertEquals(View.GONE, next.getVisibility());

        activity.findViewById(R.id.done).performClick();
        assertOpenedMain(activity);
    }

    @Test
    public void backConfirmedEndsTheGuidance() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer keeps the guidance open; the positive answer below ends it just as
        // done does.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpenedMain(activity);
    }

    @Test
    public void secondStartGoesStraightToMain() {
        PrefsUtils.putBoolean("guidance_has_showed", true, app);
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        // One second of looper time lets the entrance's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(entrance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheEntranceOpensNothing() {
        // Frames of the spinner would otherwise move the clock past the entrance's second.
        ShadowChoreographer.setPaused(true);
        ActivityController<EntranceActivity> entrance = Robolectric.buildActivity(EntranceActivity.class).setup();
        entrance.get().onBackPressed();
        // The activity is destroyed before its second has passed, so the pending start must never
        // fire and nothing is recorded as started.
        entrance.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(entrance.get()).getNextStartedActivity());
    }

    @Test
    public void ballsKeepMovingAt120Hz() throws Exception {
        // A frame every 8 ms, in real time too: the view times its frames by the wall clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(8));
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View balls = activity.findViewById(R.id.ball_animator);
        while (ballPositions(balls).isEmpty()) frame();
        // Past the 150 frames whose mean frame time the view keeps.
        for (int i = 0; i < 160; i++) frame();
        String before = ballPositions(balls);
        for (int i = 0; i < 30; i++) frame();
        // Thirty more frames must change some position, showing the balls still move once the kept
        // frame timing reflects 8 ms frames.
        assertNotEquals(before, ballPositions(balls));
    }

    private static void frame() throws InterruptedException {
        // Real time and looper time both advance by 8 ms, because the view measures frames by the
        // wall clock.
        Thread.sleep(8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8));
    }

    public static String ballPositions(View balls) {
        StringBuilder drawn = new StringBuilder();
        // The canvas records instead of painting: each bitmap the view draws adds "left,top " to
        // the string. For example, balls at (10,20) and (30,40) give "10.0,20.0 30.0,40.0 ", and
        // no balls give an empty string.
        balls.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.append(left).append(',').append(top).append(' ');
            }
        });
        return drawn.toString();
    }

    private void assertOpenedMain(StartActivity activity) {
        // The shared end state of both ways out of the guidance: the flag is saved, the main
        // screen is started, and the guidance finishes.
        assertTrue(PrefsUtils.getBoolean("guidance_has_showed", false, app));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
