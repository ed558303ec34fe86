/*
 * Checks WebViewActivity with a local HTML file. It covers the URL loaded from the intent that
 * createIntent builds, the toolbar title and mixed-content setting, and how the progress bar and
 * title follow the page-load callbacks. It also checks that back walks the page history before the
 * activity finishes. The WebView here loads nothing, so the test plays the engine's part by
 * pushing history entries and calling the activity's WebViewClient and WebChromeClient itself.
 */
package com.jallelor.syrino.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.jallelor.syrino.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsALocalPageAndGoesBackThroughItsHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "privacy.html");
        Files.write(file.toPath(), "<title>Privacy</title><a href=\"more.html\">more</a>"
                .getBytes(StandardCharsets.UTF_8));
        String page = Uri.fromFile(file).toString();
        // The page links to more.html by a relative address, so the link resolves to a file URI in
        // the same cache folder.
        String link = Uri.fromFile(new File(app.getCacheDir(), "more.html")).toString();

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(page, app)).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView engine = shadowOf(webView);
        Toolbar toolbar = activity.findViewById(R.id.web_toolbar);
        View progress = activity.findViewById(R.id.progressBar);
        assertEquals(page, engine.getLastLoadedUrl());
        // Before any page title arrives, the toolbar shows the privacy string.
        assertEquals(app.getString(R.string.app_privacy), toolbar.getTitle().toString());
        // An https page may not pull http scripts or resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // What the engine reports while the page and then its link load.
        engine.pushEntryToHistory(page);
        engine.getWebViewClient().onPageStarted(webView, link, null);
        // A page start shows the progress bar, and the page finish below hides it again.
        assertEquals(View.VISIBLE, progress.getVisibility());
        engine.pushEntryToHistory(link);
        engine.getWebChromeClient().onReceivedTitle(webView, "More");
        engine.getWebViewClient().onPageFinished(webView, link);
        assertEquals(View.GONE, progress.getVisibility());
        // The title reported by the chrome client replaces the toolbar title.
        assertEquals("More", toolbar.getTitle().toString());

        activity.onBackPressed();
        // With two history entries, the first back makes the WebView go back once and keeps the
        // activity open; the second back finishes it.
        assertEquals(1, engine.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
