package com.jallelor.syrino.oss;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressAnimatorTest {

    @Test
    public void reportedProgressShowsAtOnceAndNeverMovesBack() {
        List<Double> shown = new ArrayList<>();
        ProgressAnimator animator = new ProgressAnimator(shown::add);

        animator.onProgress(new TransferProgress(60, 100));
        animator.onProgress(new TransferProgress(30, 100));

        assertEquals(1, shown.size());
        assertEquals(0.6, shown.get(0), 1e-6);
    }
}
