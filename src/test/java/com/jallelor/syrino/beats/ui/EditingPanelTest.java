/*
 * Checks the editing screen that chooses what MainActivity's stats panel shows. Item 1 always
 * holds the music style, and items 2 and 3 follow the checked slots among duration, calories,
 * distance and pace, at most two at a time. Duration and calories are checked at first. Both
 * activities are live in one test, so a tap in EditingActivity shows in main's panel only after
 * the main looper idles, which is why tap idles after every click. Clearing the stored preferences
 * must leave the panel untouched.
 */
package com.jallelor.syrino.beats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jallelor.syrino.R;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.music.ui.MusicStyleActivity;
import com.jallelor.syrino.util.PrefsUtils;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditingPanelTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void editingChoosesTheSlotsOfTheStatsPanel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_edit);
        // start also asserts the menu item launched EditingActivity itself.
        EditingActivity editing = start(EditingActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.title_editing), editing.getTitle().toString());
        // The style row shows the style the backend replacement gives by default.
        await(() -> "pop".equals(text(editing, R.id.style_title)));

        // Duration and calories are shown at first; calories out, distance in.
        assertEquals(View.VISIBLE, editing.findViewById(R.id.burn_check).getVisibility());
        // Calories is removed before distance is added; the other order would hit the two-slot
        // limit and refuse distance.
        tap(editing, R.id.burn_layout);
        tap(editing, R.id.distance_layout);
        assertEquals(View.INVISIBLE, editing.findViewById(R.id.burn_check).getVisibility());
        assertEquals(View.VISIBLE, editing.findViewById(R.id.distance_check).getVisibility());

        // The running tab's panel follows: style, distance, duration.
        assertEquals("pop", text(main, R.id.item_text1));
        // Distance is formatted through the string resource with 0f because no run has been
        // recorded.
        assertEquals(String.format(app.getString(R.string.distance_param), 0f), text(main, R.id.item_text2));
        // Two slots are still chosen, so item3 stays visible for duration.
        assertEquals(View.VISIBLE, main.findViewById(R.id.item3).getVisibility());

        // The style row opens the style screen rather than toggling a check.
        tap(editing, R.id.style_layout);
        assertEquals(MusicStyleActivity.class.getName(),
                shadowOf(editing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void atMostTwoSlotsBesideTheStyle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opened straight from createIntent with the default duration and calories chosen; start
        // still checks the intent's target.
        EditingActivity editing = start(EditingActivity.class, EditingActivity.createIntent(app));
        // Two are chosen (duration, calories): a third is refused and not stored.
        tap(editing, R.id.pace_layout);
        // The refusal shows a toast with this text, and pace's check stays invisible.
        assertEquals(app.getString(R.string.toast_editing_choose_max), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, editing.findViewById(R.id.pace_check).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.item3).getVisibility());
        // Slot 3 still reads "0.00 kcal", so the panel was not redrawn with pace.
        assertEquals("0.00 kcal", text(main, R.id.item_text3));

        // With none chosen the panel keeps the style slot alone; slot 1 opens the style screen.
        tap(editing, R.id.duration_layout);
        tap(editing, R.id.burn_layout);
        // With no slots chosen, items 2 and 3 are GONE rather than INVISIBLE, so they take no
        // space.
        assertEquals(View.GONE, main.findViewById(R.id.item2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.item3).getVisibility());
        // Item 1 keeps working as the way into the style screen even when it stands alone.
        main.findViewById(R.id.item1).performClick();
        assertEquals(MusicStyleActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearedPreferencesLeaveThePanelAsItWas() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String style = text(main, R.id.item_text1);
        // commit writes the cleared preferences synchronously; the idle then lets anything posted
        // in reaction run before the check.
        PrefsUtils.getEditor(app).clear().commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(style, text(main, R.id.item_text1));
    }

    /**
     * Fails early if the intent targets another activity, then takes the activity through full
     * setup.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idles the main looper after the click, so changes the click posted reach both screens before
     * the next assertion.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts without a check, so the id must name a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 10 seconds, idling the main looper each pass so results posted back from other
     * threads are handled, and yielding so those threads get a turn; past the deadline it fails
     * with "timed out".
     */
    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
