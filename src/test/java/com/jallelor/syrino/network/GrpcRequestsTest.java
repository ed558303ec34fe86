/*
 * Calls the app's gRPC request methods directly against a running backend and checks both the
 * answers and how an error reaches the user. Each request is an RxJava Single. await subscribes a
 * TestObserver and polls until one value or one error has arrived, idling the main looper in
 * between so work posted there runs. It is public and static so other tests can reuse it.
 */
package com.jallelor.syrino.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.network.grpc.ChannelFactory;

import app.syrino.auth.GetUserProfileResponse;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's own gRPC calls against the backend replacement of stubs/ (see stubs/README.md). */
@RunWith(RobolectricTestRunner.class)
public class GrpcRequestsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signInGivesATokenForTheAccountsProfile() throws Exception {
        // The login reply's value serves as the token for the profile request; values().get(0)
        // throws if the call ended with an error instead.
        String token = await(GrpcRequests.login(app, "13800138000", "run12345")).values().get(0).getValue();
        GetUserProfileResponse profile = await(GrpcRequests.getUserProfileByToken(app, token)).values().get(0);

        assertEquals("13800138000", profile.getProfile().getAccount().getPhoneNumber());
        assertEquals("Runner", profile.getProfile().getAuthInfo().getUserInfo().getUsername());
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheTextTheUserSees() throws Exception {
        // nanoTime % 900000 lies in 0..899999, so the suffix is always six digits from 100000 to
        // 999999, for example 100000 + 123456 = 223456, giving a fresh eleven-digit number in most
        // runs.
        String phone = "13700" + (100000 + System.nanoTime() % 900000);
        await(GrpcRequests.requestVerificationCode(app, phone)).assertNoErrors();
        Throwable error = await(GrpcRequests.register(app, phone, "wrong", phone, "secret")).errors().get(0);

        assertEquals(Status.Code.INVALID_ARGUMENT, ((StatusRuntimeException) error).getStatus().getCode());
        // handleError returns false for this error; the toast with the server's message appears
        // only after the main looper is idled.
        assertFalse(ChannelFactory.handleError(error, app));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
    }

    public static <T> TestObserver<T> await(Single<T> call) throws InterruptedException {
        TestObserver<T> observer = call.test();
        long deadline = System.currentTimeMillis() + 20_000;
        // The deadline is checked before each round, so a call that never answers fails with "no
        // answer" after 20 seconds.
        while (observer.valueCount() + observer.errorCount() == 0) {
            assertTrue("no answer", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return observer;
    }
}
