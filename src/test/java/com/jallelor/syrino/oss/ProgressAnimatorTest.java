/*
 * Checks two parts of the transfer code. ProgressAnimator turns TransferProgress reports into
 * fractions passed to a listener. OssTransfer downloads files from an object store using
 * credentials, endpoint, bucket and directory taken from the backend's music reply. The download
 * tests first start a run and fetch its music through GrpcRequestsTest.await, then download named
 * files from that place.
 */
package com.jallelor.syrino.oss;

import static com.jallelor.syrino.network.GrpcRequestsTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.sdk.android.oss.ServiceException;
import com.jallelor.syrino.network.api.GrpcRequests;

import app.syrino.auth.GetMusicReply;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressAnimatorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reportedProgressShowsAtOnceAndNeverMovesBack() {
        List<Double> shown = new ArrayList<>();
        // The listener appends every fraction the animator reports, so the list shows exactly what
        // reached the screen.
        ProgressAnimator animator = new ProgressAnimator(shown::add);

        animator.onProgress(new TransferProgress(60, 100));
        // 60 of 100 gives 0.6, reported at once; the later 30 of 100 would be 0.3, a step back, so
        // nothing more is reported and the list holds one value.
        animator.onProgress(new TransferProgress(30, 100));

        assertEquals(1, shown.size());
        assertEquals(0.6, shown.get(0), 1e-6);
    }

    /** Two music files of a run from the object store of stubs/ (see stubs/README.md), one progress emitter. */
    @Test
    public void downloadReportsEveryFileThenCompletes() throws Exception {
        GetMusicReply music = music();
        // A LinkedHashMap keeps the insertion order; keys are the store's file names from the
        // reply, and values are the local names to save under.
        Map<String, String> names = new LinkedHashMap<>();
        names.put(music.getFileNames(0), "first.wav");
        names.put(music.getFileNames(1), "second.wav");
        PublishSubject<TransferProgress> progress = PublishSubject.create();
        // A PublishSubject only delivers to observers already subscribed, so the observer is
        // attached before the download starts.
        TestObserver<TransferProgress> shown = progress.test();

        List<File> files = new OssTransfer(music.getCredentials(), app, music.getEndpoint())
                .downloadFiles(music.getBucket(), music.getDirectory(), names, progress).toList().blockingGet();

        assertEquals(2, files.size());
        // A report whose transferred count equals its total marks a finished file, so two such
        // reports mean both files were reported in full before the subject completed.
        assertEquals(2, shown.values().stream().filter(p -> p.transferred == p.total).count());
        shown.assertComplete();
    }

    @Test
    public void missingFileFailsWithTheStoresAnswer() throws Exception {
        GetMusicReply music = music();
        TestObserver<File> download = new OssTransfer(music.getCredentials(), app, music.getEndpoint())
                .downloadFiles(music.getBucket(), music.getDirectory(), Collections.singletonMap("none.wav", "none.wav"), null)
                .test().awaitDone(20, TimeUnit.SECONDS);

        // The error must be the store's own ServiceException carrying status 404 for the object
        // that does not exist.
        assertEquals(404, ((ServiceException) download.errors().get(0)).getStatusCode());
    }

    private GetMusicReply music() throws InterruptedException {
        // getMusic needs the run id that startRun returns; each answer is awaited and fails the
        // test on any error.
        long runId = await(GrpcRequests.startRun(app, "pop")).assertNoErrors().values().get(0).getRunId();
        return await(GrpcRequests.getMusic(app, 145, runId, 0, false)).assertNoErrors().values().get(0);
    }
}
