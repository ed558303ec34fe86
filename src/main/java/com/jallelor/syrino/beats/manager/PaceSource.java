/*
 * Defines a pace source that its owner starts, samples once per tick and stops, and that reduces
 * the collected integer samples to a fixed number of averaged points for saving.
 */
package com.jallelor.syrino.beats.manager;

import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PaceSource {

    public abstract void start();

    public abstract void stop();

    public abstract void recordSample();

    public abstract List<Integer> getSamples();

    public List<Double> averageSamples(int size) {

        List<Integer> samples = getSamples();

        AppLog.warn(samples);

        List<Double> averagedSamples = new ArrayList<>(size);

        // With fewer samples than points, including no samples at all, every point gets the mean
        // of all samples.
        if (samples.size() < size) {
            double pace = MathUtils.average(samples);
            for (int i = 0; i < size; i++) {
                averagedSamples.add(pace);
            }

            AppLog.warn(averagedSamples);

            return averagedSamples;
        }

        for (int i = 0; i < size; i++) {

            // Integer division spaces the pivots evenly: with 20 samples and size 8, 20 / 7 is 2,
            // so the pivots are 0, 2, …, 14, the radius is 1, and each point averages the range
            // from pivot - 1 to pivot + 1.
            int pivot = samples.size() / (size - 1) * i;
            int radius = samples.size() / (size - 1) / 2;

            double paceAverage = MathUtils.averageRange(samples, pivot - radius, pivot + radius);

            averagedSamples.add(paceAverage);
        }

        AppLog.warn(averagedSamples);

        return averagedSamples;
    }
}
