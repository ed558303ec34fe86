/*
 * Tests the month list screen with three saved May runs, listed latest first as MAY_25, MAY_15 and
 * MAY_05. The first test covers the run-count subtitle and a swipe delete undone from the
 * snackbar. It then covers a swipe delete committed when the snackbar times out, a tap that opens
 * the result screen, and the delete code that screen returns. The second test interleaves a
 * result-screen delete with a pending undo. Both recreate the activity to check that it lists
 * again only the runs that remain. swipeLeft imitates a drag by calling the adapter's
 * ItemTouchHelper callback directly.
 */
package com.jallelor.syrino.gallery.ui;

import static com.jallelor.syrino.gallery.ui.Records.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jallelor.syrino.R;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.gallery.info.flexibleItems.GalleryRecordItem;
import com.jallelor.syrino.greendao.gen.RunningResultEntityDao;
import com.jallelor.syrino.database.DaoManager;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.util.TimeUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RunningListActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void emptyTable() {
        clear(app);
    }

    @Test
    public void rowsOpenResultsAndSwipeDeletesWithUndo() throws Exception {
        // Saved in list order, so positions 0, 1 and 2 map to may.get(0), may.get(1) and
        // may.get(2).
        List<ExerciseRecord> may = new ArrayList<>(Arrays.asList(save(app, MAY_25, 3000f, 900),
                save(app, MAY_15, 2000f, 600), save(app, MAY_05, 1000f, 300)));
        // A copy: the screen takes the intent's list for its own (a turned screen lists it again).
        ActivityController<RunningListActivity> controller = Robolectric.buildActivity(RunningListActivity.class,
                RunningListActivity.createIntent(app, TimeUtils.monthIndex(MAY_05), new ArrayList<>(may))).setup();
        RunningListActivity list = controller.get();
        RecyclerView rows = list.findViewById(R.id.result_list_view);
        TextView subtitle = list.findViewById(R.id.subtitle);
        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) rows.getAdapter();
        // Waits until all three rows are bound before reading the subtitle or swiping.
        waitUntil(() -> rows.findViewHolderForAdapterPosition(2) != null);
        assertEquals(RunningResultHelper.formatRunCount(3, app), subtitle.getText().toString());
        assertTrue(adapter.isSwipeEnabled());

        swipeLeft(rows, 0);
        // The swipe removes the row from the adapter at once, while the database still holds the
        // run.
        assertEquals(2, adapter.getItemCount());
        // The snackbar's action restores the swiped row.
        list.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitUntil(() -> adapter.getItemCount() == 3);

        // Not undone: once the bar times out (5 s) the run leaves the database.
        swipeLeft(rows, 0);
        // Each waitUntil round advances 100 ms of virtual time, so about 50 rounds pass the 5 s
        // the snackbar stays up.
        waitUntil(() -> count(MAY_25) == 0);
        assertEquals(RunningResultHelper.formatRunCount(2, app), subtitle.getText().toString());

        // A tap opens the run now in that row; a delete on the result screen removes the row.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // With MAY_25 gone, row 0 holds MAY_15. The intent carries that very object, so assertSame
        // against may.get(1) holds.
        Intent result = shadowOf(list).getNextStartedActivity();
        assertSame(may.get(1), result.getSerializableExtra("running_result_menu"));
        // Stands in for the result screen finishing with deleteResultCode. The list drops the
        // opened run and the subtitle counts one.
        shadowOf(list).receiveResult(result, RunningResultActivity.deleteResultCode, null);
        assertEquals(1, adapter.getItemCount());
        assertEquals(RunningResultHelper.formatRunCount(1, app), subtitle.getText().toString());

        // Turned, the screen lists again the intent's runs, which the deletes have left.
        RecyclerView turned = controller.recreate().get().findViewById(R.id.result_list_view);
        // After recreation only MAY_05 is left, because the swipe and the result delete both
        // removed runs from the list the screen took from its intent.
        waitUntil(() -> turned.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, turned.getAdapter().getItemCount());
    }

    /** A delete on the result screen while a swipe's undo is offered: the undone run stays listed. */
    @Test
    public void resultDeleteDuringUndoRemovesTheOpenedRun() throws Exception {
        // This time the list itself goes into the intent, with no copy made.
        List<ExerciseRecord> may = new ArrayList<>(Arrays.asList(save(app, MAY_25, 3000f, 900),
                save(app, MAY_15, 2000f, 600), save(app, MAY_05, 1000f, 300)));
        ActivityController<RunningListActivity> controller = Robolectric.buildActivity(RunningListActivity.class,
                RunningListActivity.createIntent(app, TimeUtils.monthIndex(MAY_05), may)).setup();
        RunningListActivity list = controller.get();
        RecyclerView rows = list.findViewById(R.id.result_list_view);
        // MAY_25 is swiped out with its undo still offered, so row 0 becomes MAY_15.
        swipeLeft(rows, 0);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The result screen's delete removes MAY_15, the run opened from row 0.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), RunningResultActivity.deleteResultCode, null);
        // Undo then brings back MAY_25. The list holds MAY_25 and MAY_05, and the count settles at
        // 2.
        list.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);

        RecyclerView turned = controller.recreate().get().findViewById(R.id.result_list_view);
        waitUntil(() -> turned.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, turned.getAdapter().getItemCount());
        // Recreated, the screen lists the restored MAY_25 first, ahead of MAY_05.
        assertEquals(MAY_25, (long) ((FlexibleAdapter<GalleryRecordItem>) turned.getAdapter()).getItem(0)
                .getRecord().getEpochSecond());
    }

    /** What a drag does: the item follows the finger, then ItemTouchHelper reports the swipe. */
    private static void swipeLeft(RecyclerView rows, int position) throws Exception {
        // The row must be bound, since the callback acts on its ViewHolder.
        waitUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        ItemTouchHelper.Callback callback = ((FlexibleAdapter<?>) rows.getAdapter()).getItemTouchHelperCallback();
        // Movement flags pack the swipe directions in bits 8 to 15, so this asserts that left is
        // the only swipe direction the adapter allows.
        assertEquals(ItemTouchHelper.LEFT, callback.getMovementFlags(rows, row) >> 8 & 0xFF);
        // Moves the item a full width left, where a finished drag would leave it, before reporting
        // the swipe.
        row.itemView.setTranslationX(-row.itemView.getWidth());
        callback.onSwiped(row, ItemTouchHelper.LEFT);
        // A condition that is already true still runs one 100 ms looper round, so the work posted
        // by onSwiped runs.
        waitUntil(() -> true);
    }

    /**
     * Counts the rows in the run table with that epoch second, which is 0 once the delete has been
     * committed.
     */
    private long count(long epoch) {
        return DaoManager.getDefaultSession(app).getRunningResultEntityDao().queryBuilder()
                .where(RunningResultEntityDao.Properties.EpochSecond.eq(epoch)).count();
    }
}
