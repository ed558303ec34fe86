/*
 * Shows one saved run. onCreate() reads the ExerciseRecord from the intent, counts its stats up
 * from zero in text views, fills the diagram and draws the route map, then loads a stored average
 * record and animates pairs of progress bars that compare the run with it. Every animator goes
 * into one shared list: a delayed task from onStart() starts them, and onDestroy() cancels them
 * and disposes the load and share subscriptions. The menu either deletes the record after
 * confirmation, returning deleteResultCode instead of RESULT_OK, or shares a rendered image once
 * RunningResultPermissions has confirmed storage write permission.
 */
package com.jallelor.syrino.gallery.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.gallery.info.Timestamp;
import com.jallelor.syrino.location.MapManager;
import com.jallelor.syrino.result.helper.MapHelper;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.result.helper.ShareImageGenerator;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.util.CodecUtils;
import com.jallelor.syrino.util.DialogUtils;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.StatusBarHelper;
import com.jallelor.syrino.util.TimeUtils;
import com.jallelor.syrino.util.ToastUtils;
import com.jallelor.syrino.ui.BaseActivity;
import com.jallelor.syrino.ui.DiagramView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permission request and result handling used here is in RunningResultPermissions, which calls
 * back into the showPermission methods and shareAfterPermission().
 */
@RuntimePermissions
public class RunningResultActivity extends BaseActivity {

  //////// VIEWS ////////

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.distance_text) TextView distanceText;
  @BindView(R.id.distance_average) TextView distanceAverText;
  @BindView(R.id.duration_text) TextView durationText;
  @BindView(R.id.duration_average) TextView durationAverText;
  @BindView(R.id.pace_text) TextView paceText;
  @BindView(R.id.pace_average) TextView paceAverText;
  @BindView(R.id.rate_text) TextView rateText;
  @BindView(R.id.rate_average) TextView rateAverText;
  @BindView(R.id.bpm_text) TextView bpmText;
  @BindView(R.id.bpm_average) TextView bpmAverText;
  @BindView(R.id.progress_1_distance) ProgressBar distanceProgress1;
  @BindView(R.id.progress_2_distance) ProgressBar distanceProgress2;
  @BindView(R.id.progress_1_duration) ProgressBar durationProgress1;
  @BindView(R.id.progress_2_duration) ProgressBar durationProgress2;
  @BindView(R.id.progress_1_pace) ProgressBar paceProgress1;
  @BindView(R.id.progress_2_pace) ProgressBar paceProgress2;
  @BindView(R.id.progress_1_rate) ProgressBar rateProgress1;
  @BindView(R.id.progress_2_rate) ProgressBar rateProgress2;
  @BindView(R.id.progress_1_bpm) ProgressBar bpmProgress1;
  @BindView(R.id.progress_2_bpm) ProgressBar bpmProgress2;
  @BindView(R.id.map_image) ImageView mapImage;
  @BindView(R.id.diagram_view) DiagramView diagramView;
  @BindView(R.id.card_view) CardView cardView;
  @BindView(R.id.scroll_view) NestedScrollView scrollView;
  @BindView(R.id.map_view) MapView mapView;
  @BindView(R.id.map_card) CardView mapHolder;

  //////// STATES ////////

  public static int deleteResultCode = 4;
  /**
   * The run being shown; set once in onCreate() and read by the stats, map, share and delete
   * steps.
   */
  private ExerciseRecord runningRecord;
  /**
   * Null until the load in onCreate() emits, so updateComparison() must only run from that
   * callback.
   */
  private ExerciseRecord averageRecord;
  /**
   * Holds every animator built by animateText() and animateProgress(). They are started by the
   * delayed task in onStart(), or when built after it, and cancelled in onDestroy().
   */
  private ArrayList<ValueAnimator> animators = new ArrayList<>(16);
  /**
   * Set by the delayed task in onStart(); from then on animateProgress() starts each new bar
   * animator itself, because no later pass would.
   */
  private boolean animatorsStarted;
  /**
   * Disposed in onDestroy(), together with the load subscription.
   */
  Disposable shareSubscription;
  private Disposable loadSubscription;
  /**
   * Same object as this, used as the Context for the analytics and share calls.
   */
  Context context = this;

  //////// CYCLE ////////

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_running_result);
    // Binding must come before setSupportActionBar(), which reads the toolbar field that binding
    // fills.
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    StatusBarHelper.setupStatusBar(this);
    // The key must match the one createIntent() writes.
    runningRecord =
        (ExerciseRecord) getIntent().getSerializableExtra("running_result_menu");
    // showStats() and setupMap() both read the record, so a missing extra fails here rather than
    // later.
    if (runningRecord == null) throw new IllegalStateException("Running result info must not null.");
    setTitle(TimeUtils.formatDateTime(runningRecord.getEpochSecond(), this));
    showStats();

    // If the stored average result has no id, the run is compared with itself. Every value then
    // takes the else branch in updateComparison(), with ratio 1, so both bars fill.
    loadSubscription =
        RunningResultHelper.loadAverageResult(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                latest -> {
                  if (latest.get_id() == null) {
                    averageRecord = runningRecord;
                  } else {
                    averageRecord = latest;
                  }
                  updateComparison();
                });
    setupMap();

    // Same 500 ms as the text and bar animators.
    diagramView.setAnimationDuration(500);
    // RESULT_OK is the default; the delete path replaces it with deleteResultCode before
    // finishing.
    setResult(RESULT_OK);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.running_result_actions, menu);
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    RxHelper.disposeAll(shareSubscription);
    RxHelper.disposeAll(loadSubscription);
    // Only animators that are still running need cancel(); the list is emptied afterwards.
    for (int i = 0; i < animators.size(); i++) {
      ValueAnimator animator = animators.get(i);
      if (animator != null && animator.isRunning()) {
        animator.cancel();
      }
    }
    animators.clear();
    // The diagram's own animation, started by playReveal(), is not in the list and is stopped
    // separately.
    diagramView.finishAnimation();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      // Only the dialog's positive button removes the record, sets the delete result code and
      // closes the screen.
      case R.id.action_delete:
        UmengHelper.trackUserAction(context, UmengHelper.UserAction.DELETE);
        new AlertDialog.Builder(this)
            .setMessage(R.string.delete_this_record)
            .setPositiveButton(
                R.string.label_delete,
                (dialog, which) -> {
                  RunningResultHelper.deleteResult(this, runningRecord);
                  setResult(deleteResultCode);
                  finish();
                })
            .setNegativeButton(R.string.button_cancel, null)
            .show();
        return true;
      case R.id.action_share:
        // The permission check calls shareAfterPermission() at once if access is already granted.
        RunningResultPermissions.requestStoragePermission(this);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passed on so the helper can match request code 2 and either share or report the refusal.
    RunningResultPermissions.onRequestPermissionResult(
        this, requestCode, grantResults);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Each onStart() posts a new task. After 200 ms it starts each listed animator that is not
    // currently started, so ones still running are not restarted.
    new Handler()
        .postDelayed(
            () -> {
              animatorsStarted = true;
              for (int i = 0; i < animators.size(); i++) {
                ValueAnimator animator = animators.get(i);
                if (animator != null && !animator.isStarted()) {
                  animators.get(i).start();
                }
              }
              diagramView.playReveal();
            },
            200);
  }

  //////// METHODS ////////

  void showPermissionDenied() {
    // Called when storage permission is refused or the rationale dialog is cancelled.
    ToastUtils.showToastResource(this, R.string.tip_request_sd);
  }

  void showPermissionNeverAsk() {
    // Called after a refusal when the system would no longer show a rationale.
    DialogUtils.showSettingsDialog(this, R.string.share, R.string.tip_to_open_sd, R.string.later);
  }

  void showPermissionRationale(PermissionRequest request) {
    // The request passed in goes on to the system prompt on proceed() or shows the denial toast on
    // cancel().
    DialogUtils.showPermissionDialog(this, request, R.string.share, R.string.tip_request_sd_rationale, R.string.later);
  }

  /**
   * The record goes in under the key that onCreate() reads back with getSerializableExtra().
   */
  public static Intent createIntent(Context context, ExerciseRecord resultInfo) {
    Intent intent = new Intent(context, RunningResultActivity.class);
    intent.putExtra("running_result_menu", resultInfo);
    return intent;
  }

  public void showStats() {
    // Each lambda maps the animator's fraction to a partial value, so every text counts up from
    // zero. For example, a distance of 10 shows the text for 5 at fraction 0.5.
    animateText(distanceText, (fraction) -> (RunningResultHelper.formatDistance(runningRecord.getDistance() * fraction, this)));
    animateText(durationText, (fraction) -> (RunningResultHelper.formatDurationHms((int) (runningRecord.getDuration() * fraction), this)));
    animateText(paceText, (fraction) -> (RunningResultHelper.formatMinutesSeconds((int) (runningRecord.getPace() * fraction), this)));
    // The product is cut to a whole number before being widened back to float, so the calories
    // text shows no fraction while it counts.
    animateText(rateText, (fraction) -> (RunningResultHelper.formatCalories((float) (int) (runningRecord.getFatBurning() * fraction), this)));
    animateText(bpmText, (fraction) -> (RunningResultHelper.toText((int) (runningRecord.getAverBpm() * fraction))));

    diagramView.setContent(runningRecord);

    // The card takes the record's own colour.
    cardView.setCardBackgroundColor(runningRecord.getColor());
  }

  // The larger of the two values fills its bar, the other is scaled relative to it.
  public void updateComparison() {
    distanceAverText.setText(formatAverage(RunningResultHelper.formatDistance(averageRecord.getDistance(), this)));
    // Bar 1 shows the run and bar 2 the average. Example: run 5 and average 4 take the first
    // branch, so bar 2 animates to 4 / 5 = 0.8 of its max and bar 1 fills.
    if (averageRecord.getDistance() < runningRecord.getDistance()) {
      animateProgress(distanceProgress2, averageRecord.getDistance() / runningRecord.getDistance());
      animateProgress(distanceProgress1, 1);
    } else {
      animateProgress(distanceProgress1, runningRecord.getDistance() / averageRecord.getDistance());
      animateProgress(distanceProgress2, 1);
    }
    durationAverText.setText(formatAverage(RunningResultHelper.formatDurationHms(averageRecord.getDuration(), this)));
    if (averageRecord.getDuration() < runningRecord.getDuration()) {
      // The cast to double keeps the ratio fractional even when both values are whole numbers:
      // 1800 / 3600 gives 0.5 rather than 0.
      animateProgress(durationProgress2, averageRecord.getDuration() / (double) runningRecord.getDuration());
      animateProgress(durationProgress1, 1);
    } else {
      animateProgress(durationProgress1, runningRecord.getDuration() / (double) averageRecord.getDuration());
      animateProgress(durationProgress2, 1);
    }
    paceAverText.setText(formatAverage(RunningResultHelper.formatMinutesSeconds(averageRecord.getPace(), this)));
    // Pace follows the same rule as the other values: the higher number fills its bar.
    if (averageRecord.getPace() < runningRecord.getPace()) {
      animateProgress(paceProgress2, averageRecord.getPace() / (double) runningRecord.getPace());
      animateProgress(paceProgress1, 1);
    } else {
      animateProgress(paceProgress1, runningRecord.getPace() / (double) averageRecord.getPace());
      animateProgress(paceProgress2, 1);
    }
    rateAverText.setText(formatAverage(RunningResultHelper.formatCalories(averageRecord.getFatBurning(), this)));
    if (averageRecord.getFatBurning() < runningRecord.getFatBurning()) {
      animateProgress(
          rateProgress2, averageRecord.getFatBurning() / (double) runningRecord.getFatBurning());
      animateProgress(rateProgress1, 1);
    } else {
      animateProgress(rateProgress1, runningRecord.getFatBurning() / (double) averageRecord.getFatBurning());
      animateProgress(rateProgress2, 1);
    }
    bpmAverText.setText(formatAverage(RunningResultHelper.toText(averageRecord.getAverBpm())));
    if (averageRecord.getAverBpm() < runningRecord.getAverBpm()) {
      animateProgress(
          bpmProgress2, averageRecord.getAverBpm() / (double) runningRecord.getAverBpm());
      animateProgress(bpmProgress1, 1);
    } else {
      animateProgress(bpmProgress1, runningRecord.getAverBpm() / (double) averageRecord.getAverBpm());
      animateProgress(bpmProgress2, 1);
    }
  }

  public String formatAverage(String input) {
    // average_format has one placeholder, which takes the already formatted value.
    return String.format(getString(R.string.average_format), input);
  }

  /**
   * Builds the animator; onStart() starts it, or this does once that start has run. The end value
   * is max × by, truncated: max 100 with by 0.8 gives 80.
   */
  public void animateProgress(final ProgressBar progressBar, double by) {
    ValueAnimator animation = ValueAnimator.ofInt(0, (int) (progressBar.getMax() * by));
    animation.setDuration(500);
    animation.addUpdateListener(animation1 -> progressBar.setProgress((Integer) animation1.getAnimatedValue()));
    animators.add(animation);
    if (animatorsStarted) animation.start();
  }

  private void animateText(final TextView target, final Function<Float, String> transform) {
    // Runs from fraction 0 to 1 over 500 ms. Unlike animateProgress(), this never starts the
    // animator itself, so it depends on being built before the delayed start in onStart(), as
    // showStats() is when onCreate() calls it.
    ValueAnimator animation = ValueAnimator.ofFloat(0, 1);
    animation.setDuration(500);
    animation.addUpdateListener(
        animation1 -> {
          // RxJava's Function.apply() declares Exception, so a failing format is caught and
          // printed for that frame instead of propagating.
          try {
            target.setText(transform.apply(animation1.getAnimatedFraction()));
          } catch (Exception e) {
            e.printStackTrace();
          }
        });
    animators.add(animation);
  }

  void shareAfterPermission() {
    // Posted rather than called directly, so sharing runs in a later main-thread pass instead of
    // inside the permission callback.
    scrollView.post(() -> shareResult());
  }

  private void setupMap() {
    MapManager manager = new MapManager(this, mapView);
    MapHelper.disableMapGestures(mapView.getMap());
    // The list is empty when the record has no positions, and that decides the branch below.
    List positions = CodecUtils.parseLatLngList(runningRecord.getPositions());
    manager.addEndpointMarkers(positions);
    if (positions.size() != 0) {
      // The screenshot is written to this file, which is specific to the record.
      File mapImageFile = MapHelper.getMapImageFile(runningRecord, this);

      // When the screenshot is ready, a Timestamp carrying this record's id is posted on the event
      // bus, then the image fades in over 500 ms.
      manager.takeScreenshot(bitmap -> {
            EventBus.getInstance().post(new Timestamp(runningRecord.get_id()));
            mapImage.setImageBitmap(bitmap);
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            mapImage.setVisibility(View.VISIBLE);
            mapImage.startAnimation(anim);
          },
          mapImageFile);
      // Tapping the still image opens the full route map with the record's encoded positions.
      mapImage.setOnClickListener((view) -> {
        startActivity(ViewMapActivity.createIntent(this, runningRecord.getPositions()));
      });
    } else {
      // With no positions no screenshot is taken; the image is still shown, and a tap only shows a
      // toast saying there is no location.
      mapImage.setVisibility(View.VISIBLE);
      mapImage.setOnClickListener((view) -> ToastUtils.showToastText(this, getResources().getString(R.string.no_positioned)));
    }
  }

  private void shareResult() {
    // A share failure is printed and shown to the user as a toast.
    shareSubscription =
        ShareImageGenerator
            .generateShareImage(scrollView, this, runningRecord)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                file -> {
                  AppUtils.shareImage(file, context, getString(R.string.app_share_title));
                  UmengHelper.trackEvent(getApplicationContext(), UmengHelper.EventType.SHARE);
                }, e -> {
                  e.printStackTrace();
                  ToastUtils.showToastResource(this, R.string.program_error_try_again);
                });
  }
}
