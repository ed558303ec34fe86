package com.jallelor.syrino.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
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
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicator.getChildCount());

        next.performClick();
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());

        activity.findViewById(R.id.done).performClick();
        assertOpenedMain(activity);
    }

    @Test
    public void backConfirmedEndsTheGuidance() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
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
        PrefsUtils.putBoolean2("guidance_has_showed", true, app);
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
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
        entrance.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(entrance.get()).getNextStartedActivity());
    }

    private void assertOpenedMain(StartActivity activity) {
        assertTrue(PrefsUtils.getBoolean2("guidance_has_showed", false, app));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
