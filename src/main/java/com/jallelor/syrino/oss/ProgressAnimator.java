/*
 * Drives a displayed progress value through a callback, starting with a slow simulated advance and
 * then following real transfer progress. start resets to 0 and animates to a random target between
 * 0.2 and 0.4 over 9 to 12 seconds with one of two random easing curves. onProgress jumps straight
 * to the real fraction. The value never moves backward: animateTo ignores lower targets, and a
 * real update cancels the running simulated animation.
 */
package com.jallelor.syrino.oss;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;

import com.jallelor.syrino.util.RandomUtils;

public class ProgressAnimator {
    private double currentValue;
    private ValueAnimator animator;
    private ValueCallback<Double> callback;

    public ProgressAnimator(ValueCallback<Double> callback) {
        this.callback = callback;
    }

    public void start() {
        currentValue = 0;
        float targetValue = RandomUtils.randomFloat(0.2f, 0.4f);
        TimeInterpolator interpolator = RandomUtils.randomInt(0, 1) == 1 ? new AccelerateDecelerateInterpolator() : new DecelerateInterpolator();
        int duration = RandomUtils.randomInt(9000, 12000);
        animateTo(targetValue, interpolator, duration, false);
    }

    public void onProgress(TransferProgress progress) {
        // Applied synchronously, so the 50 ms duration is not used. With the simulated value at
        // 0.3, a real 0.1 is ignored, while a real 0.5 cancels the animator and shows 0.5.
        animateTo((float) progress.fraction(), null, 50, true);
    }


    private void animateTo(float targetValue, TimeInterpolator interpolator, long duration, boolean isSync) {
        if (targetValue < currentValue) {
            return;
        }

        // Cancelling first stops the old animator's update listener from later overwriting the new
        // value.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        if (isSync) {
            double value = targetValue;
            callback.onReceiveValue(value);
            currentValue = value;
        } else {
            animator = ValueAnimator.ofFloat((float) currentValue, targetValue);
            animator.setInterpolator(interpolator);
            animator.setDuration(duration);
            // currentValue follows each animated frame, so the next call compares against what was
            // last shown.
            animator.addUpdateListener(animation -> {
                double value = (Float) (animation.getAnimatedValue());
                callback.onReceiveValue(value);
                currentValue = value;
            });
            animator.start();
        }
    }
}
