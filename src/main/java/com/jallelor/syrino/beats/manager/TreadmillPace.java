/*
 * Simulates pace on a treadmill from a set cadence instead of sensors. Each recorded sample stores
 * the current bpm and advances steps and distance by the time since the previous sample. Distance
 * and pace go to the location listener, the step count goes to onValueSelected, and bpm changes
 * reach the step listener as a two-second animation. start must run before recordSample so that
 * the timestamps and counters are set.
 */
package com.jallelor.syrino.beats.manager;

import android.animation.ValueAnimator;

import com.jallelor.syrino.editing.option.EditingListener;
import com.jallelor.syrino.location.UpdateListener;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.TimeUtils;

import java.util.LinkedList;
import java.util.List;

public class TreadmillPace extends PaceSource {

    private LinkedList<Integer> samples;
    private int bpm;
    // Cache this for smooth animation
    private int lastBpm = 145;
    private EditingListener stepListener;
    private UpdateListener locationListener;

    private long startTime;
    private long lastTickTime;
    private double distance;
    private double steps;

    private ValueAnimator bpmAnimator;

    private TreadmillPace(EditingListener stepListener, UpdateListener locationListener) {

        samples = new LinkedList<>();
        this.stepListener = stepListener;
        this.locationListener = locationListener;
    }

    public static TreadmillPace create(EditingListener stepListener, UpdateListener locationListener) {
        return new TreadmillPace(stepListener, locationListener);
    }

    @Override
    public void start() {
        samples.clear();
        // Each run begins at 145 bpm with zero steps and distance, and the listener is told the
        // starting tempo right away.
        bpm = 145;
        distance = 0;
        steps = 0;
        stepListener.onValueChanged(bpm);
        startTime = TimeUtils.currentTimeMillis();
        lastTickTime = startTime;
    }

    @Override
    public void stop() {
    }

    @Override
    public void recordSample() {
        long time = TimeUtils.currentTimeMillis();

        // Steps are bpm times the elapsed minutes: 150 bpm over 1000 ms gives 2.5 steps and adds
        // 3.75 to the distance, at 1.5 per step.
        double delta = bpm / 60000.0 * (time - lastTickTime);

        samples.add(bpm);
        steps += delta;
        distance += delta * 1.5;

        AppLog.warn(distance);

        locationListener.onDistanceUpdate((float) distance);
        // Pace is milliseconds since start divided by distance: 60000 ms after a distance of 150
        // gives 400.
        locationListener.onPaceUpdate((int) ((time - startTime) / distance));

        stepListener.onValueSelected((int) steps);
        lastTickTime = time;
    }

    @Override
    public List<Integer> getSamples() {

        return samples;
    }

    private void animateBpm(int from, int to) {
        if (bpmAnimator != null && bpmAnimator.isRunning()) {
            // A running animation is cancelled and the new one starts from its current value, so
            // the tempo the listener sees does not jump.
            from = (int) bpmAnimator.getAnimatedValue();
            bpmAnimator.cancel();
        }
        bpmAnimator = ValueAnimator.ofInt(from, to);
        bpmAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            stepListener.onValueChanged(value);
        });
        bpmAnimator.setDuration(2000);
        bpmAnimator.start();
    }

    /**
     * The bpm field changes at once, so the next sample uses it, while the listener gets the
     * animated values over two seconds.
     */
    public void setBpm(int bpm) {
        this.bpm = bpm;
        animateBpm(lastBpm, bpm);
        lastBpm = bpm;
    }
}
