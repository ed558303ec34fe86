/*
 * Checks the settings screen inside Robolectric. It covers each preference's visible effect, the
 * cache-clearing entry, a language choice taking effect on the next app start, and the screen
 * surviving a wipe of its preferences. open builds SettingsActivity and returns its preference
 * fragment. waitUntil polls while idling the main looper for effects that come from background
 * work. Preferences are read and written through PrefsUtils with the same keys the screen uses.
 */
package com.jallelor.syrino.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;
import com.jallelor.syrino.EntranceActivity;
import com.jallelor.syrino.R;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.settings.ui.SettingsActivity;
import com.jallelor.syrino.util.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void eachSettingDoesItsJob() throws Exception {
        PreferenceFragmentCompat settings = open();
        // The summary is compared literally, so it must change along with the app's version name
        // and code.
        assertEquals("Version 1.2.2 (14)", settings.findPreference("check_update").getSummary());

        settings.findPreference("licenses").performClick();
        Dialog licenses = ShadowDialog.getLatestDialog();
        assertTrue(licenses.isShowing());
        ViewGroup notices = licenses.findViewById(androidx.appcompat.R.id.custom);
        // The licenses dialog holds a WebView in its custom area, and the HTML handed to it must
        // include the Fresco notice.
        assertTrue(shadowOf((WebView) notices.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("Fresco"));
        licenses.dismiss();

        ((ListPreference) settings.findPreference("language")).setValue("en");
        // The tip toast may come from a posted step, so it is waited for rather than asserted at
        // once.
        waitUntil(() -> app.getString(R.string.pref_language_tips).equals(ShadowToast.getTextOfLatestToast()));

        settings.findPreference("hydrogen_ball").performClick();
        settings.findPreference("location_enable").performClick();
        // Each click flips its switch. Each value is read with the opposite of the expected
        // default, so an unwritten key fails too.
        assertTrue(PrefsUtils.getBoolean("hydrogen_ball", false, app));
        assertFalse(PrefsUtils.getBoolean("location_enable", true, app));
    }

    @Test
    public void clearCacheShowsTheSizeOfBothFoldersAndEmptiesThem() throws Exception {
        write(new File(app.getCacheDir(), "a/b.bin"), 2048);
        write(new File(app.getExternalCacheDir(), "c.bin"), 1024);
        Preference clear = open().findPreference("clear_cache");
        // 2048 + 1024 = 3072 bytes shows as 3.0 KB, so the summary must add both the internal and
        // external cache folders, including the nested a/b.bin.
        waitUntil(() -> "Cache: 3.0 KB".equals(String.valueOf(clear.getSummary())));

        clear.performClick();
        // Clearing removes the files in both folders, and the summary falls to 0 B.
        waitUntil(() -> "Cache: 0 B".equals(String.valueOf(clear.getSummary())));
        assertEquals(app.getString(R.string.pref_toast_clear_cache_success), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app.getCacheDir(), "a/b.bin").exists());
        assertFalse(new File(app.getExternalCacheDir(), "c.bin").exists());
    }

    @Test
    public void chosenLanguageIsTheAppsFromTheNextStart() {
        // With the guidance marked as shown, the entrance opens the main screen instead of the
        // start guidance.
        PrefsUtils.putBoolean("guidance_has_showed", true, app);
        assertEquals("Settings", settingsInDrawerAtStart());

        ((ListPreference) open().findPreference("language")).setValue("zh");
        // The language chosen in settings applies to the next start, so the drawer item of a
        // freshly started main screen reads in Chinese.
        assertEquals("设置", settingsInDrawerAtStart());
    }

    /** Starts the app from its launcher intent, lets the entrance open the main screen, reads its drawer. */
    private String settingsInDrawerAtStart() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity entrance = Robolectric.buildActivity(EntranceActivity.class, launch).setup().get();
        // One second of looper time lets the entrance's delayed start of the main screen fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(entrance).getNextStartedActivity())
                .setup().get();
        NavigationView drawer = main.findViewById(R.id.drawer);
        return drawer.getMenu().findItem(R.id.nav_activity_2).getTitle().toString();
    }

    @Test
    public void clearedPreferencesLeaveTheSettingsUp() {
        PreferenceFragmentCompat settings = open();
        // Clearing every preference while the screen is open must leave it resumed once all posted
        // work has run.
        PrefsUtils.getEditor(app).clear().commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isResumed());
    }

    private static PreferenceFragmentCompat open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_fragment);
    }

    private static void write(File file, int bytes) throws Exception {
        // Creates missing folders such as "a" first; the file then holds the given number of zero
        // bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
