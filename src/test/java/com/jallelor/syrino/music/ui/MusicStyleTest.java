/*
 * Exercises the music style screen end to end inside Robolectric against a running backend:
 * opening it from the main screen, choosing a style, trying to buy a paid one before and after
 * signing in, and loading with no reachable backend. The helpers lay out a tab's RecyclerView by
 * hand at a fixed size so its rows exist as child views. They then find a row by its title text
 * and return its action button. await polls a condition while idling the main looper, because list
 * contents, sign-in and purchase answers come back from other threads.
 */
package com.jallelor.syrino.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.jallelor.syrino.R;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.database.DaoManager;
import com.jallelor.syrino.login.ui.SignInActivity;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.music.loader.MusicStyleRepository;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicStyleTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void selectAStyleAndBuyOneAfterSigningIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric does not start activities by itself, so the intent the click produced is
        // taken from the shadow and built by start.
        main.findViewById(R.id.item1).performClick();
        MusicStyleActivity styles = start(MusicStyleActivity.class, shadowOf(main).getNextStartedActivity());
        // Recommended: the styles the caller may use; all: every style, the paid one to buy.
        await(() -> rows(styles.recommendedFragment) == 2 && rows(styles.allFragment) == 3);
        assertEquals(app.getString(R.string.music_style_tab_all_warning), text(styles.allFragment, R.id.descriptionText));
        assertEquals(app.getString(R.string.status_active), button(styles.recommendedFragment, "pop").getText().toString());

        button(styles.recommendedFragment, "rock").performClick();
        await(() -> app.getString(R.string.status_active).equals(button(styles.recommendedFragment, "rock").getText().toString()));
        // The choice is both saved and shown on the main screen, which is still alive underneath
        // the style screen.
        assertEquals("rock", MusicStyleRepository.getSavedStyleName(app));
        assertEquals("rock", ((TextView) main.findViewById(R.id.item_text1)).getText().toString());

        // Buying needs an account: signed out, the sign-in screen opens.
        Button buy = button(styles.allFragment, "electronic");
        assertEquals(app.getString(R.string.action_purchase), buy.getText().toString());
        buy.performClick();
        SignInActivity signIn = start(SignInActivity.class, shadowOf(styles).getNextStartedActivity());
        ((CountryCodePicker) signIn.findViewById(R.id.country_code_picker)).setCountryForNameCode("CN");
        ((EditText) signIn.findViewById(R.id.phone_input)).setText("13800138000");
        ((EditText) signIn.findViewById(R.id.password)).setText("run12345");
        signIn.findViewById(R.id.sign_in_button).performClick();
        await(() -> AccountManager.isLoggedIn(app));

        // Signed in, the backend's purchase call answers: no payment here, so the purchase fails.
        buy.performClick();
        await(() -> app.getString(R.string.fail_purchase).equals(ShadowToast.getTextOfLatestToast()));
        // After the failed purchase the row still offers buying, so the style was not marked as
        // owned.
        assertEquals(app.getString(R.string.action_purchase), button(styles.allFragment, "electronic").getText().toString());
    }

    @Test
    public void withoutNetworkTheLoadingEnds() {
        // With no styles stored, the screen has nothing to show from the database and depends on
        // its network request alone.
        DaoManager.getDefaultSession(app).getMusicStyleEntityDao().deleteAll(); // none stored yet
        // The original selector is kept so the finally block can restore it; otherwise later tests
        // in the same JVM would also lose the backend.
        ProxySelector direct = ProxySelector.getDefault();
        // A proxy nobody listens on: every request to the backend fails, as with no network.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }
            public void connectFailed(URI uri, SocketAddress address, IOException e) { }
        });
        try {
            MusicStyleActivity styles = Robolectric.buildActivity(MusicStyleActivity.class).setup().get();
            // Loading must end even though every request fails, and the pager then takes the
            // spinner's place.
            await(() -> styles.loadingView.getVisibility() != View.VISIBLE);
            assertEquals(View.VISIBLE, styles.viewPager.getVisibility());
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks the target class before building, so a wrong navigation fails here with a clear
        // message rather than later as a cast or null error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(MusicStyleFragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // Without an exact measure and layout a RecyclerView here has no size and creates no rows;
        // 1080 by 1920 pixels must be tall enough for every row the assertions count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static int rows(MusicStyleFragment tab) {
        // Counts only laid-out child views, so it equals the number of rows that fit in the fixed
        // height, which must be all of them.
        return list(tab).getChildCount();
    }

    private static Button button(MusicStyleFragment tab, String style) {
        RecyclerView list = list(tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by their title text; the first match wins, and a missing style
            // fails with an AssertionError naming it.
            if (style.equals(((TextView) row.findViewById(R.id.titleText)).getText().toString())) {
                return row.findViewById(R.id.upButton);
            }
        }
        throw new AssertionError("no row " + style);
    }

    private static String text(MusicStyleFragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The latest toast is added to the timeout message, since failed requests report
            // themselves through toasts.
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < deadline);
            // Yields instead of sleeping, so the loop checks again as soon as other threads have
            // run.
            Thread.yield();
        }
    }
}
