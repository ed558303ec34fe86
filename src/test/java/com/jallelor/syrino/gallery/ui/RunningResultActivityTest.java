/*
 * Tests the single-run result screen with native graphics, so views really render and the test can
 * count pixels or catch draw calls. Before each test two runs are saved: run, at 3000 m in 900 s,
 * and a second at 1000 m in 300 s, which makes the averages 2000 m and 600 s. The tests cover
 * stats against those averages, the BPM chart and the route screenshot. They also cover the map
 * screen, the delete flow, averages that arrive late, sharing after a storage permission grant,
 * and the chart's geometry. open() waits for the averages, and chart() and colours() read what a
 * view draws.
 */
package com.jallelor.syrino.gallery.ui;

import static com.jallelor.syrino.gallery.ui.Records.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jallelor.syrino.R;
import com.jallelor.syrino.database.DaoManager;
import com.jallelor.syrino.greendao.gen.RunningResultEntityDao;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.result.helper.MapHelper;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.util.IoUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode is needed because colours and chart read real pixels and draw calls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunningResultActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The run each test opens; saveRuns sets it.
     */
    private ExerciseRecord run;

    @After
    public void emptyTable() {
        clear(app);
    }

    /**
     * Clears again before saving, because runs persist across tests and may have been left by
     * another class.
     */
    @Before
    public void saveRuns() {
        clear(app);
        run = save(app, MAY_15, 3000f, 900);
        save(app, MAY_05, 1000f, 300);
    }

    @Test
    public void statsAgainstAveragesMapScreenshotAndDelete() throws Exception {
        RunningResultActivity result = open();
        waitUntil(() -> text(result, R.id.distance_text).equals(RunningResultHelper.formatDistance(3000f, app)));
        // (3000 + 1000) / 2 = 2000 m is shown as the average distance.
        assertEquals(result.formatAverage(RunningResultHelper.formatDistance(2000f, app)), text(result, R.id.distance_average));
        assertEquals(result.formatAverage(RunningResultHelper.formatDurationHms(600, app)), text(result, R.id.duration_average));
        ProgressBar mine = result.findViewById(R.id.progress_1_distance), average = result.findViewById(R.id.progress_2_distance);
        // The run's bar is full because 3000 m beats the 2000 m average. The average bar then
        // fills max × 2 / 3 in integer maths.
        assertEquals(mine.getMax(), mine.getProgress());
        assertEquals(mine.getMax() * 2 / 3, average.getProgress());
        // More than two distinct sampled colours means a curve was drawn over the card.
        assertTrue("BPM curve drawn", colours(result.findViewById(R.id.diagram_view)) > 2);

        // The map card: a screenshot of the route is saved for the month list; a tap opens the map.
        ImageView map = result.findViewById(R.id.map_image);
        // The screenshot loads asynchronously, so the test waits for both a drawable and
        // visibility.
        waitUntil(() -> map.getDrawable() != null && map.getVisibility() == View.VISIBLE);
        // The route screenshot is stored as a file for the month list to reuse.
        assertTrue(MapHelper.getMapImageFile(run, app).length() > 0);
        map.performClick();
        Intent viewMap = shadowOf(result).getNextStartedActivity();
        assertEquals(ROUTE, viewMap.getStringExtra("positions"));
        ViewMapActivity mapScreen = Robolectric.buildActivity(ViewMapActivity.class, viewMap).setup().get();
        waitUntil(() -> mapScreen.mMapView.getWidth() > 0);
        // More than one colour shows the map screen drew something over a plain background.
        assertTrue("route drawn", colours(mapScreen.mMapView) > 1);

        shadowOf(result).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the delete and the finish the dialog's positive button queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RunningResultActivity.deleteResultCode, shadowOf(result).getResultCode());
        assertTrue(result.isFinishing());
        // The run is removed from the database, not just from the screen.
        assertEquals(0, DaoManager.getDefaultSession(app).getRunningResultEntityDao().queryBuilder()
                .where(RunningResultEntityDao.Properties.EpochSecond.eq(MAY_15)).count());
    }

    /** The averages arrive after the start pass 200 ms after onStart: the bars still fill. */
    @Test
    public void barsFillWhenTheAveragesArriveLate() throws Exception {
        // Every io scheduler is swapped for a TestScheduler, so io work runs only when
        // triggerActions is called.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            RunningResultActivity result = Robolectric.buildActivity(RunningResultActivity.class,
                    RunningResultActivity.createIntent(app, run)).setup().get();
            // A full second passes on the main looper with no io result, well after the start pass
            // at 200 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ProgressBar mine = result.findViewById(R.id.progress_1_distance);
            waitUntil(() -> {
                // Releases the held io work each round, so the averages reach the screen after the
                // bars have started.
                io.triggerActions();
                return mine.getProgress() == mine.getMax();
            });
        } finally {
            // Resets the handler even on failure, so later tests get the normal io scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void shareAsksForStorageThenSharesAJpeg() throws Exception {
        RunningResultActivity result = open();
        shadowOf(result).clickMenuItem(R.id.action_share);
        // The share action asks for storage permission with request code 2.
        assertEquals(2, shadowOf(result).getLastRequestedPermission().requestCode);
        // Consumes the permission screen's intent so the next started activity is the chooser.
        shadowOf(result).getNextStartedActivity(); // the system's permission screen

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric shows no permission dialog, so the granted result is delivered by hand with
        // the same request code.
        result.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The shared picture is named after the run's epoch second.
        File jpeg = IoUtils.getPublicPictureFile("syrino_" + MAY_15 + ".jpg");
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        // A JPEG file starts with the bytes 0xFF 0xD8.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        // header + the result's content + tail
        View content = result.findViewById(R.id.scroll_view);
        // The picture is taller than the scroll view's content because a header and a tail are
        // added around it.
        assertTrue(BitmapFactory.decodeFile(jpeg.getPath()).getHeight() > ((android.view.ViewGroup) content).getChildAt(0).getHeight());
    }

    @Test
    public void bpmLabelsSitOnTheCurveScaleAndARelayoutLeavesOneAxis() throws Exception {
        RunningResultActivity result = open();
        View diagram = result.findViewById(R.id.diagram_view);
        // Waits until a draw shows the top label, 168, which means the chart has data and a size.
        waitUntil(() -> chart(diagram).labels.containsKey(168));
        // 140 to 162 BPM: labels 140, 147, ... 168; the curve runs from 140 (bottom) to 162 (top).
        Chart chart = chart(diagram);
        // Labels step by 7 BPM, and y grows downward, so label 140 sits lower than 147 and the
        // difference divided by 7 gives pixels per BPM.
        float perBpm = (chart.labels.get(140) - chart.labels.get(147)) / 7;
        assertEquals(chart.labels.get(140), chart.curve.bottom, 1);
        // The curve's top lies at 162 BPM, 162 − 140 = 22 BPM above the 140 label, within 1 px.
        assertEquals(chart.labels.get(140) - 22 * perBpm, chart.curve.top, 1);

        // Measures and lays out the chart again at half its height. A fresh draw must then put its
        // axis path above the new bottom edge.
        diagram.measure(View.MeasureSpec.makeMeasureSpec(diagram.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(diagram.getHeight() / 2, View.MeasureSpec.EXACTLY));
        diagram.layout(diagram.getLeft(), diagram.getTop(), diagram.getRight(), diagram.getTop() + diagram.getMeasuredHeight());
        assertTrue(chart(diagram).axis.bottom < diagram.getHeight());
    }

    /** Opened as a finished run, a card or a month row opens it. */
    private RunningResultActivity open() throws Exception {
        // Builds the screen the same way a finished run, a card or a month row does, through
        // createIntent.
        RunningResultActivity result = Robolectric.buildActivity(RunningResultActivity.class,
                RunningResultActivity.createIntent(app, run)).setup().get();
        // The averages arrive from the io thread before the bars start (200 ms after onStart).
        TextView average = result.findViewById(R.id.distance_average);
        long deadline = System.currentTimeMillis() + 10_000;
        // Waits up to 10 s of real time for the average text. It does not fail on timeout and
        // leaves the test's asserts to catch that.
        while (average.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    private static String text(RunningResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What a draw of the chart shows: the y of each BPM label, the bounds of the curve and of the axis. */
    private static final class Chart {
        /**
         * Maps each numeric label to the y it was drawn at.
         */
        final java.util.Map<Integer, Float> labels = new java.util.HashMap<>();
        /**
         * Bounds of the last path drawn in each of the two paint colours.
         */
        final RectF curve = new RectF(), axis = new RectF();
    }

    private static Chart chart(View diagram) {
        Chart chart = new Chart();
        // The overrides do not call super, so they record the labels and paths and leave the
        // bitmap blank.
        diagram.draw(new Canvas(Bitmap.createBitmap(diagram.getWidth(), diagram.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only all-digit strings count as axis labels, keyed by their BPM value.
                if (text.matches("\\d+")) chart.labels.put(Integer.valueOf(text), y);
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                // The curve and the axis are told apart only by paint colour. computeBounds
                // overwrites the rectangle each time, so the last matching path wins.
                if (paint.getColor() == 0xFF4E4E4E) path.computeBounds(chart.curve, true);
                if (paint.getColor() == 0xFF595E5D) path.computeBounds(chart.axis, true);
            }
        });
        return chart;
    }

    /**
     * Draws the view and counts distinct colours over every fourth pixel in each direction, so a
     * 100 × 100 view yields 625 samples.
     */
    private static int colours(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) seen.add(bitmap.getPixel(x, y));
        }
        return seen.size();
    }
}
