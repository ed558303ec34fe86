/*
 * Hosts the running screen. It binds the three item views to a BeatsPanelController, hands that
 * controller and a MainUiController to a RunningManager, and wires the start, pause, play and stop
 * controls and the bpm seek bar to the manager. Starting a run goes through ChooseScenarioActivity
 * with request code 23333; its result sets outdoor or treadmill mode and starts the run if it is
 * idle. Two BallsAnimatorView layers follow device motion: setSensorMode picks the gyroscope or
 * the accelerometer from the "hydrogen_ball" preference or from treadmill mode, onResume registers
 * that sensor, and onStop unregisters it.
 */
package com.jallelor.syrino.beats.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.beats.controller.BeatsPanelController;
import com.jallelor.syrino.beats.controller.MainUiController;
import com.jallelor.syrino.beats.manager.RunningManager;
import com.jallelor.syrino.main.ui.MainFragment;
import com.jallelor.syrino.util.PrefsUtils;
import com.jallelor.syrino.ui.BallsAnimatorView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BeatsFragment extends MainFragment
    implements SensorEventListener, SharedPreferences.OnSharedPreferenceChangeListener {

  @BindView(R.id.text_button)
  ConstraintLayout textButton;

  @BindView(R.id.item1)
  ViewGroup item1;

  @BindView(R.id.item_icon1)
  ImageView itemIcon1;

  @BindView(R.id.item_text1)
  TextView itemText1;

  @BindView(R.id.item2)
  ViewGroup item2;

  @BindView(R.id.item_icon2)
  ImageView itemIcon2;

  @BindView(R.id.item_text2)
  TextView itemText2;

  @BindView(R.id.item3)
  ViewGroup item3;

  @BindView(R.id.item_icon3)
  ImageView itemIcon3;

  @BindView(R.id.item_text3)
  TextView itemText3;

  @BindView(R.id.seekbar_parent)
  View seekbarParent;

  @BindView(R.id.bpm_bar)
  SeekBar bpmBar;

  @BindView(R.id.pause_text)
  TextView pauseText;

  @BindView(R.id.play_button)
  SimpleDraweeView playButton;

  @BindView(R.id.stop_button)
  SimpleDraweeView stopButton;

  @BindView(R.id.pause_button)
  SimpleDraweeView pauseButton;

  @BindView(R.id.ball_view)
  BallsAnimatorView ballsView;

  @BindView(R.id.ball_view_gause)
  BallsAnimatorView ballsViewGause;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  private SensorManager sensorManager;
  private Sensor sensor;
  private BeatsPanelController itemController;
  private RunningManager runningManager;
  /**
   * Static, so the last loaded preference value is shared by every instance; onSensorChanged reads
   * it to choose the axis mapping.
   */
  private static boolean hydrogenBall = false;
  /**
   * True after the scenario screen returned treadmill rather than outdoor.
   */
  private boolean treadmillMode = false;

  public BeatsFragment() {}

  @Override
  public StatusBarStyle getStatusBarStyle() {
    return StatusBarStyle.TRANSLUCENT;
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_beats, container, false);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    setupToolbar(toolbar, 2);
    getHostActivity().setTitle(R.string.app_name);

    // Set up items
    itemController = new BeatsPanelController(this);
    itemController.bindItemViews(0, item1, itemIcon1, itemText1);
    itemController.bindItemViews(1, item2, itemIcon2, itemText2);
    itemController.bindItemViews(2, item3, itemIcon3, itemText3);
    itemController.refreshVisibleItems();

    // Created once per view, after the item controller it receives has its views bound.
    runningManager =
        RunningManager.create(
            getHostActivity(), itemController, new MainUiController(getContext(), view));

    // Set up bottom panel
    textButton.setOnClickListener(
        v -> {
          // The scenario picker opens only in the IDEL state; taps during a run or a pause do
          // nothing.
          if (runningManager.getState() == RunningManager.RunState.IDEL) {
            UmengHelper.trackUserAction(getContext(), UmengHelper.UserAction.TAP_TO_START);
            startActivityForResult(
                new Intent(getContext(), ChooseScenarioActivity.class),
                23333);
          }
        });

    pauseButton.setOnClickListener(
        v -> {
          // Pause and play both toggle the manager; they differ only in the slowdown flag sent to
          // the ball views.
          runningManager.togglePause();

          setSlowdown(true);
        });

    playButton.setOnClickListener(
        v -> {
          runningManager.togglePause();

          setSlowdown(false);
        });

    stopButton.setOnClickListener(
        v -> {
          runningManager.toggleRun();
          UmengHelper.trackUserAction(getContext(), UmengHelper.UserAction.STOP);

          // Resets the sensor choice to the preference, replacing the gyroscope that treadmill
          // mode forces.
          setSensorMode(loadHydrogenBall(getContext()));
          setSlowdown(true);
        });

    // dispatch drag events to seekbar in case it's not directly touched
    seekbarParent.setOnTouchListener(
        (v, event) -> {
          Rect r = new Rect();
          bpmBar.getHitRect(r);

          // Touches more than 500 px above or below the bar's hit rect are not forwarded, and the
          // listener returns false.
          if (event.getY() < r.top - 500 || event.getY() > r.bottom + 500) {
            return false;
          }

          // The forwarded event sits on the bar's vertical centre, with x measured from the bar's
          // left edge and clamped to its width. For a bar 600 wide at left 40, a touch at x 700
          // becomes 660, then is clamped to 600.
          float cy = r.top + (r.height() >> 1);
          float cx = event.getX() - r.left;

          if (cx < 0) {
            cx = 0;

          } else if (cx > r.width()) {
            cx = r.width();
          }

          MotionEvent newEvent =
              MotionEvent.obtain(
                  event.getDownTime(), event.getEventTime(), event.getAction(), cx, cy, event.getMetaState());

          return bpmBar.onTouchEvent(newEvent);
        });

    bpmBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only user drags set the target speed, so progress set from code does not feed back
            // into the manager.
            if (fromUser) {
              runningManager.setTargetSpeed(progress);
            }
          }

          @Override
          public void onStartTrackingTouch(SeekBar bar) {}

          @Override
          public void onStopTrackingTouch(SeekBar bar) {}
        });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Releases the item controller that was created in onViewCreated.
    itemController.release();

    // Undoes the preference listener that onAttach registered.
    PrefsUtils.unregisterListener(getContext(), this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    PrefsUtils.registerListener(context, this);
    // Chooses the sensor before onResume registers it.
    setSensorMode(loadHydrogenBall(context));
  }

  @Override
  public void onStop() {
    super.onStop();
    ballsView.stop();
    ballsViewGause.stop();

    // Removes this listener from every sensor it was registered for, whichever sensor is current
    // now.
    sensorManager.unregisterListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    if (hidden) {
      ballsView.pause();
      ballsViewGause.pause();

    } else {
      ballsView.restart();
      ballsViewGause.restart();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Registers whatever sensor setSensorMode chose last; a sensor chosen later is only registered
    // at the next resume.
    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);

    // The player is told it is back in the foreground only while a run is in progress or paused.
    if (runningManager != null
        && (runningManager.getState() == RunningManager.RunState.RUNNING
            || runningManager.getState() == RunningManager.RunState.PAUSED)) {
      runningManager.playerOnForeground();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    ballsViewGause.pause();
    ballsView.pause();
  }

  @Override
  public int getMenuRes() {
    return R.menu.menu_beats;
  }

  @Override
  public int getThemeColor() {
    return 0;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_edit: {
        UmengHelper.trackUserAction(getContext(), UmengHelper.UserAction.EDIT);
        startActivity(EditingActivity.createIntent(getContext()));
        return true;
      }
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean handleBackPress() {
    // While running, back sends the user to the home screen instead of leaving, and the press is
    // consumed; in any other state it falls through to the base class.
    if (runningManager != null && runningManager.getState() == RunningManager.RunState.RUNNING) {
      Intent startMain = new Intent(Intent.ACTION_MAIN);
      startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startMain.addCategory(Intent.CATEGORY_HOME);
      startActivity(startMain);

      return true;
    }

    return super.handleBackPress();
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Gyroscope mode passes (y, x) and accelerometer mode passes (-x, y), with the same mapping
    // for both ball layers.
    if (hydrogenBall) {
      ballsViewGause.moveTouch(event.values[1], event.values[0]);
      ballsView.moveTouch(event.values[1], event.values[0]);
    } else {
      ballsViewGause.moveTouch(-event.values[0], event.values[1]);
      ballsView.moveTouch(-event.values[0], event.values[1]);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // NOP
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    Context context = getContext();
    // Changes that arrive with no context attached are ignored.
    if (context == null) {
      return;
    }

    if ("hydrogen_ball".equals(key)) {
      setSensorMode(loadHydrogenBall(context));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // If chose outdoor mode, extra should contain key "outdoor" == true
    if (requestCode == 23333
        && resultCode == Activity.RESULT_OK
        && data != null) {
      // A result without the "outdoor" extra changes nothing; a false value means treadmill.
      if (data.hasExtra("outdoor")) {
        treadmillMode = !data.getBooleanExtra("outdoor", false);
        runningManager.setMode(
            treadmillMode
                ? RunningManager.RunMode.TREADMILL
                : RunningManager.RunMode.OUTDOOR);

        // On the treadmill, keep the screen on
        if (!treadmillMode) {
          getHostActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          setSensorMode(loadHydrogenBall(getContext()));

        } else {
          getHostActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          setSensorMode(true);
        }

        // The run starts only from IDEL, so returning from the picker during an active run only
        // switches the mode.
        if (runningManager.getState() == RunningManager.RunState.IDEL) {
          runningManager.toggleRun();
          setSlowdown(false);
        }
      }
    }
  }

  private void setSensorMode(boolean enableHydro) {
    // Only updates the sensorManager and sensor fields; registration happens in onResume. This
    // needs an attached context, because getContext is dereferenced directly.
    sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager == null) {
      return;
    }
    if (enableHydro) {
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    } else {
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
  }

  private void setSlowdown(boolean enableSlowdown) {
    ballsView.setSlowdownEnable(enableSlowdown);
    ballsViewGause.setSlowdownEnable(enableSlowdown);
  }

  private boolean loadHydrogenBall(Context context) {
    // Also stores the value in the static hydrogenBall field that onSensorChanged reads.
    hydrogenBall = PrefsUtils.getBoolean("hydrogen_ball", false, context);
    return hydrogenBall;
  }
}
