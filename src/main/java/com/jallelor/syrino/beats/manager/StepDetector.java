/*
 * Counts steps and estimates a cadence in beats per minute from the gravity and accelerometer
 * sensors. It reports the running step total and an animated bpm value through an EditingListener.
 * Each gravity reading drives detectStep, which projects the latest acceleration onto gravity,
 * runs the result twice through the same recursive filter, and counts a step when the output rises
 * above 0.5. Every stepTarget steps, the elapsed time becomes a smoothed bpm that animateBpm eases
 * toward. start must run before any sensor event or stop, because it builds the history lists, and
 * recordSample is called from outside to log bpm and to blink once steps cease.
 */
package com.jallelor.syrino.beats.manager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jallelor.syrino.editing.option.EditingException;
import com.jallelor.syrino.editing.option.EditingListener;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.RandomUtils;

import io.reactivex.annotations.NonNull;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class StepDetector extends PaceSource implements SensorEventListener {
  /**
   * Coefficients of the recursive filter in applyFilter: index 0 scales the whole sum, 1 and 2
   * weight the two previous outputs, and 3 to 5 weight the current and two previous inputs; index
   * 4 is zero, so the previous input drops out.
   */
  private static final double[] filterCoefficients = {
    1, -0.631042566328112, 0.046232790197837215, 0.4768836049010814, 0, -0.4768836049010814
  };

  /**
   * Each history list holds two values between calls; detectStep appends one entry to each and
   * polls one off, so applyFilter always finds the older items it reads.
   */
  private LinkedList<Float> projectionHistory;
  private LinkedList<Float> filteredHistory;
  private LinkedList<Float> stepSignal;

  private long stepStartTime;
  private long lastStepTime;
  private long stepEndTime;

  /**
   * lastBpm is the previous estimate used for smoothing; 0 means there is none, so the next
   * estimate is used unsmoothed.
   */
  private int bpm, lastBpm;
  private int stepCount;
  private int totalSteps;
  /**
   * Steps per bpm window: 4 for the first estimate after start, then 8 for the rest of the run.
   */
  private int stepTarget;

  // number of sample rounds without change of total steps
  private int unchangedCount;
  private int lastTotalSteps;

  private ValueAnimator bpmAnimator = null;
  private ValueAnimator blinkAnimator = null;
  private LinkedList<Integer> bpmHistory = new LinkedList<>();

  private float[] gravityValues = new float[3];
  private float[] accelValues = new float[3];

  /**
   * Sum of squares of the first nonzero gravity reading (no square root is taken), set once and
   * used as the divisor of every projection; 0 means no usable gravity reading yet.
   */
  private float gravityMagnitude;
  /**
   * Set once the filtered signal has been at or below 0.5, so one stretch above the threshold
   * counts as a single step.
   */
  private boolean stepArmed;
  private boolean blinkOn;

  private EditingListener callback;
  private SensorManager sensorManager;
  private Sensor gravitySensor;
  private Sensor accelSensor;

  private StepDetector(@NonNull EditingListener callback, @NonNull SensorManager sensorManager) {
    gravityMagnitude = 0;
    stepTarget = 4;
    blinkOn = false;
    lastTotalSteps = -1;
    unchangedCount = 0;
    stepArmed = false;

    this.sensorManager = sensorManager;
    gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    this.callback = callback;
  }

  public static StepDetector create(@NonNull Context context, @NonNull EditingListener callback) {
    SensorManager sensorService = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if (sensorService == null) {
      // Thrown when the system returns no sensor service.
      throw new EditingException();
    }

    return new StepDetector(callback, sensorService);
  }

  private void detectStep() {
    // Dot product of the latest gravity and acceleration vectors, divided by gravityMagnitude.
    projectionHistory.add(
        (gravityValues[0] * accelValues[0]
            + gravityValues[1] * accelValues[1]
            + gravityValues[2] * accelValues[2])
            / gravityMagnitude);

    long timestamp = System.currentTimeMillis();

    // Run the projection through the filter twice
    applyFilter(projectionHistory, filteredHistory);
    applyFilter(filteredHistory, stepSignal);

    // Drop the oldest entry of each list so all three go back to two items for the next call.
    projectionHistory.poll();
    filteredHistory.poll();
    stepSignal.poll();

    // After a counted step, a new rise can only count once the signal has fallen to 0.5 or below.
    if (!stepArmed) {
      if (stepSignal.getLast() > 0.5) {
        return;
      } else {
        stepArmed = true;
      }
    }

    if (stepSignal.getLast() <= 0.5f) {
      return;
    }

    // lastStepTime is 0 only before the first counted step since start. Rises within 300 ms of the
    // last step are ignored, and a gap over 2000 ms starts a new counting window.
    if (lastStepTime != 0) {
      if (timestamp - lastStepTime < 300) {
        return;
      }

      if (timestamp - lastStepTime > 2000) {
        stepCount = 0;
      }
    }

    if (stepCount == 0) {
      stepStartTime = timestamp;
    }

    countStep();

    // Adds one average step interval to cover the last step. With 4 steps and diff 1500 ms (3
    // intervals) the window is 2000 ms = 0.0333 min, giving 120 bpm.
    if (stepCount == stepTarget) {
      final long diff = timestamp - stepStartTime;

      stepCount = 0;
      stepEndTime = (diff / (stepTarget - 1)) + timestamp;

      bpm =
          (int)
              (stepTarget
                  / ((stepEndTime - stepStartTime) / 1000.0f / 60.0f));

      // Blend with the previous estimate: a lastBpm of 100 and a new 120 give 100*0.2 + 120*0.8 =
      // 116.
      if (lastBpm != 0) {
        bpm = (int) (lastBpm * 0.2f + bpm * 0.8f);
      }

      animateBpm(lastBpm, bpm);
      lastBpm = bpm;

      if (stepTarget == 4) {
        stepTarget = 8;
      }
    }

    // Only a counted step disarms detection and moves lastStepTime; rejected rises leave both
    // unchanged.
    stepArmed = false;
    lastStepTime = timestamp;
  }

  private void countStep() {
    stepCount++;
    totalSteps++;

    // Reports the running total since start, not the count inside the current window.
    callback.onValueSelected(totalSteps);
  }

  @Override
  public void start() {
    AppLog.debug("starting");

    // Two zeros seed each history so the filter has prior inputs and outputs on the very first
    // reading.
    projectionHistory = new LinkedList<>(Arrays.asList(0.f, 0.f));
    filteredHistory = new LinkedList<>(Arrays.asList(0.f, 0.f));

    stepSignal = new LinkedList<>(Arrays.asList(0.f, 0.f));
    stepArmed = false;

    bpm = 0;
    stepCount = 0;
    stepStartTime = 0;
    lastStepTime = 0;
    stepEndTime = 0;

    totalSteps = 0;
    lastBpm = 0;
    stepTarget = 4;

    // sampling period in microseconds
    sensorManager.registerListener(this, gravitySensor, 33333);
    sensorManager.registerListener(this, accelSensor, 33333);
  }

  @Override
  public void stop() {
    sensorManager.unregisterListener(this, gravitySensor);
    sensorManager.unregisterListener(this, accelSensor);

    projectionHistory.clear();
    stepArmed = false;

    filteredHistory.clear();

    stepSignal.clear();

    // Cancelling both animations stops further values from reaching the callback after stop.
    if (isAnimating(bpmAnimator)) {
      bpmAnimator.cancel();
    }

    if (isAnimating(blinkAnimator)) {
      blinkAnimator.cancel();
    }
  }

  @Override
  public void recordSample() {
    // Logs the current bpm on every call, including 0 when no estimate is active.
    bpmHistory.add(bpm);

    // The first call always resets the counter, because lastTotalSteps starts at -1 and totalSteps
    // is never negative.
    if (lastTotalSteps == totalSteps) {
      unchangedCount++;
    } else {
      lastTotalSteps = totalSteps;
      unchangedCount = 0;
    }

    // Two calls in a row with no new step drop the bpm to 0 and start the blink animation. lastBpm
    // is cleared so the next estimate is not blended with the old one.
    if (unchangedCount >= 2) {
      animateBpm(bpm, 0);
      bpm = 0;
      lastBpm = 0;
    }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    switch (event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER:
        // Accelerometer readings are only stored; detection runs on gravity readings and uses
        // whichever acceleration arrived last.
        System.arraycopy(event.values, 0, accelValues, 0, 3);
        break;

      case Sensor.TYPE_GRAVITY:
        System.arraycopy(event.values, 0, gravityValues, 0, 3);
        if (gravityMagnitude == 0) {
          gravityMagnitude =
              event.values[0] * event.values[0]
                  + event.values[1] * event.values[1]
                  + event.values[2] * event.values[2];
        }
        // Skipping detection while the magnitude is 0 avoids dividing by zero in detectStep.
        if (gravityMagnitude != 0) {
          detectStep();
        }
        break;
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // NOP
  }

  /**
   * Appends y[n] = c0*(c3*x[n] + c4*x[n-1] + c5*x[n-2] - c1*y[n-1] - c2*y[n-2]), reading x from
   * the tail of input and y from the tail of output. Input needs at least three items and output
   * at least two.
   */
  private void applyFilter(LinkedList<Float> input, LinkedList<Float> output) {
    int size = input.size() - 1;
    int outSize = output.size() - 1;
    output.addLast(
        (float)
            (filterCoefficients[0]
                * (filterCoefficients[3] * input.getLast()
                    + filterCoefficients[4] * input.get(size - 1)
                    + filterCoefficients[5] * input.get(size - 2)
                    - filterCoefficients[1] * output.getLast()
                    - filterCoefficients[2] * output.get(outSize - 1))));
  }

  private static boolean isAnimating(ValueAnimator animator) {
    return animator != null && animator.isRunning();
  }

  private void animateBpm(int current, int newBpm) {
    // A target of 0 means there is no cadence, so a blinking random value is shown instead of an
    // eased bpm.
    if (newBpm == 0) {
      if (isAnimating(blinkAnimator)) return;

      blinkAnimator = ValueAnimator.ofInt(0, 1);
      // Repeats until cancelled by a nonzero bpm or by stop; the early return above keeps at most
      // one blink animation running.
      blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);

      blinkAnimator.addUpdateListener(
          animation -> {
            // Toggling on every frame means a new value is sent on every other frame.
            if (blinkOn) {
              callback.onValueChanged(RandomUtils.randomInt(0, 9));
            }

            blinkOn = !blinkOn;
          });

      blinkAnimator.start();

    } else {
      if (isAnimating(blinkAnimator)) {
        blinkAnimator.cancel();
      }

      // Starts from the value currently shown, so a new estimate arriving mid-animation does not
      // jump back to the old starting point.
      if (isAnimating(bpmAnimator)) {
        current = (int) bpmAnimator.getAnimatedValue();
        bpmAnimator.cancel();
      }

      bpmAnimator = ValueAnimator.ofInt(current, newBpm);

      bpmAnimator.addUpdateListener(
          animation -> {
            callback.onValueChanged((int) animation.getAnimatedValue());
          });

      bpmAnimator.setDuration(2000L);
      bpmAnimator.start();
    }
  }

  @Override
  public List<Integer> getSamples() {
    // Returns the live list itself, which keeps growing with each recordSample.
    return bpmHistory;
  }
}
