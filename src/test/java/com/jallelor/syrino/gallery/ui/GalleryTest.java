/*
 * Drives the gallery tab of MainActivity, saving runs through Records and opening the tab through
 * the navigation drawer as a user would. Assertions read laid-out rows of the gallery's
 * RecyclerView by adapter position, so every check first waits with Records.waitUntil until the
 * rows it needs exist. The tests cover the empty page's button and the latest-cards row with its
 * month rows. They also cover a month row opening RunningListActivity with that month's runs, an
 * in-place reload after a new save, and the all-runs fragment hosted on its own.
 */
package com.jallelor.syrino.gallery.ui;

import static com.jallelor.syrino.gallery.ui.Records.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jallelor.syrino.R;
import com.jallelor.syrino.beats.ui.BeatsFragment;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.util.TimeUtils;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The h1000dp qualifier makes the screen tall enough to lay out rows down to position 4.
 * findViewByPosition returns null for any row that is not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class GalleryTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Clears the table both before and after each test, because saved runs persist from one test
     * to the next.
     */
    @Before
    @After
    public void emptyTable() {
        clear(app);
    }

    @Test
    public void blankPageRunButtonOpensTheRunningTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With an empty table the collection tab shows the blank fragment rather than the gallery.
        open(main, R.id.menu_collection);
        Fragment blank = shownTab(main);
        assertTrue(blank instanceof GalleryBlankFragment);

        blank.getView().findViewById(R.id.gallery_blank_button).performClick();
        // The tab switch is posted, so the test polls until BeatsFragment is the visible fragment
        // in the content container.
        waitUntil(() -> shownTab(main) instanceof BeatsFragment);
    }

    /** Month grouping and the latest-first order; a saved run reaches the gallery over the bus. */
    @Test
    public void latestCardsAndMonthRowsReloadWhenARunIsSaved() throws Exception {
        // Five runs of 2000 m and 600 s each, saved out of date order: three in May and two in
        // April.
        for (long epoch : new long[] {MAY_05, APR_10, MAY_25, APR_20, MAY_15}) save(app, epoch, 2000f, 600);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(main, R.id.menu_collection);
        GalleryFragment gallery = (GalleryFragment) shownTab(main);
        RecyclerView list = gallery.getView().findViewById(R.id.gallery_recycler);
        // The list is complete at five rows: row 1 holds the latest cards, and rows 3 and 4 hold
        // May and April.
        waitUntil(() -> list.getAdapter().getItemCount() == 5 && row(list, 4) != null);

        RecyclerView cards = (RecyclerView) row(list, 1);
        // The cards row shows four of the five runs, latest first, so MAY_25 is at position 0.
        assertEquals(4, cards.getAdapter().getItemCount());
        waitUntil(() -> cards.getLayoutManager().findViewByPosition(0) != null);
        assertEquals(TimeUtils.formatDateTime(MAY_25, app), text(cards.getLayoutManager()
                .findViewByPosition(0), R.id.latest_card_date));
        assertEquals(TimeUtils.formatMonth(org.threeten.bp.Month.MAY, app), text(row(list, 3), R.id.collection_date));
        // The May row counts its three runs and sums their distance, 3 × 2000 m = 6000 m.
        assertEquals("3", text(row(list, 3), R.id.collection_count));
        assertEquals(RunningResultHelper.formatDistance(6000f, app), text(row(list, 3), R.id.collection_distance));
        assertEquals("2", text(row(list, 4), R.id.collection_count));

        row(list, 4).performClick();
        Intent month = shadowOf(main).getNextStartedActivity();
        assertEquals(RunningListActivity.class.getName(), month.getComponent().getClassName());
        // The month index is taken from APR_10, but any April epoch names the same month.
        assertEquals(TimeUtils.monthIndex(APR_10), month.getIntExtra("running_list", -1));
        // The first run handed over is APR_20, not APR_10, so the month list comes latest first.
        assertEquals(APR_20, (long) ((List<com.jallelor.syrino.entity.ExerciseRecord>)
                month.getSerializableExtra("running_list_data")).get(0).getEpochSecond());

        // Adds 10 × 86400 s to MAY_25, which lands the run in the next month. This adds a sixth
        // row, and the gallery must reload without being replaced by a new fragment.
        save(app, MAY_25 + 86400 * 10, 1000f, 300);
        waitUntil(() -> list.getAdapter().getItemCount() == 6 && row(list, 3) != null);
        assertSame(gallery, shownTab(main));
    }

    /** The all-runs page: rows 0 to 2 (filter, recent cards, divider) lay out, the cards row empty. */
    @Test
    public void allRunsPageLaysOutItsRecentCardsRow() throws Exception {
        // A bare AppCompatActivity hosts the fragment, so no drawer or tabs are involved.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GalleryAllFragment all = new GalleryAllFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        // The fragment's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) all.getView();
        waitUntil(() -> row(list, 2) != null);
        // With no runs saved, the recent-cards row still lays out, but its adapter is empty.
        assertEquals(0, ((RecyclerView) row(list, 1)).getAdapter().getItemCount());
    }

    /**
     * Returns null when the row at that position has not been laid out yet.
     */
    private static android.view.View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A drawer pick: the tab switches when the drawer has closed (it slides on computeScroll). */
    private static void open(MainActivity main, int itemId) {
        // Each drawer action is followed by settle, because the drawer moves only as the test
        // drives it.
        main.openDrawer();
        settle(main);
        ((NavigationView) main.findViewById(R.id.drawer)).getMenu().performIdentifierAction(itemId, 0);
        settle(main);
    }

    /**
     * Three rounds, each advancing the main looper by 1 s and calling computeScroll on the drawer
     * layout. Nothing draws here, so these calls are what advance the slide, and the pending tab
     * switch then runs.
     */
    private static void settle(MainActivity main) {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    /**
     * Returns the visible fragment in the R.id.content container, or null while none is shown.
     */
    private static Fragment shownTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.content) return f;
        }
        return null;
    }
}
